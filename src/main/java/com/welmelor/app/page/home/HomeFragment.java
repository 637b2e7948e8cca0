/*
 * Builds the home screen: a pull-to-refresh page with a toolbar carrying cart and search buttons,
 * an advertisement banner, a grid of function entries, a two-column shortcut area and a list of
 * marketing floors. The fragment only draws; HomePresenter loads the data, first from onBindView
 * and again on each pull-to-refresh or community-refresh event, and answers through the HomeView
 * show methods. Taps are routed by the URL string stored as each generated view's tag. Known enum
 * URLs open native pages, and http or https URLs open an H5Fragment in the parent delegate.
 * Market-floor and toolbar taps open H5ActiveActivity with a relative page path and an "isall"
 * flag.
 */
package com.welmelor.app.page.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gui.cycleviewpager.banner.Banner;
import com.gui.cycleviewpager.core.DisplayConfig;
import com.cymenia.cloudparking.ui.activity.CPMsgTableListActivity;
import com.cymenia.cloudparking.ui.activity.CPMyCarActivity;
import com.cymenia.cloudparking.ui.activity.CPValetpayActivity;
import com.squareup.picasso.Picasso;
import com.brirolor.code.mvp.view.MvpBaseFragment;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.ui.selectstringdialog.OnSelectStringListener;
import com.brirolor.global.ui.selectstringdialog.SelectStringListDialog;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.ChooseDoorActivity;
import com.brirolor.smarthome.page.alarminfo.AlarmInfoListActivity;
import com.brirolor.smarthome.page.main.SmartHomeFragment;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5ActiveActivity;
import com.welmelor.app.adapter.MarketFloorAdapter;
import com.welmelor.app.entity.Advertisement;
import com.welmelor.app.entity.FunModel;
import com.welmelor.app.entity.MarketingFloor;
import com.welmelor.app.entity.ShortcutPosition;
import com.welmelor.app.entity.ViewPoses;
import com.welmelor.app.enums.FunModelEnum;
import com.welmelor.app.enums.ShortcutModelEnum;
import com.welmelor.app.event.EventConstant;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.fragment.H5Fragment;
import com.welmelor.app.fragment.MineFragment;
import com.welmelor.app.page.doorlock.AccessControlFragment;
import com.welmelor.app.ui.NoScrollLinearLayoutManager;
import com.welmelor.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends MvpBaseFragment<HomeView, HomePresenter> implements HomeView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Most items per row in the shortcut area; addShortcutModelItem starts a new row once the last
     * row holds this many.
     */
    private static final int shortcutModelLineNum = 2;
    /**
     * Most items per row in the function grid; with the ten-item cap in showFunModels this gives
     * at most two rows.
     */
    private static final int funModelLineNum = 5;

    private SwipeRefreshLayout srl;
    private CustomToolBar toolBal;
    private Banner banner;
    private DisplayConfig displayConfig;
    private LinearLayout vg_fun, vg_shortcut;
    private RecyclerView mRecyclerView;
    private MarketFloorAdapter mAdapter;

    /**
     * Last list passed to showAdvertisement, kept so the banner click handler can map the current
     * page index back to its ad; null until the first data arrives.
     */
    private List<Advertisement> advertisementList;

    @Override
    protected Object setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        initViews();
        initListeners();

        // The first load runs only after initViews and initListeners, because the presenter's
        // callbacks write into those views.
        mPresenter.refresh(false);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void initViews() {
        srl = findView(R.id.srl);

        toolBal = findView(R.id.toolBal);
        toolBal.setRightBtnImgSrc(R.drawable.icon_cart);
        toolBal.getRightBtn().setVisibility(View.VISIBLE);

        toolBal.setRightSecondBtnImgSrc(R.drawable.icon_search);
        toolBal.getRightSecondBtn().setVisibility(View.VISIBLE);

        banner = findView(R.id.banner);
        vg_fun = findView(R.id.vg_fun);
        vg_shortcut = findView(R.id.vg_shortcut);
        mRecyclerView = findView(R.id.rv_market_floor);

        // Title rule: the current room's name when isLoginHaiNa holds and the mobileapi session
        // cache has a bound room, else the community name from the global session cache's user
        // info; if neither applies the title is left unchanged.
        if (isLoginHaiNa() && SessionCache.get().hasBoundRoom()) {
            String coName = SessionCache.get().getCurRoom().getCOName();
            toolBal.setTitle(coName);
        } else if (com.brirolor.global.entity.SessionCache.get().getUserInfo() != null) {
            toolBal.setTitle(com.brirolor.global.entity.SessionCache.get().getUserInfo().getCommunityName());
        }

        initMarketFloor();
        initBanner();
    }

    private void initMarketFloor() {
        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(getContext());
        layoutManager.setScrollEnabled(false);

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MarketFloorAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        // Each floor row has up to four image children; the tapped child's id picks index 0 to 3
        // in that floor's ViewPoses list, and a missing entry gives null, which toH5ActiveActivity
        // ignores.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                Object object = adapter.getItem(position);

                ViewPoses viewPoses;
                switch (id) {
                    case R.id.iv_market_floor1:

                        viewPoses = getViewPoses(object,0);

                        toH5ActiveActivity(viewPoses);

                        break;
                    case R.id.iv_market_floor2:

                        viewPoses = getViewPoses(object,1);

                        toH5ActiveActivity(viewPoses);

                        break;
                    case R.id.iv_market_floor3:

                        viewPoses = getViewPoses(object, 2);

                        toH5ActiveActivity(viewPoses);

                        break;
                    case R.id.iv_market_floor4:

                        viewPoses = getViewPoses(object,3);

                        toH5ActiveActivity(viewPoses);

                        break;

                    default:
                        break;
                }

            }
        });
    }

    /**
     * Maps the type string "1" to "5" onto a case index, then fills the bundle. Type 1 gives a
     * goods event page keyed by id and type, type 2 a product page keyed by commodity id and plid,
     * type 3 the entry's own link with isall false, and type 5 a business page keyed by plid and
     * store id. For example, type "2" with commodity id 7 and plid 3 gives
     * "view/product/productmore.html?gid=7&plid=3".
     */
    private void toH5ActiveActivity(ViewPoses viewPoses) {
        if (viewPoses == null) {
            return;
        }
        String type = viewPoses.getType();
        Bundle bundle = new Bundle();
        int i = -1;
        switch (type) {
            case "1":
                i = 0;
                break;
            case "2":
                i = 1;
                break;
            case "3":
                i = 2;
                break;
            case "4":
                i = 3;
                break;
            case "5":
                i = 4;
                break;
        }
        switch (i) {
            case 0:

                bundle.putString("url","view/goods/goodsevent.html?sid="+viewPoses.getId()+"&type="+viewPoses.getType());
                bundle.putBoolean("isall",true);

                break;
            case 1:

                bundle.putString("url","view/product/productmore.html?gid="+viewPoses.getComdityId()+"&plid="+viewPoses.getComdityPlid());
                bundle.putBoolean("isall",true);

                break;

            case 2:

                bundle.putString("url",viewPoses.getLinkUrl());
                bundle.putBoolean("isall",false);

                break;
            case 4:

                bundle.putString("url","view/business/businessinfo.html?plid="+viewPoses.getComdityPlid()+"&sid="+viewPoses.getStoreid());
                bundle.putBoolean("isall",true);

                break;
        }
        // The activity is started for every non-null viewPoses, whatever branch the switch above
        // took.
        Intent intent = new Intent(getContext(), H5ActiveActivity.class);
        intent.putExtras(bundle);

        getActivity().startActivity(intent);
    }

    /**
     * Returns the entry at position in the floor's ViewPoses list, or null when the list is null
     * or has no element at that index; for example, a list of three with position 3 gives null.
     */
    private ViewPoses getViewPoses(Object object,int position) {

        MarketingFloor marketingFloor = (MarketingFloor) object;
        List<ViewPoses> viewPoses = marketingFloor.getViewPoses();

        if (object instanceof MarketingFloor) {
            if (viewPoses != null && viewPoses.size() > 0 && viewPoses.size() > position) {
                List<ViewPoses> viewPoses1 = marketingFloor.getViewPoses();

                return viewPoses1.get(position);

            }
        }

        return null;
    }

    private void initBanner() {
        displayConfig = new DisplayConfig();
        displayConfig.setImageType(1);
        displayConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前选中的轮播图的位置
                int index = banner.getCurrentPagePosition();
                // The size check keeps a page index that outruns the stored list from throwing; an
                // ad with an empty link does nothing when tapped.
                if (advertisementList != null && advertisementList.size() > index) {
                    Advertisement advertisement = advertisementList.get(index);
                    if (!TextUtils.isEmpty(advertisement.getLinkUrl())) {
                        getParentDelegate().start(H5Fragment.newInstance(advertisement.getLinkUrl(), false));
                    }
                }
            }
        });
        banner.setCycleWidth(getResources().getDimension(R.dimen.qb_px_10));
        banner.setCycleHeight(getResources().getDimension(R.dimen.qb_px_10));
        banner.setIndicatorType(4);
        banner.setCycleSelectedColor(getResources().getColor(R.color.themeColor));
        banner.setIndicatorLocation(2);
        banner.setSwitchTime(4000);
        // The banner is set up once here with no pages; showAdvertisement adds the pages later and
        // starts the timer.
        banner.initBanner();
    }

    private void initListeners() {
        srl.setOnRefreshListener(this);
        toolBal.getRightBtn().setOnClickListener(this);
        toolBal.getRightSecondBtn().setOnClickListener(this);

    }

    /**
     * Appends one function entry to the last row of vg_fun, opening a new row when there is none
     * or the last row already holds five. isLast turns the entry into the "more" item, but only
     * when it lands in a row with space, because createNewLine always adds a normal item.
     */
    void addFunModelItem(FunModel funModel, String h5BaseUrl, boolean isLast) {
        if (vg_fun.getChildCount() > 0) {
            LinearLayout lastLine = (LinearLayout) vg_fun.getChildAt(vg_fun.getChildCount() - 1);
            if (lastLine.getChildCount() >= funModelLineNum) {
                createNewLine(funModel, h5BaseUrl);
            } else {
                if (isLast) {
                    lastLine.addView(createMoreFunModelItem(funModel, h5BaseUrl));
                } else {
                    lastLine.addView(createFunModelItem(funModel, h5BaseUrl));
                }

            }
        } else {
            createNewLine(funModel, h5BaseUrl);
        }
    }

    /**
     * Starts a row with a normal function item and appends it to vg_fun.
     */
    private void createNewLine(FunModel funModel, String h5BaseUrl) {
        LinearLayout newLine = createModelLine();
        newLine.addView(createFunModelItem(funModel, h5BaseUrl));
        vg_fun.addView(newLine);
    }

    /**
     * Same row filling as the function grid but two per row and with no "more" item; each branch
     * ends with the shortcut in the last row.
     */
    private void addShortcutModelItem(ShortcutPosition position, String h5BaseUrl) {
        if (vg_shortcut.getChildCount() > 0) {
            LinearLayout lastLine = (LinearLayout) vg_shortcut.getChildAt(vg_shortcut.getChildCount() - 1);
            if (lastLine.getChildCount() >= shortcutModelLineNum) {
                LinearLayout newLine = createModelLine();
                newLine.addView(createShortcutItem(position, h5BaseUrl));
                vg_shortcut.addView(newLine);
            } else {
                lastLine.addView(createShortcutItem(position, h5BaseUrl));
            }
        } else {
            LinearLayout newLine = createModelLine();
            newLine.addView(createShortcutItem(position, h5BaseUrl));
            vg_shortcut.addView(newLine);
        }
    }

    /**
     * 创建一行模块的容器
     */
    private LinearLayout createModelLine() {
        // Every row, in both the function grid and the shortcut area, is a full-width horizontal
        // LinearLayout with the qb_px_25 margin above and below.
        LinearLayout modelLayout = new LinearLayout(getContext());
        modelLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams loutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        loutParams.setMargins(0, (int) getResources().getDimension(R.dimen.qb_px_25), 0, (int) getResources().getDimension(R.dimen.qb_px_25));
        modelLayout.setLayoutParams(loutParams);
        return modelLayout;
    }

    /**
     * Compares the tag with the enum URLs before the http or https prefix check, so an enum URL
     * that starts with http still opens its native page. Cloud parking only shows the unavailable
     * message. Door lock is refused for accounts with "oldAccount" set in SPUtils unless
     * isLoginHaiNa holds. Any other tag shows an "url err" toast.
     */
    private View.OnClickListener funModelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof String)) {
                return;
            }
            String url = (String) v.getTag();
            if (url.equals(FunModelEnum.CloudParking.getUrl())) {
                showShort(getResources().getString(R.string.access_control_unavailable));
            } else if (url.equals(FunModelEnum.DoorLock.getUrl())) {
                boolean old = SPUtils.get().getBoolean("oldAccount");
                if (old && !isLoginHaiNa()) {
                    showShort(getResources().getString(R.string.access_control_unavailable));
                } else {
                    getParentDelegate().start(AccessControlFragment.newInstance(false));
                }
            } else if (url.equals(FunModelEnum.SmartHome.getUrl())) {
                //跳转到智能家居
                getParentDelegate().start(SmartHomeFragment.newInstance(SmartHomeFragment.PAGE_MODE_NEW_PAGE));
            } else if (url.equals(FunModelEnum.Mine.getUrl())) {
                getParentDelegate().start(MineFragment.newInstance(false));
            } else if (url.equals(FunModelEnum.MineO2O.getUrl())) {
                getParentDelegate().start(MineFragment.newInstance(true));
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                getParentDelegate().start(H5Fragment.newInstance(url, false));
            } else {
                showShort("url err:  " + url);
            }
        }
    };


    /**
     * Same tag dispatch for shortcuts: the parking entries open their activities directly, and
     * door-lock view and door-lock password require isLoginHaiNa. The password and alarm-record
     * entries hand off to the presenter instead of opening a page here. Enum URLs are again
     * checked before the http or https prefix.
     */
    private View.OnClickListener shortcutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null || !(v.getTag() instanceof String)) {
                return;
            }
            String url = (String) v.getTag();
            if (url.equals(ShortcutModelEnum.CloudParkingMyCar.getUrl())) {
                Intent myCarActivity = new Intent(getActivity(), CPMyCarActivity.class);
                getContext().startActivity(myCarActivity);
            } else if (url.equals(ShortcutModelEnum.CloudParkingPayGuest.getUrl())) {
                getActivity().startActivity(new Intent(getActivity(), CPValetpayActivity.class));
            } else if (url.equals(ShortcutModelEnum.CloudParkingNotify.getUrl())) {
                startActivity(new Intent(getContext(), CPMsgTableListActivity.class));
            } else if (url.equals(ShortcutModelEnum.DoorLockView.getUrl())) {
                if (!isLoginHaiNa()) {
                    showShort(getResources().getString(R.string.access_control_unavailable));
                } else {
                    startActivity(new Intent(getContext(), ChooseDoorActivity.class).putExtra("is_unlock", false));
                }
            } else if (url.equals(ShortcutModelEnum.DoorLockPassword.getUrl())) {
                if (!isLoginHaiNa()) {
                    showShort(getResources().getString(R.string.access_control_unavailable));
                } else {
                    mPresenter.getHaiNaRandomUnlockPwd();
                }
            } else if (url.equals(ShortcutModelEnum.DoorLockAlarmRecord.getUrl())) {
                mPresenter.getIndoorList();
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                getParentDelegate().start(H5Fragment.newInstance(url, false));
            } else {
                showShort("url err:  " + url);
            }
        }
    };

    /**
     * 创建一个功能模块菜单item的view
     */
    private LinearLayout createFunModelItem(FunModel funModel, String h5BaseUrl) {
        // With a null parent, the attach flag has no effect and the inflated root is returned
        // without parent layout params. A logo is loaded from h5BaseUrl plus its path, and a
        // failed load shows the error drawable.
        LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_model_fun, null, true);
        ImageView imv = item.findViewById(R.id.imv);
        if (!TextUtils.isEmpty(funModel.getLogo())) {
            Picasso.with(getContext())
                    .load(h5BaseUrl + funModel.getLogo())
                    .error(R.drawable.icon_pic_load_error)
                    .into(imv);
        }
        TextView textView = item.findViewById(R.id.tv);
        textView.setText(funModel.getName());
        // Only items with a non-null URL get a tag and the shared listener; others show but ignore
        // taps.
        if (funModel.getUrl() != null) {
            item.setTag(funModel.getUrl());
            item.setOnClickListener(funModelClickListener);
        }
        return item;
    }

    /**
     * 创建一个更多功能模块菜单的view
     */
    private LinearLayout createMoreFunModelItem(FunModel funModel, String h5BaseUrl) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_model_fun, null, true);
        ImageView imv = item.findViewById(R.id.imv);
        Picasso.with(getContext())
                .load(R.drawable.icon_more)
                .error(R.drawable.icon_pic_load_error)
                .into(imv);
        TextView textView = item.findViewById(R.id.tv);
        textView.setText("更多");
        // The "more" entry always points at the icon page under Utils.getH5BaseUrl(), not at the
        // h5BaseUrl passed in. Through funModelClickListener it opens in an H5Fragment only if
        // that base URL starts with http or https.
        item.setTag(Utils.getH5BaseUrl() + "view/index/icon.html");
        item.setOnClickListener(funModelClickListener);
        return item;
    }

    /**
     * 创建一个快捷入口模块的view
     */
    private LinearLayout createShortcutItem(ShortcutPosition position, String h5BaseUrl) {
        // Built like a function item, with a title and a subtitle from the position; an empty logo
        // path leaves the layout's own image.
        LinearLayout shortcutView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_model_shortcut, null, true);

        ImageView imv = shortcutView.findViewById(R.id.imv);
        if (!TextUtils.isEmpty(position.getPosLogo())) {
            Picasso.with(getContext())
                    .load(h5BaseUrl + position.getPosLogo())
                    .error(R.drawable.icon_pic_load_error)
                    .into(imv);
        }
        TextView tv_title = shortcutView.findViewById(R.id.tv_title);
        TextView tv_subTitle = shortcutView.findViewById(R.id.tv_subTitle);
        tv_title.setText(position.getPosName());
        tv_subTitle.setText(position.getPosDetail());
        if (position.getPosUrl() != null) {
            shortcutView.setTag(position.getPosUrl());
            shortcutView.setOnClickListener(shortcutClickListener);
        }
        return shortcutView;
    }

    @Override
    public void showAdvertisement(List<Advertisement> adList, String h5BaseUrl) {
        advertisementList = adList;
        banner.setVisibility(adList.isEmpty() ? View.GONE : View.VISIBLE);
        banner.clearPage();
        for (Advertisement ad : adList) {
            banner.addPage(h5BaseUrl + ad.getTableUrl(), displayConfig);
        }
        banner.refresh();
        banner.startTimer();
    }

    @Override
    public void showFunModels(List<FunModel> funModels, String h5BaseUrl) {
        // The grid is rebuilt from scratch on each call, and at most ten entries are shown.
        vg_fun.removeAllViews();
        int itemCount = funModels.size();
        boolean isLast;
        for (int i = 0; i < funModels.size(); i++) {
            if (i >= 10) {
                return;
            }
            // With twelve models, indices 0 to 8 are shown normally, index 9 becomes the "more"
            // item, and the loop returns at 10. With exactly ten models, index 9 is shown normally
            // and no "more" item appears.
            if (i == 9 && itemCount > 10) {
                isLast = true;
            } else {
                isLast = false;
            }
            addFunModelItem(funModels.get(i), h5BaseUrl, isLast);
        }
    }

    @Override
    public void showShortcuts(List<ShortcutPosition> shortcutPositions, String h5BaseUrl) {
        // The shortcut area is cleared and rebuilt in list order, two per row, with no cap.
        vg_shortcut.removeAllViews();
        for (int i = 0; i < shortcutPositions.size(); i++) {
            addShortcutModelItem(shortcutPositions.get(i), h5BaseUrl);
        }
    }

    @Override
    public void toAlarmInfoListPage(String deviceNum) {
        startActivity(AlarmInfoListActivity.newInstance(getContext(), deviceNum, null));
    }

    @Override
    public void showMachineListDialog(List<Equipment> machineList) {
        // The names are built in the same order as machineList, so the position chosen in the
        // dialog maps back to the matching Equipment.
        List<String> machineNames = new ArrayList<>();
        for (Equipment equipment : machineList) {
            machineNames.add(equipment.getDevice_name());
        }
        new SelectStringListDialog(getContext(), "请选择网关", new OnSelectStringListener() {
            @Override
            public void onSelected(int position) {
                toAlarmInfoListPage(machineList.get(position).getDevice_num());
            }
        }, machineNames).show();
    }

    @Override
    public void showMarketFloor(List<MarketingFloor> mMarketFloorList, int totalNumber) {
        // Replaces the adapter's data. totalNumber is set on the toolbar's right image view, which
        // initViews gave the cart icon.
        mAdapter.setNewData(mMarketFloorList);
        toolBal.getRightImageView().setNum(totalNumber);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == toolBal.getRightBtn().getId()) {

            Bundle bundle = new Bundle();
            bundle.putString("url","view/product/productshoppingcartedit.html");
            bundle.putBoolean("isall",true);
            Intent intent = new Intent(getContext(), H5ActiveActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);

        } else if (viewId == toolBal.getRightSecondBtn().getId()) {

            Bundle bundle = new Bundle();
            bundle.putString("url","view/product/firstsearch.html");
            bundle.putBoolean("isall",true);
            Intent intent = new Intent(getContext(), H5ActiveActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);

        }
    }

    /**
     * True only when both the account and the password in the mobileapi session cache are
     * non-empty. It gates the title choice and the door-lock entries.
     */
    public boolean isLoginHaiNa() {
        String account = SessionCache.get().getAccount();
        String password = SessionCache.get().getPwd();
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses the same presenter call as the first load.
        mPresenter.refresh(false);
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Exposed through HomeView so the presenter can start or stop the refresh spinner.
        srl.setRefreshing(refreshing);
    }


    /**
     * Delivered on the main thread, as the title update needs. On REFRESH_COMMUNITY with user info
     * present, the title changes only when "oldAccount" is not set, and the page reloads. Without
     * user info, and for every other action, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(MsgEvent e) {
        switch (e.action) {
            case EventConstant.REFRESH_COMMUNITY:
                if (com.brirolor.global.entity.SessionCache.get().getUserInfo() != null) {
                    boolean old = SPUtils.get().getBoolean("oldAccount");
                    if (!old) {
                        toolBal.setTitle(com.brirolor.global.entity.SessionCache.get().getUserInfo().getCommunityName());
                    }
                    mPresenter.refresh(false);
                }
                break;

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner timer is stopped before the reference is dropped, so no page switching
        // outlives the fragment.
        banner.stopTimer();
        banner = null;
    }

    @Override
    protected boolean useEventBus() {
        // Returning true opts this fragment into the event bus that deviceEvent subscribes to.
        return true;
    }


}
