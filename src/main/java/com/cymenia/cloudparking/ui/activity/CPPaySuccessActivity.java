/*
 * Shows whether a payment succeeded or failed, using the Intent extras isPaySuccess and payWay
 * read in onBindView, which picks the icon, title and both tip texts. When the user leaves through
 * the title back button or the confirm button, it posts a PayResultEvent with the same two values
 * to the default EventBus.
 */
package com.cymenia.cloudparking.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.eventbus.event.PayResultEvent;
import com.cymenia.cloudparking.mvp.presenter.CPPaySuccessPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPPaySuccessInterface;
import com.brirolor.code.mvp.view.MvpBaseActivity;

import org.greenrobot.eventbus.EventBus;

public class CPPaySuccessActivity extends MvpBaseActivity<CPPaySuccessInterface, CPPaySuccessPresenter> implements CPPaySuccessInterface, View.OnClickListener
{

    private TextView mTitleBack;
    private TextView mTitleCenter;
    private TextView mTitlRight;
    private Button mBTsure;
    private ImageView mImageView;
    private TextView mTVPayTipTitle;
    private TextView mTVPayTipContext;

    /**
     * Defaults to false when the extra is missing, so the failure icon and texts are shown.
     */
    private boolean isPaySuccess;
    /**
     * May be null if the extra is absent; it is passed unchanged into the event.
     */
    private String payWay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners need the views that onBindView has already bound.
        initListeners();
    }

    private void initListeners()
    {
        mBTsure.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.cp_title_back || id == R.id.tv_pay_success_sure) {
            finish();
            // finish() only requests the close, so the event is still posted with the values read
            // at startup.
            EventBus.getDefault().post(new PayResultEvent(isPaySuccess, payWay));
        }

    }

    @Override
    protected CPPaySuccessPresenter createPresenter() {
        return new CPPaySuccessPresenter();
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        mTitleBack = (TextView) findView(R.id.cp_title_back);
        mTitleCenter = (TextView) findView(R.id.cp_center_title);
        mTitlRight = (TextView) findView(R.id.cp_right_icon);
        mBTsure = (Button) findView(R.id.tv_pay_success_sure);
        mImageView = (ImageView) findView(R.id.iv_pay_result);
        mTVPayTipTitle = (TextView) findView(R.id.tv_pay_tip_title);
        mTVPayTipContext = (TextView) findView(R.id.tv_pay_tip_context);

        isPaySuccess = getIntent().getBooleanExtra("isPaySuccess",false);
        payWay = getIntent().getStringExtra("payWay");


        //根据支付结果，显示不同的图像
        mImageView.setImageDrawable(isPaySuccess ? getResources().getDrawable(R.drawable.pay_success_icon) : getResources().getDrawable(R.drawable.pay_failure_icon));
        //根据支付结果，显示不同的标题
        mTitleCenter.setText(isPaySuccess ? R.string.pay_success : R.string.pay_fail);
        //根据支付结果，显示不同的主要提示信息
        mTVPayTipTitle.setText(isPaySuccess ? R.string.pay_success_tip : R.string.pay_failure_tip);
        //根据支付结果，显示不同的次要提示信息
        mTVPayTipContext .setText(isPaySuccess ? R.string.pay_success_and_back : R.string.pay_failure_and_again);



    }
}
