/*
 * Lists the user's cars under a count header, with the user's nickname and avatar. Views are bound
 * in onBindView, then onCreate attaches title listeners, registers with EventBus and asks the
 * presenter for the car list, which arrives through setData. isLoginHaiNa() decides the session
 * source for nickname and avatar: the imported SessionCache when account and password are both
 * cached, otherwise the fully qualified global SessionCache. A successful PayResultEvent closes
 * the screen.
 */
package com.cymenia.cloudparking.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.cymenia.cloudparking.eventbus.event.PayResultEvent;
import com.cymenia.cloudparking.mvp.presenter.CPMyCarActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPMyCarInterface;
import com.cymenia.cloudparking.ui.adapter.CPMyCarListAdapter;
import com.cymenia.cloudparking.ui.view.CircleImageView;
import com.brirolor.code.mvp.view.MvpBaseActivity;
import com.brirolor.mobileapi.utils.SessionCache;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 *我的车辆列表
 *
 */

public class CPMyCarActivity extends MvpBaseActivity<CPMyCarInterface, CPMyCarActivityPresenter> implements CPMyCarInterface, View.OnClickListener {

    private TextView mTVCarCount;
    private RecyclerView mRecyclerView;
    private CircleImageView img_head;
    private TextView mTVNickName;
    private CPMyCarListAdapter mAdapter;

    private TextView mTitleBack;
    private TextView mTitleCenter;
    private TextView mTitlRight;

    /**
     * Delivered on the main thread by EventBus; only a successful payment result finishes the
     * activity, and a failed one leaves it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayResultEvent mEvent){
        if(mEvent.isPaySuccess()){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initListeners dereferences the title views that onBindView assigns, so binding must
        // already have happened by this point.
        initListeners();
        // This registration is paired with the isRegistered-guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        mPresenter.getMyCarsList(true);
    }

    private void initListeners() {
        mTitleBack.setOnClickListener(this);
        mTitlRight.setOnClickListener(this);
    }

    @Override
    protected CPMyCarActivityPresenter createPresenter() {
        return new CPMyCarActivityPresenter();
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_my_car;
    }

    @Override
    protected void onBindView(Bundle bundle) {
        mTitleBack  = (TextView) findView(R.id.cp_title_back);
        mTitleCenter = (TextView) findView(R.id.cp_center_title);
        mTitlRight = (TextView) findView(R.id.cp_right_icon);
        mTitleCenter.setText(R.string.mycar);
        Typeface typeface=Typeface.createFromAsset(getAssets(),"fonts/title_font.otf");
        mTitleCenter.setTypeface(typeface);
        mRecyclerView = (RecyclerView) findView(R.id.mycar_list);
        mTVCarCount = (TextView) findView(R.id.tv_car_count);
        mTVNickName = (TextView) findView(R.id.tv_name);
        img_head = (CircleImageView) findView(R.id.img_head);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The nickname comes from the cached house record when isLoginHaiNa() is true, and from
        // the global user info otherwise.
        mTVNickName.setText(isLoginHaiNa()?SessionCache.get().getHouse().getNickName()
                : com.brirolor.global.entity.SessionCache.get().getUserInfo().getNickName());
        Log.i("dbg","getHeadImage:" + com.brirolor.global.entity.SessionCache.get().getIdnName()+
                com.brirolor.global.entity.SessionCache.get().getUserInfo().getHeadImage());
        if(isLoginHaiNa()){
            // This branch crops the image to a circle and shows the default logo as a placeholder
            // while loading.
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.bg_def_my_logo);
            Glide.with(getApplicationContext())
                    .load(SessionCache.get().getHouse().getHeadImage())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img_head);
        }else {
            // Gender "0" picks the men icon, and any other value, null included, picks the women
            // icon; it is used only when the load fails.
            RequestOptions myOptions = new RequestOptions()
                    .error(TextUtils.equals("0",com.brirolor.global.entity.SessionCache.get().getUserInfo().getGender()) ? R.drawable.ic_head_men : R.drawable.ic_head_women);//图片加载失败的时候显示
            Glide.with(this)
                    .load(com.brirolor.global.entity.SessionCache.get().getIdnName() +com.brirolor.global.entity.SessionCache.get().getUserInfo().getHeadImage())
                    .apply(myOptions)
                    .into(img_head);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; clicks on the right title icon fall through with no
        // effect.
        if (view.getId() == R.id.cp_title_back) {
            finish();
        }
    }

    /**
     * 账号和密码都已缓存时视为已登录
     */
    public boolean isLoginHaiNa() {
        String mNick = SessionCache.get().getAccount();
        String mPwd = SessionCache.get().getPwd();
        // TextUtils.isEmpty treats null and "" alike, so account "a" with an empty password yields
        // false.
        if(!TextUtils.isEmpty(mNick)&&!TextUtils.isEmpty(mPwd)){
            return true;
        }
        return false;
    }

    @Override
    public void setData(List<CarInfo> mCarList) {
        // The count is formatted into the car_count string; for example, three cars pass 3.
        mTVCarCount.setText(String.format((getResources().getString(R.string.car_count)), mCarList.isEmpty() ? 0 : mCarList.size()));
        // The adapter is created once with the presenter and the first list; later lists replace
        // its data through setNewData instead of rebuilding it.
        if (mAdapter == null) {
            mAdapter = new CPMyCarListAdapter(mPresenter, mCarList);
            mAdapter.openLoadAnimation();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(mCarList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
