/*
 * The cloud-parking home screen: it shows the current location, a horizontally paged list of the
 * user's parked cars, a message icon and shortcut entries to other screens. The presenter fetches
 * the data and calls back through the CPMainInterface methods, such as updateLocationTextView,
 * setCarsInfo and afterRefresh. Reloads start from several places: lazy first display,
 * pull-to-refresh, sticky EventBus push messages, two app broadcasts, and the fragment being shown
 * again. The broadcast receiver is registered in onBindView and unregistered in onDestroyView, so
 * the two are paired for each view.
 */
package com.cymenia.cloudparking.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.cymenia.cloudparking.entity.cloudparkingentity.ParkingLotView;
import com.cymenia.cloudparking.mvp.presenter.CPMainActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPMainInterface;
import com.cymenia.cloudparking.ui.adapter.CPIndexCarListAdapter;
import com.cymenia.cloudparking.ui.viewutli.LinePagerIndicatorDecoration;
import com.cymenia.cloudparking.utils.StringUtils;
import com.brirolor.code.mvp.view.MvpBaseFragment;
import com.brirolor.code.utils.StatusBarUtil;
import com.brirolor.global.JPushMsg;
import com.brirolor.global.entity.PushExtras;
import com.brirolor.global.okhttp.convert.JsonConvert;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云停车首页
 */

