/*
 * Searches parking lots as the user types in the top bar's search box and lists the matches. Each
 * text change calls the presenter's search with the current text. The presenter answers through
 * updateListView, which fills a CPSearchListAdapter made on first use. Tapping a result, or the
 * right-hand search button with a non-empty keyword, opens CPSearchResultActivity.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.base.MvpBaseActivity4Mobile;
import com.cymenia.cloudparking.base.utils.TCLog;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.mvp.presenter.CPSearchActivityPresent;
import com.cymenia.cloudparking.mvp.viewInterface.CPSearchInterface;
import com.cymenia.cloudparking.ui.adapter.CPSearchListAdapter;
import com.cymenia.cloudparking.ui.view.TopBar;

import java.util.ArrayList;

public class CPSearchActivity extends MvpBaseActivity4Mobile<CPSearchInterface,CPSearchActivityPresent> implements CPSearchInterface, AdapterView.OnItemClickListener{

    private TopBar topBar;
    private EditText mEdtSearch;
    private ListView mListPl;
    private ArrayList<ParkingLotView> mParkingLotViewArrayList;
    private CPSearchListAdapter mAdapter;

    /**
     * Nothing here changes pageIndex, so every search asks for page 0 with 10 items.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_searchpl);
        initView();
        // Runs after initView, since it wires listeners onto the views that call looks up.
        initViewState();
    }

    private void initView(){
        topBar = ((TopBar)$(R.id.topbar_cp));
        // The search field lives inside the TopBar, so it is looked up on that view rather than on
        // the activity layout.
        mEdtSearch = ((EditText) topBar.findViewById(R.id.edt_topBar));
        mListPl = $(R.id.list_search_result);
    }

    private void initViewState(){
        topBar.showSearchBox();
        mEdtSearch.addTextChangedListener(mTextWatcher);
        mListPl.setOnItemClickListener(this);
    }

    @Override
    protected CPSearchActivityPresent createPresenter() {
        return new CPSearchActivityPresent();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMsg(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public String getStrById(int id) {
        return null;
    }

    @Override
    public void onXmlClick(View view) {
        switch (view.getId()){
            case R.id.imgBtn_topBar_back:
                finish();
                break;
            case R.id.btn_topBar_right:
                // Only a zero-length keyword is refused; a keyword of spaces still opens the
                // result screen, and the intent carries no keyword.
                if(!TextUtils.isEmpty(mEdtSearch.getText().toString())){
                    startActivity(new Intent(CPSearchActivity.this,CPSearchResultActivity.class));
                }else{
                    showMsg(R.string.entry_keyword);
                }
                break;
            default:break;
        }
    }

    @Override
    public void updateListView(ArrayList<ParkingLotView> list) {
        mParkingLotViewArrayList = list;
        // The adapter is made on the first reply only; a null list clears the shown items instead
        // of setting new ones.
        if (mAdapter == null){
            mAdapter = new CPSearchListAdapter(this);
            mListPl.setAdapter(mAdapter);
        }
        if(list != null)
            mAdapter.setItems(list);
        else
            mAdapter.clearItems();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped lot from the list's adapter, then opens the result screen with a plain
        // intent.
        ParkingLotView parkingLotView = (ParkingLotView)parent.getItemAtPosition(position);
        startActivity(new Intent(CPSearchActivity.this,CPSearchResultActivity.class));
    }



    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Before and during the change the text is only logged; the search waits for
            // afterTextChanged.
            TCLog.i("","s=  beforeTextChanged "+s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TCLog.i("","s= onTextChanged "+s.toString());
        }

        // Runs on every edit, including deletions, so clearing the box sends an empty key to the
        // presenter.
        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString();
            TCLog.i("","s= afterTextChanged "+s.toString());
            mPresenter.search(key,pageIndex,pageSize);

        }
    };
}
