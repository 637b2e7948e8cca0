/*
 * Lets the user pick a community by drilling down a three-level list (province, city, community)
 * in one RecyclerView, then returns the choice to the caller. The presenter loads the top level on
 * start. Clicks come back through the SelectCommunityInterface callbacks onProvincesClick,
 * onCitysClick and onContryClick; each builds a fresh adapter for the next level and updates the
 * path label above the list. The path lives in finalSelectCommunity as "province" or
 * "province,city", and the back button uses the comma to decide which level to return to. At the
 * community level a search box filters the current city's list by name.
 */
package com.welmelor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirolor.code.mvp.view.MvpBaseActivity;
import com.welmelor.app.R;
import com.welmelor.app.adapter.CitySelectAdapter;
import com.welmelor.app.adapter.CommunitySelectAdapter;
import com.welmelor.app.adapter.ProvincesSelectAdapter;
import com.welmelor.app.entity.BaseCities;
import com.welmelor.app.entity.BaseCountry;
import com.welmelor.app.entity.BaseProvinces;
import com.welmelor.app.mvp.mvpinterface.SelectCommunityInterface;
import com.welmelor.app.mvp.presenter.SelectCommunityPresenter;
import com.welmelor.app.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区
 */
public class SelectCommunityActivity extends MvpBaseActivity<SelectCommunityInterface, SelectCommunityPresenter>
        implements SelectCommunityInterface, View.OnClickListener, TextWatcher, View.OnTouchListener {
    // 当前查询级别 省、市、区县,
    private static final int TYPE_SELECT_PROVINCE = 0;
    private static final int TYPE_SELECT_CITY = 1;
    private static final int TYPE_SELECT_COUNTRY = 2;

    private TextView mTVPrevious;
    private TextView mTVSearch;
    private EditText mETSearch;

    private TextView mTVCurrentSelect;
    private RelativeLayout mSearchLayout;
    private RecyclerView mRVSelectCommunity;

    // 选择一级、二级、三级适配器
    private ProvincesSelectAdapter mProvincesSelectAdapter;
    private CitySelectAdapter mCitySelectAdapter;
    private CommunitySelectAdapter mCommunitySelectAdapter;

    /**
     * Top-level list from the last successful query, kept so going back to the first level can
     * refill the province adapter without asking the presenter again.
     */
    private List<BaseProvinces> provincesList;
    private BaseProvinces currentBaseProvinces; // 当前选中区域
    private BaseCities currentBaseCities; // 当前选中省市
    private String currentProvincesStr = ""; // 选择省路径
    private String currentCitysStr = "";
    /**
     * Selection path: the province name after a province click, "province,city" after a city
     * click, so a comma marks the community level; for province A and city B it holds "A,B" while
     * the label shows "AB".
     */
    private String finalSelectCommunity = "";

    /**
     * Set only in onContryClick, just before the result is returned.
     */
    private String communityId;
    private String communityName;

    @Override
    protected Object setLayout() {
        return R.layout.activity_select_community;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.select_community);

        mRVSelectCommunity = (RecyclerView) findView(R.id.rv_select_community);
        mTVPrevious = (TextView) findView(R.id.tv_upper_level);
        mTVSearch = (TextView) findView(R.id.search_community);
        mTVCurrentSelect = (TextView) findView(R.id.tv_current_select);
        mETSearch = (EditText) findView(R.id.et_search_community);
        mSearchLayout = (RelativeLayout) findView(R.id.rl_search_community);

        initListener();

        mRVSelectCommunity.setLayoutManager(new LinearLayoutManager(getContext()));

        // 一级地址联动
        setAdapter(TYPE_SELECT_PROVINCE);
        // The province adapter is created first so that onQueryAreaSuccess has an adapter to fill
        // when the presenter answers.
        mPresenter.queryArea();
    }

    /**
     * Builds a new adapter for the given level, passes it the presenter and attaches it to the
     * list; an unknown type leaves the current adapter in place.
     */
    private void setAdapter(int type) {
        switch (type) {
            case TYPE_SELECT_PROVINCE:
                mProvincesSelectAdapter = new ProvincesSelectAdapter(mPresenter);
                mProvincesSelectAdapter.openLoadAnimation(1);
                mRVSelectCommunity.setAdapter(mProvincesSelectAdapter);
                break;

            case TYPE_SELECT_CITY:
                mCitySelectAdapter = new CitySelectAdapter(mPresenter);
                mCitySelectAdapter.openLoadAnimation(1);
                mRVSelectCommunity.setAdapter(mCitySelectAdapter);
                break;

            case TYPE_SELECT_COUNTRY:
                mCommunitySelectAdapter = new CommunitySelectAdapter(mPresenter);
                mCommunitySelectAdapter.openLoadAnimation(1);
                mRVSelectCommunity.setAdapter(mCommunitySelectAdapter);
                break;
        }
    }

    private void initListener() {
        mTVPrevious.setOnClickListener(this);
        mTVSearch.setOnClickListener(this);
        mETSearch.addTextChangedListener(this);
        mETSearch.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_upper_level: // 上一级
                mETSearch.setText("");
                // A comma means a city was chosen, so going back re-runs the province click for
                // the remembered province, which rebuilds the city list and resets the path to the
                // province name; otherwise the user is at the city level and returns to the cached
                // province list with the back button and search box hidden.
                if (finalSelectCommunity.contains(",")) {
                    hideKeyboard();
                    onProvincesClick(currentBaseProvinces);
                } else {
                    currentProvincesStr = "";
                    finalSelectCommunity = "";
                    mTVCurrentSelect.setText("");
                    setAdapter(TYPE_SELECT_PROVINCE);
                    mProvincesSelectAdapter.setNewData(provincesList);
                    mRVSelectCommunity.setAdapter(mProvincesSelectAdapter);
                    if (mTVPrevious.getVisibility() == View.VISIBLE)
                        mTVPrevious.setVisibility(View.GONE);
                    if (mSearchLayout.getVisibility() == View.VISIBLE)
                        mSearchLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.search_community:
                break;

            default:
                return;
        }
        // Both handled cases reach the search below, but after going back the box was just
        // cleared, so the empty query returns at once and only the search button actually filters.
        hideKeyboard();
        String query = mETSearch.getText().toString().trim();

        if (TextUtils.isEmpty(query))
            return;
        // Filtering is a case-insensitive substring match on the names in the current city's
        // community list, e.g. query "ga" keeps "Garden" and "Saga"; the matches replace the
        // adapter's data, and an empty or null list gives an empty result.
        List<BaseCountry> queryList = currentBaseCities.getBaseCities();
        // 用来装载搜索后的数据
        List<BaseCountry> results = new ArrayList<>();
        if (!TextUtils.isEmpty(query) && queryList != null && queryList.size() > 0) {
            for (int i = 0; i < queryList.size(); i++) {
                if (queryList.get(i).getName().toLowerCase().contains(query.toLowerCase())) {
                    results.add(queryList.get(i));
                }
            }
        }
        mCommunitySelectAdapter.setNewData(results);
    }

    @Override
    protected SelectCommunityPresenter createPresenter() {
        return new SelectCommunityPresenter();
    }

    @Override
    public void onQueryAreaSuccess(List<BaseProvinces> data) {
        // Cached for later returns to the first level.
        provincesList = data;
        mProvincesSelectAdapter.setNewData(data);
    }

    @Override
    public void onQueryAreaFail() {
        showShort(getContext().getResources().getString(R.string.network_exception));
    }

    @Override
    public void onProvincesClick(BaseProvinces provinces) {
        // Remembered so the back button can rebuild this city list.
        currentBaseProvinces = provinces;
        currentProvincesStr = provinces.getName();
        finalSelectCommunity = currentProvincesStr;
        mTVCurrentSelect.setText(currentProvincesStr);
        setAdapter(TYPE_SELECT_CITY);
        mCitySelectAdapter.setNewData(provinces.getBaseCities());
        mRVSelectCommunity.setAdapter(mCitySelectAdapter);
        if (mTVPrevious.getVisibility() == View.GONE) {
            mTVPrevious.setVisibility(View.VISIBLE);
        }
        // The search box belongs to the community level only, so it is hidden here.
        if (mSearchLayout.getVisibility() == View.VISIBLE)
            mSearchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCitysClick(BaseCities cities) {
        currentBaseCities = cities;
        currentCitysStr = cities.getName();

        // Appends to the province-only path set by onProvincesClick; the label drops the comma,
        // e.g. "A,B" shows as "AB".
        finalSelectCommunity = finalSelectCommunity + "," + currentCitysStr;
        mTVCurrentSelect.setText(finalSelectCommunity.replace(",", ""));
        setAdapter(TYPE_SELECT_COUNTRY);
        mCommunitySelectAdapter.setNewData(cities.getBaseCities());
        mRVSelectCommunity.setAdapter(mCommunitySelectAdapter);

        if (mSearchLayout.getVisibility() == View.GONE)
            mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContryClick(BaseCountry country) {
        // The full name joins the label text with the community name, e.g. label "AB" and
        // community "C" give "ABC"; short name, full name and id go back as extras with
        // RegisterActivity's result code and the screen closes.
        communityName = mTVCurrentSelect.getText() + country.getName();
        communityId = country.getId();

        Intent intent = new Intent();
        intent.putExtra("COMMUNITY_NAME", country.getName());
        intent.putExtra("COMMUNITY_FULL_NAME", communityName);
        intent.putExtra("COMMUNITY_ID", communityId);

        setResult(RegisterActivity.ACTIVITY_RESULT_CODE, intent);
        finish();
        Log.i("SelectCommunity", "最后选择了：" + communityName + ",id:" + country.getId());
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mETSearch.getWindowToken(), 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An emptied box, whether by typing or by the delete icon in onTouch, restores the city's
        // full community list and drops the right-hand delete icon; any text shows that icon.
        if (TextUtils.isEmpty(editable.toString())) {
            // 尚未选择城市时没有小区列表可恢复
            if (mCommunitySelectAdapter != null && currentBaseCities != null) {
                mCommunitySelectAdapter.setNewData(currentBaseCities.getBaseCities());
            }
            Drawable mask = getResources().getDrawable(R.drawable.icon_search);
            mETSearch.setCompoundDrawablesWithIntrinsicBounds(mask, null, null, null);
        } else {
            Drawable mask = getResources().getDrawable(R.drawable.icon_search);
            Drawable icon_delete = getResources().getDrawable(R.drawable.icon_delete);
            mETSearch.setCompoundDrawablesWithIntrinsicBounds(mask, null, icon_delete, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Index 2 is the right-hand drawable, which afterTextChanged sets only while the box has
        // text.
        if (mETSearch.getCompoundDrawables()[2] == null) {
            return false;
        }
        // A touch whose x falls within that icon's width from the right edge clears the box, which
        // through afterTextChanged restores the full list; returning true consumes that touch.
        if (motionEvent.getX() > mETSearch.getWidth() - mETSearch.getCompoundDrawables()[2].getBounds().width()) {
            mETSearch.setText("");
            return true;
        }
        return false;
    }
}