public class CPMainFragment extends MvpBaseFragment<CPMainInterface, CPMainActivityPresenter>
        implements CPMainInterface, View.OnClickListener{

    private TextView mTitleBack;
    private TextView mTitleCenter;
    private TextView mTitlRight;

    private LinearLayout mLlyInboundCarNum;
    private LinearLayout mLlyBookingCarNum;
    private TextView mTxtBookingState;
    private TextView mTxtBookingCarNum;

    private TextView mTxtLocation;
    private ImageButton mIBlocation;
    private RecyclerView mRecyclerView;

    private TextView mTxtMyCar;
    private TextView mTxtValetPayment;
    private TextView mTxtParkingRecord;
    private TextView mTxtPayLog;

    private CPIndexCarListAdapter mAdapter;
    private MSwipeRefreshLayout mRefreshLayout;

    private String status = "0";
    /**
     * Read from the "isHome" argument; when true the back button is hidden because the fragment is
     * not popped from this screen.
     */
    private boolean isHome;
    /**
     * Holds the filtered list last given to the adapter; the my-car entry hands this same list to
     * CPMyCarActivity.
     */
    private List<CarInfo> mCarInfos = new ArrayList<>();

    /**
     * Sticky delivery means a push posted before this subscriber registered is still delivered
     * when it does, and MAIN mode lets the handler touch views directly. For example, an extras
     * type of "3" marks the icon unread and reloads the car list. Types "0", "1" and "4" to "7"
     * only mark it unread, and any other type is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void Event(JPushMsg msg) {
        Log.i("lmy", "CPMainFragment JPushMsg:" + msg.toString());
        if (msg == null || TextUtils.isEmpty(msg.getExtras())) {
            return;
        }
        // Messages with empty extras, extras that don't parse, or extras with no type are dropped
        // before the switch.
        PushExtras extras = JsonConvert.fromJson(msg.getExtras(), PushExtras.class);
        if (extras == null || extras.getType() == null) {
            return;
        }
        switch (extras.getType()) {
            case "2"://推送消息类型 2:推送车辆入场通知
            case "3"://推送消息类型 3: 推送车辆出场通知
                changeNoticeIconState(false);
               mPresenter.getMyCarsList(false);
                break;
            case "0"://推送消息类型 0:APP 更新通知
            case "1"://推送消息类型 1:微信自助停车缴费成功通知
            case "4"://推送消息类型 4: 推送车辆预约进场通知
            case "5"://推送消息类型 5: 推送代客预约缴费订单成功通知
            case "6"://推送消息类型 6: 推送车辆预约缴费订单成功通知
            case "7"://推送消息类型 7: 推送车辆预约取消(失效)通知
                changeNoticeIconState(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * A payment result reloads only the inbound state, while the main-refresh action reloads both
     * the booking and inbound states.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.brirolor.cp.pay.result".equals(action)) {
                mPresenter.getInboundState();
            } else if ("com.brirolor.cp.main.refresh".equals(action)) {
                mPresenter.getBookingState();
                mPresenter.getInboundState(); // 返回刷新主页
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Unregisters from the same context that regReceiver registered on, which keeps the pair
        // balanced each time the view is rebuilt.
        getContext().unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_cp_main;
    }

    @Override
    protected void onBindView(Bundle saveInstanceState, View parentView) {
        //注册广播接收者
        regReceiver();
        initView();
        initListeners();

        // getArguments() is null unless the fragment was built through newInstance, so this line
        // assumes that factory was used.
        isHome = getArguments().getBoolean("isHome");
        mTitleBack.setVisibility(isHome ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores isHome in the arguments bundle so it survives the fragment being recreated, and
     * onBindView reads it back.
     */
    public static CPMainFragment newInstance(boolean isHome){
        CPMainFragment mainFragment = new CPMainFragment();
        Bundle args = new Bundle();
        args.putBoolean("isHome", isHome);
        mainFragment.setArguments(args);
        return mainFragment;
    }

    private void initView() {
        StatusBarUtil.setViewStatusBarHeight(findView(R.id.viewStatusBar), getContext());

        mTitleBack = (TextView) findView(R.id.cp_title_back);
        mTitleCenter = (TextView) findView(R.id.cp_center_title);
        mTitlRight = (TextView) findView(R.id.cp_right_icon);
        mTitlRight.setVisibility(View.VISIBLE);
        mTitleCenter.setText(R.string.cloud_parking);
        Typeface mFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/title_font.otf");
        mTitleCenter.setTypeface(mFace);

        mTxtLocation = (TextView) findView(R.id.txt_location);
        mIBlocation = (ImageButton) findView(R.id.imgBtn_location_refresh);

        // The car list scrolls horizontally. PagerSnapHelper settles on one car card per fling,
        // and the decoration draws the page indicator.
        mRecyclerView = (RecyclerView) findView(R.id.index_car_list);
        mRefreshLayout = (MSwipeRefreshLayout) findView(R.id.cp_main_srl);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter gets the presenter so that actions on a car card can call into it directly.
        mAdapter = new CPIndexCarListAdapter(mPresenter);
        mAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(mAdapter);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new LinePagerIndicatorDecoration());

        // Starts location as soon as the views exist; the result comes back through
        // updateLocationTextView.
        mPresenter.startLocate();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first car-list load happens here, on lazy first display, rather than in onBindView.
        mPresenter.getMyCarsList(false);
    }

    private void initListeners() {
        mTitleBack.setOnClickListener(this);
        mTitlRight.setOnClickListener(this);
        findView(R.id.txt_location).setOnClickListener(this);
        mIBlocation.setOnClickListener(this);

        findView(R.id.tv_my_car).setOnClickListener(this);
        findView(R.id.tv_valet_payment).setOnClickListener(this);
        findView(R.id.tv_parking_record).setOnClickListener(this);
        findView(R.id.tv_pay_log).setOnClickListener(this);

        //设置刷新监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getMyCarsList(false);
            }
        });
        // The refresh layout is turned off while the car list is being dragged or settling, so a
        // horizontal swipe with some vertical movement does not start a pull-to-refresh. It is
        // turned back on at idle.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://状态0：表示不滚动
                        mRefreshLayout.setEnabled(true);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://状态1：表示正在被拖动
                    case RecyclerView.SCROLL_STATE_SETTLING://状态2：表示由松开到手指到停止过程中
                        mRefreshLayout.setEnabled(false);
                        break;
                }
            }
        });
    }

    /**
     * 消息通知图标
     * @param b true 时显示无新消息图标，false 时显示未读消息图标
     */
    private void changeNoticeIconState(boolean b){
        Drawable drawable = getResources().getDrawable(b ? R.drawable.notice_icon_no_msg :
                R.drawable.ic_msg_noread);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mTitlRight.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Runs when the fragment is switched by show/hide. Becoming visible again re-locates and
     * reloads the inbound and booking states; becoming hidden does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("lmy", "onHiddenChanged====hidden:"+hidden);
        if(!hidden) {
            mPresenter.startLocate();
            mPresenter.getInboundState();
            mPresenter.getBookingState();
        }
    }

    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirolor.cp.pay.result");
        filter.addAction("com.brirolor.cp.main.refresh");
        getContext().registerReceiver(mReceiver, filter);
    }

    @Override
    protected CPMainActivityPresenter createPresenter() {
        return new CPMainActivityPresenter(getContext());
    }

    @Override
    public void updateLocationTextView(String text) {
        // The text goes through StringUtils.checkStrinNull before being formatted into the
        // current_location_colon string.
        String locationText = getString(R.string.current_location_colon,
                StringUtils.checkStrinNull(text));
        mTxtLocation.setText(locationText);
    }

    @Override
    public void setBookingState(String code, String bookingInfo, String desc) {
        // Only desc is shown. The null check means the call is skipped whenever the booking-state
        // view has not been bound.
        if (mTxtBookingState != null) {
            mTxtBookingState.setText(desc);
        }
    }

    @Override
    public void setBookingStateTips() {
        String bookingState = getString(R.string.no_booking);
        if (mTxtBookingState != null) {
            mTxtBookingState.setText(bookingState);
        }
    }

    /**
     * 我的车辆列表
     * 只取in_out=1(停泊中) 的车辆显示
     */
    @Override
    public void setCarsInfo(List<CarInfo> carInfos){
        if(Utils.isListNotNull(carInfos)){
            Iterator<CarInfo> it = carInfos.iterator();
            while (it.hasNext()) {
                CarInfo carInfo = it.next();
                String in_out = StringUtils.checkStrinNull(carInfo.getIn_out());
                if(!TextUtils.equals("1", in_out)){
                    it.remove();
                }
            }
        }
        mCarInfos = carInfos;
        mAdapter.setNewData(mCarInfos);
    }

    @Override
    public void afterRefresh(){
        // Ends the spinner and re-enables pulling, in case the refresh finished while a scroll had
        // turned it off.
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cp_title_back) {
            pop();
        } else if (id == R.id.imgBtn_topBar_search) {
            showShort(getString(R.string.not_open));
        } else if (id == R.id.cp_right_icon) {//消息
            // The icon is reset to the no-message state before the message list opens, so
            // returning shows it as read.
            changeNoticeIconState(true);//还原消息图标
            startActivity(new Intent(getContext(), CPMsgTableListActivity.class));//消息
        } else if (id == R.id.imgBtn_location_refresh) {
            // Spins the location button one full turn over 1000 ms while the presenter re-locates.
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mIBlocation, "rotation", 0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.start();
            mPresenter.reLocate();
        } else if (id == R.id.tv_my_car) {
            Intent intent = new Intent(getActivity(), CPMyCarActivity.class);
            // Passes the filtered car list under "data" as a Parcelable list.
            intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) mCarInfos);
            getActivity().startActivity(intent);
        } else if (id == R.id.tv_valet_payment) {///代客缴费
            getActivity().startActivity(new Intent(getActivity(), CPValetpayActivity.class));
        } else if (id == R.id.tv_parking_record) {//预约停车记录
            getActivity().startActivity(new Intent(getActivity(), CPParkRecordActivity.class));
        } else if (id == R.id.tv_pay_log) {//支付记录
            getActivity().startActivity(new Intent(getActivity(), CPPayRecordActivity.class));
        } else if (id == R.id.tv_lock) {//升降锁车
        }
    }

    /**
     * 升降锁车
     */
    @Override
    public void showLockCarConfirmDialog(final CarInfo data) {
        // Builds a non-cancelable confirm dialog for one car. A lockStatus of "0" switches the
        // button and tip to the unlock wording; any other value keeps the layout's default text.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        //加载自定义对话框布局
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_lock, null);
        Button dialog_btn_sure = (Button) view.findViewById(R.id.dialog_btn_sure);
        Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        TextView input_password = (TextView) view.findViewById(R.id.input_password);
        if(TextUtils.equals("0", data.getLockStatus())){
            dialog_btn_sure.setText(R.string.unclock_car);
            input_password.setText(R.string.clock_tips);
        }
        final Dialog dialog = alertDialogBuilder.setCancelable(false).create();//创建用户选择对话框

        dialog.show();
        //解决EditText无法弹出输入框
        final Window window = dialog.getWindow();
        // The content view is set on the window after show(). Clearing the two focus flags and
        // requesting a visible soft input lets the keyboard open for input inside the custom
        // layout.
        window.setContentView(view);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lock_dialog_bg));
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm sends the same CarInfo to the presenter and then closes the dialog;
                // cancel only closes it.
                mPresenter.lockCar(data);
                dialog.dismiss();
            }
        });
    }

    /**
     * The inbound-state and parking-lot callbacks from the interface have no effect on this
     * screen.
     */
    @Override
    public void setInboundState(String code, String inDesc, String desc) {
    }

    @Override
    public void setInboundStateTips() {
    }

    @Override
    public void updateParkingLot(List<ParkingLotView> list) {
    }

}
