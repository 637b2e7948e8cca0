/*
 * Shows the user's profile page: head image, nickname, community, counts of red packets, coupons,
 * credit and cards, order-state dots, and menu rows that open H5 pages or native activities.
 * onBindView reads the isO2O argument, finds and wires the views, fills rows from the session
 * caches, then requests a user summary; updateUI stores the service tel and link URLs from it and
 * fills the counts. Clicks that need links go through isH5UrlsNotNull, which requests the summary
 * again when the links are still missing. Expiry of red packets and coupons is tracked in the
 * expire code plus last-click timestamps kept in SPUtils, and reported by posting MsgEvent actions
 * 110 or 111 on EventBus, while deviceEvent listens for head image, nickname and community
 * refreshes. The isLoading flag is shared by the request callbacks and checked before new summary
 * requests start.
 */
package com.welmelor.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.utils.ToastUtil;
import com.brirolor.global.Constants;
import com.brirolor.global.bean.result.ResultData;
import com.brirolor.global.entity.ResultList;
import com.brirolor.global.entity.ResultObj;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.entity.UserInfo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.SPUtils;
import com.brirolor.smarthome.ui.CustomToolBar;
import com.brirolor.util.LoadingUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welmelor.app.R;
import com.welmelor.app.activity.AboutActivity;
import com.welmelor.app.activity.LoginActivity;
import com.welmelor.app.activity.PersonActivity;
import com.welmelor.app.activity.ServicePhoneActivity;
import com.welmelor.app.activity.SuggestActivity;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.entity.RedPacketInfo;
import com.welmelor.app.entity.UserSummmary;
import com.welmelor.app.event.EventConstant;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.CircleTransform;
import com.welmelor.app.ui.CommonDialog;
import com.welmelor.app.ui.ItemGoto;
import com.welmelor.app.utils.Utils;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Acts as its own click and pull-to-refresh listener: initView registers this on each clickable
 * view, and onClick dispatches on the view id.
 */
public class MineFragment extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private CustomToolBar toolBal;
    private ImageView iv_head;
    private TextView tv_nickname, tv_community, tv_redpacket, tv_ticket, tv_credit;
    private ItemGoto item_order, item_suggest, item_service_phone,
            item_exchange, item_cache, item_about, item_card;
    private ItemGoto item_shake, item_collect, item_shopping_center;
    //是否正在加载数据
    private boolean isLoading;
    /**
     * Filled from the summary's tel in updateUI; contactService reads it to prefill the dialer.
     */
    private String serviceTel;
    /**
     * Stays null until a summary succeeds with data; every link-based navigation checks it through
     * isH5UrlsNotNull first.
     */
    private UserSummmary.LinkUrlsBean h5Urls;
    private SwipeRefreshLayout srl;
    // whether the shopping section is shown
    private boolean isO2O;
    /**
     * Parsed from the summary's string counts; when parsing fails the previous value is kept,
     * because the catch blocks leave the field untouched.
     */
    private int expireRedpocketCount = 0;
    private int expireCouponCount = 0;
    /**
     * Indicator dots are hidden with INVISIBLE and shown with VISIBLE throughout this class, never
     * set to GONE.
     */
    private View dot_redpacket, dot_ticket,
            dot_paynot, dot_paying, dot_refund, dot_finished;
    // 1: red packets expire, 2: coupons expire, 3: both
    private int expire = 0;

    /**
     * Stores the flag under the key "isO2O", which getBundleData reads back during onBindView.
     */
    public static MineFragment newInstance(boolean isO2O) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isO2O", isO2O);
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View root) {

        // Order matters: the argument must be read before initView, which hides vg_not40 based on
        // isO2O, and initView must run before initData, which writes into the views it finds.
        getBundleData(getArguments());
        initView(root);
        initData();
        // Skips the first fetch if a request has already set isLoading.
        if (!isLoading) {
            getUserSummary();
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void getBundleData(Bundle bundle) {
        // With no arguments isO2O stays false, so initView hides the vg_not40 group.
        if (bundle != null) {
            isO2O = bundle.getBoolean("isO2O");
        }
    }

    private void initView(View root) {
        toolBal = root.findViewById(R.id.toolBal);
        iv_head = root.findViewById(R.id.iv_mine_head);
        root.findViewById(R.id.iv_mine_message).setOnClickListener(this);
        srl = root.findViewById(R.id.srl);
        TextView tv_person = root.findViewById(R.id.tv_mine_person);
        tv_person.setOnClickListener(this);
        tv_nickname = root.findViewById(R.id.tv_mine_nickname);
        tv_community = root.findViewById(R.id.tv_mine_community);
        root.findViewById(R.id.rl_mine_redpacket).setOnClickListener(this);
        root.findViewById(R.id.rl_mine_ticket).setOnClickListener(this);
        root.findViewById(R.id.rl_mine_credit).setOnClickListener(this);
        tv_redpacket = root.findViewById(R.id.tv_mine_redpacket);
        tv_ticket = root.findViewById(R.id.tv_mine_ticket);
        tv_credit = root.findViewById(R.id.tv_mine_credit);
        item_order = root.findViewById(R.id.item_mine_order);
        item_order.setOnClickListener(this);
        root.findViewById(R.id.rl_mine_paynot).setOnClickListener(this);
        root.findViewById(R.id.rl_mine_paying).setOnClickListener(this);
        root.findViewById(R.id.rl_mine_refund).setOnClickListener(this);
        root.findViewById(R.id.rl_mine_finished).setOnClickListener(this);
        dot_redpacket = root.findViewById(R.id.dot_mine_redpacket);
        dot_ticket = root.findViewById(R.id.dot_mine_ticket);
        dot_paynot = root.findViewById(R.id.dot_mine_paynot);
        dot_paying = root.findViewById(R.id.dot_mine_paying);
        dot_refund = root.findViewById(R.id.dot_mine_refund);
        dot_finished = root.findViewById(R.id.dot_mine_finished);
        item_exchange = root.findViewById(R.id.item_mine_exchange);
        item_exchange.setOnClickListener(this);
        item_suggest = root.findViewById(R.id.item_mine_suggest);
        item_suggest.setOnClickListener(this);
        item_service_phone = root.findViewById(R.id.item_service_phone);
        item_service_phone.setOnClickListener(this);
        item_cache = root.findViewById(R.id.item_mine_cache);
        item_cache.setOnClickListener(this);
        item_about = root.findViewById(R.id.item_mine_about);
        item_about.setOnClickListener(this);
        item_card = root.findViewById(R.id.item_mine_card);
        item_card.setOnClickListener(this);
        srl.setOnRefreshListener(this);
        item_shopping_center = root.findViewById(R.id.item_shopping_center);
        item_shopping_center.setOnClickListener(this);
        if (!isO2O) {
            findView(R.id.vg_not40).setVisibility(View.GONE);
        }
    }

    private void initData() {
        UserInfo userInfo = SessionCache.get().getUserInfo();
        // When the mobileapi session holds both account and pwd, the head image comes from that
        // session's house and Glide circle-crops it with a placeholder; otherwise the UserInfo
        // image path is prefixed with getIdnName(), and an empty path falls back to a gender icon
        // in updateHeadImage.
        if (isLoginHaiNa()) {
            RequestOptions options = new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.bg_def_my_logo);
            Glide.with(getContext())
                    .load(com.brirolor.mobileapi.utils.SessionCache.get().getHouse().getHeadImage())
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv_head);
        } else {
            updateHeadImage(TextUtils.isEmpty(userInfo.getHeadImage()) ? "" : SessionCache.get().getIdnName() + userInfo.getHeadImage());
        }
        updateNickname(userInfo.getNickName());
        item_order.showItem(R.string.all_order, true);
        item_order.showAttr(R.string.check_all_order);

        item_card.showItem(R.string.my_card_bag, true);
        item_exchange.showItem(R.string.my_exchange, true);
        item_exchange.showAttr(R.string.exchange_now);
        item_shopping_center.showItem(R.string.you_zan_shopping_center, true);
        // The shopping row is visible only when getIsSi_Wei is true; updateUI re-applies this
        // after each summary, and checkIsSiweiDls can change the flag.
        item_shopping_center.setVisibility(
                SessionCache.get().getIsSi_Wei() ? View.VISIBLE : View.GONE);
        item_suggest.showItem(R.string.suggest_commit, true);
        item_service_phone.showItem(R.string.service_phone, true);
        item_cache.showItem(R.string.clear_cache, true);
        item_about.showItem(R.string.about, true);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so nickname and community changed on other screens show up when
        // returning here.
        super.onResume();

        String name = "";
        // The mobileapi house nickname is used only when not logged in through that session and
        // the "oldAccount" preference is false; every other case uses the UserInfo nickname.
        if (!isLoginHaiNa() && !SPUtils.get().getBoolean("oldAccount")) {
            name = com.brirolor.mobileapi.utils.SessionCache.get().getHouse().getNickName();
        } else {
            name = SessionCache.get().getUserInfo().getNickName();
        }
        tv_nickname.setText(name);

        // A logged-in session with a bound room shows its COName followed by AddressR; otherwise
        // the UserInfo community name is shown.
        if (isLoginHaiNa() && com.brirolor.mobileapi.utils.SessionCache.get().hasBoundRoom()) {
            String communit = com.brirolor.mobileapi.utils.SessionCache.get().getCurRoom().getCOName()
                    + com.brirolor.mobileapi.utils.SessionCache.get().getCurRoom().getAddressR();
            tv_community.setText(communit);
        } else {
            tv_community.setText(SessionCache.get().getUserInfo().getCommunityName());
        }
    }

    public boolean isLoginHaiNa() {
        String hainaaccount = com.brirolor.mobileapi.utils.SessionCache.get().getAccount();
        String hainaapwd = com.brirolor.mobileapi.utils.SessionCache.get().getPwd();
        // TextUtils.isEmpty treats null and "" alike, so true only when both account and pwd are
        // non-empty.
        return !TextUtils.isEmpty(hainaaccount) && !TextUtils.isEmpty(hainaapwd);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_person:
                // Returns early when links are missing; isH5UrlsNotNull has already shown a
                // loading toast or started a fetch.
                if (!isH5UrlsNotNull()) {
                    return;
                }
                // The personal row opens the native PersonActivity with the raw address URL,
                // without passing it through Utils.getH5Url as startToH5Activity does.
                Bundle bundle = new Bundle();
                bundle.putString("url", h5Urls.getAddress());
                Intent intent = new Intent(getContext(), PersonActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_mine_message:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getMessage());
                break;
            // The dot is hidden and the click handled even when the links are not loaded yet and
            // no page opens.
            case R.id.rl_mine_redpacket:
                if (isH5UrlsNotNull()) {
                    startToH5Activity(h5Urls.getPaket());
                }
                dot_redpacket.setVisibility(View.INVISIBLE);
                // With both kinds expiring, the red packet click time is stored and the tip drops
                // to the coupon message, e.g. 3 expiring coupons gives string_expire_coupon with
                // "3"; if coupons were already clicked today the tip is empty and action 111 is
                // posted.
                if (expire == 3) {
                    SPUtils.get().put("clickExpireRedTime", new Date().getTime());
                    String tip = DateUtils.isToday((Long) SPUtils.get().get("clickExpireCouponTime", 0L)) ? ""
                            : String.format(getString(R.string.string_expire_coupon), expireCouponCount + "");
                    updateMainExpireTip(tip);
                } else if (expire == 1) {
                    SPUtils.get().put("clickExpireRedTime", new Date().getTime());
                    updateMainExpireTip("");
                }
                break;
            // Mirrors the red packet case: stores the coupon click time, and for expire 3 falls
            // back to the red packet message unless red packets were clicked today.
            case R.id.rl_mine_ticket:
                if (isH5UrlsNotNull()) {
                    startToH5Activity(h5Urls.getMyCoupon());
                }
                dot_ticket.setVisibility(View.INVISIBLE);
                if (expire == 3) {
                    SPUtils.get().put("clickExpireCouponTime", new Date().getTime());

                    String tip = DateUtils.isToday((Long) SPUtils.get().get("clickExpireRedTime", 0L)) ? ""
                            : String.format(getString(R.string.string_expire_red), expireRedpocketCount + "");
                    updateMainExpireTip(tip);
                } else if (expire == 2) {
                    SPUtils.get().put("clickExpireCouponTime", new Date().getTime());
                    updateMainExpireTip("");
                }
                break;
            case R.id.rl_mine_credit:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getMyItgl());
                break;
            case R.id.item_mine_order:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getAllOrder());
                break;
            case R.id.rl_mine_paynot:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getWaitOrder());
                break;
            case R.id.rl_mine_paying:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getRunOrder());
                break;
            case R.id.rl_mine_refund:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getSucessOrder());
                break;
            case R.id.rl_mine_finished:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getCancelOrder());
                break;
            case R.id.item_mine_exchange:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getCouponExchange());
                break;
            case R.id.item_mine_suggest:
                startActivity(new Intent(getContext(), SuggestActivity.class));
                break;
            case R.id.item_service_phone:
                startActivity(new Intent(getContext(), ServicePhoneActivity.class));
                break;
            case R.id.item_mine_cache:
                showCleanCacheDialog();
                break;
            case R.id.item_mine_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.item_mine_card:
                if (!isH5UrlsNotNull()) {
                    return;
                }
                startToH5Activity(h5Urls.getMyCardList());
                break;
            case R.id.item_shopping_center:
                // The shopping target is fetched from the server on each tap rather than taken
                // from h5Urls.
                getSiWeiUrl();
                break;
            default:
                break;
        }
    }


    private void getSiWeiUrl() {

        OkHttpRequest.getSiWeiUrl(new JsonCallback<ResultObj<Object>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onSuccess(ResultObj<Object> resultObj, Call call, Response response) {
                if (Utils.isState(resultObj.getResultCode())) {
                    if (!TextUtils.isEmpty(resultObj.getMsg()) && (resultObj.getMsg().startsWith("http://")
                            || resultObj.getMsg().startsWith("https://"))) {
                        startToH5Activity(resultObj.getMsg());
                    } else if (!TextUtils.isEmpty(resultObj.getMsg()) && resultObj.getMsg().startsWith("path://")) {
                        wxOpenApplet(resultObj.getMsg().replace("path://", ""));
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.show(getContext(), "服务器出错,请稍后再试", 3);
            }

            @Override
            public void onAfter(ResultObj<Object> resultObj, Exception e) {
                super.onAfter(resultObj, e);
                LoadingUtil.stopLoadingDialog();
            }
        });
    }

    /**
     * Missing counts default to "0" before formatting, e.g. a null packetCount shows
     * string_mine_ge formatted with "0".
     */
    private void updateUI(UserSummmary userSummmary) {
        serviceTel = userSummmary.getTel();
        h5Urls = userSummmary.getLinkUrls();
        String redPoint = TextUtils.isEmpty(userSummmary.getuCount()) ? "0" : userSummmary.getuCount();
        String redPocket = TextUtils.isEmpty(userSummmary.getPacketCount()) ? "0" : userSummmary.getPacketCount();
        String coupon = TextUtils.isEmpty(userSummmary.getCouponCount()) ? "0" : userSummmary.getCouponCount();
        String point = TextUtils.isEmpty(userSummmary.getUcore()) ? "0" : userSummmary.getUcore();
        String cardCount = TextUtils.isEmpty(userSummmary.getCardCount()) ? "0" : userSummmary.getCardCount();
        // getString needs the fragment attached to its host; a response arriving after detach
        // skips the count texts and the expiry dots and tips.
        if (isAdded()) {
            Log.d(TAG, "updateUI: isAdded");
            tv_redpacket.setText(String.format(getString(R.string.string_mine_ge), redPocket));
            tv_ticket.setText(String.format(getString(R.string.string_mine_zhang), coupon));
            tv_credit.setText(String.format(getString(R.string.string_mine_credit), point));
            item_card.showAttr(String.format(getString(R.string.string_mine_zhang), cardCount));
        }
        // A null orderCount leaves all four dots as they were. Otherwise each dot shows when its
        // count is positive: paynot from waitBuy, paying from running, refund from cancel,
        // finished from waitOstar.
        UserSummmary.OrderCountBean orderCount = userSummmary.getOrderCount();
        if (orderCount != null) {
            dot_paynot.setVisibility(orderCount.getWaitBuy() > 0 ? View.VISIBLE : View.INVISIBLE);
            dot_paying.setVisibility(orderCount.getRunning() > 0 ? View.VISIBLE : View.INVISIBLE);
            dot_refund.setVisibility(orderCount.getCancel() > 0 ? View.VISIBLE : View.INVISIBLE);
            dot_finished.setVisibility(orderCount.getWaitOstar() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // Coupon and  red packet expire ;
        if (isAdded()) {
            // Guarded by isAdded because expireRedpocketAndCoupon formats tips with getString.
            expireRedpocketAndCoupon(userSummmary.getExpireRedpocket(), userSummmary.getExpireCoupon());
        }
        item_shopping_center.setVisibility(SessionCache.get().getIsSi_Wei() ? View.VISIBLE : View.GONE);
    }

    private void expireRedpocketAndCoupon(String packet, String coupon) {
        try {
            // Integer.parseInt throws NumberFormatException for null too, so a missing count also
            // keeps the previous value.
            expireRedpocketCount = Integer.parseInt(packet);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        try {
            expireCouponCount = Integer.parseInt(coupon);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        // Both dots and the expire code are reset first so state from an earlier summary does not
        // carry over into the case chosen below.
        String tip = "";
        expire = 0;
        dot_redpacket.setVisibility(View.INVISIBLE);
        dot_ticket.setVisibility(View.INVISIBLE);
        // Example: 2 red packets and 3 coupons with neither clicked today shows both dots and
        // posts the combined tip with "5"; if only coupons were clicked today, the coupon dot
        // hides and the red packet tip with "2" is posted. When both were clicked today no event
        // is posted.
        if ((expireRedpocketCount > 0) && (expireCouponCount > 0)) {
            expire = 3;
            // The stored default is 0L, the epoch, which DateUtils.isToday reports as not today,
            // so a kind never clicked counts as not clicked today.
            boolean isToday = DateUtils.isToday((Long) SPUtils.get().get("clickExpireRedTime", 0L));
            boolean isTodayClickCoupon = DateUtils.isToday((Long) SPUtils.get().get("clickExpireCouponTime", 0L));
            dot_redpacket.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
            dot_ticket.setVisibility(isTodayClickCoupon ? View.INVISIBLE : View.VISIBLE);
            if (!isToday && !isTodayClickCoupon) {
                tip = String.format(getString(R.string.string_expire_red_and_coupon), (expireRedpocketCount + expireCouponCount) + "");
                updateMainExpireTip(tip);
            } else if (!isToday) {
                tip = String.format(getString(R.string.string_expire_red), expireRedpocketCount + "");
                updateMainExpireTip(tip);
            } else if (!isTodayClickCoupon) {
                tip = String.format(getString(R.string.string_expire_coupon), expireCouponCount + "");
                updateMainExpireTip(tip);
            }
        } else if (expireRedpocketCount > 0) {
            expire = 1;
            boolean isToday = DateUtils.isToday((Long) SPUtils.get().get("clickExpireRedTime", 0L));
            if (!isToday) {
                dot_redpacket.setVisibility(View.VISIBLE);
                tip = String.format(getString(R.string.string_expire_red), expireRedpocketCount + "");
                updateMainExpireTip(tip);
            }
        } else if (expireCouponCount > 0) {
            expire = 2;
            boolean isTodayClickCoupon = DateUtils.isToday((Long) SPUtils.get().get("clickExpireCouponTime", 0L));
            if (!isTodayClickCoupon) {
                dot_ticket.setVisibility(View.VISIBLE);
                tip = String.format(getString(R.string.string_expire_coupon), expireCouponCount + "");
                updateMainExpireTip(tip);
            }
        } else {
            updateMainExpireTip(tip);
        }
    }

    private void updateMainExpireTip(String tip) {
        // An empty or null tip posts action 111 with the tip; any other text posts 110 with it.
        EventBus.getDefault().post(new MsgEvent(TextUtils.isEmpty(tip) ? 111 : 110,
                tip));
    }

    //    update headImage on the UI
    private void updateHeadImage(String url) {
        // The gender value "1" picks the women icon; any other value, including null, picks the
        // men icon. A non-empty URL loads through Picasso with a circle transform and ic_def_head
        // on error.
        if (TextUtils.isEmpty(url)) {
            iv_head.setImageResource("1".equals(SessionCache.get().getUserInfo().getGender()) ? R.drawable.ic_head_women : R.drawable.ic_head_men);
        } else {
            Picasso.with(getContext()).load(url).error(R.drawable.ic_def_head).transform(new CircleTransform()).into(iv_head);
        }
    }

    //    get UserSummmary
    private void getUserSummary() {
        // onBefore sets isLoading and shows the dialog; onSuccess updates the UI only when
        // Utils.isState accepts the code and data is non-null; onAfter clears isLoading, the
        // dialog and the pull-to-refresh spinner whatever the outcome.
        OkHttpRequest.getUserSummary(this, new JsonCallback<ResultObj<UserSummmary>>() {
            @Override
            public void onBefore(BaseRequest request) {
                isLoading = true;
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onSuccess(ResultObj<UserSummmary> resultObj, Call call, Response response) {
                if ((Utils.isState(resultObj.getResultCode())) && (resultObj.getData() != null)) {
                    updateUI(resultObj.getData());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Errors are only logged; h5Urls keeps its previous value, so a later link click
                // can trigger another fetch.
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onAfter(ResultObj<UserSummmary> resultObj, Exception e) {
                isLoading = false;
                LoadingUtil.stopLoadingDialog();
                srl.setRefreshing(false);
            }
        });
    }

    /**
     * A non-empty list opens the recommend page, but only when links are already loaded. An empty
     * list shows the proxy-not-set toast, and a rejected result code shows the server's message.
     */
    private void getRedPacketActivity() {
        OkHttpRequest.getRedPacketActivity(this, new JsonCallback<ResultList<RedPacketInfo>>() {
            @Override
            public void onBefore(BaseRequest request) {
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onSuccess(ResultList<RedPacketInfo> resultList, Call call, Response response) {
                if (Utils.isState(resultList.getResultCode())) {
                    if (Utils.isListNotNull(resultList.getData())) {
                        if (isH5UrlsNotNull()) {
                            startToH5Activity(h5Urls.getRecommend());
                        }
                    } else {
                        showShort(getString(R.string.proxy_is_not_setting_function));
                    }
                } else {
                    showShort(resultList.getMsg());
                }
            }

            @Override
            public void onAfter(ResultList<RedPacketInfo> resultList, Exception e) {
                LoadingUtil.stopLoadingDialog();
            }
        });
    }

    private void showCleanCacheDialog() {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setTitle(getString(R.string.clear_cache));
        dialog.setMessage(getString(R.string.is_clear_cache));
        // On confirm the toast is shown, logout starts LoginActivity, and the dialog is dismissed
        // last.
        dialog.setConfirmClickListener(null, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                showShort(getString(R.string.already_clean_cache));
                logout();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void logout() {
        // The isLogout extra is the only data passed; this method only starts LoginActivity with
        // it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogout", true);
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void contactService() {
        // Refuses while a request runs, since serviceTel may not be filled yet; ACTION_DIAL only
        // opens the dialer with the number prefilled and does not place the call.
        if (isLoading) {
            showShort(getString(R.string.is_loading));
        } else {
            if (TextUtils.isEmpty(serviceTel)) {
                showShort(getString(R.string.service_tel_is_null));
            } else {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel)));
            }
        }
    }

    /**
     * Has a side effect: when links are absent it starts a summary fetch, unless one is running,
     * and returns false so the caller aborts; the user has to tap again after loading.
     */
    private boolean isH5UrlsNotNull() {
        if (h5Urls == null) {
            if (isLoading) {
                showShort(getString(R.string.is_loading));
            } else {
                getUserSummary();
            }
            return false;
        }
        return true;
    }

    private void startToH5Activity(String url) {
        Bundle bundle = new Bundle();
        // The raw link goes through Utils.getH5Url before it is stored under the "url" extra that
        // H5Activity receives.
        bundle.putString("url", Utils.getH5Url(url));
        Intent intent = new Intent(getContext(), H5Activity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Timber.d("setUserVisibleHint: " + isVisibleToUser);
    }

    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceEvent(MsgEvent msgEvent) {
        switch (msgEvent.action){
            case EventConstant.REFRESH_HEADIMAGE :
                // Uses the same getIdnName() prefix as initData, and an empty image falls back to
                // the gender icon.
                updateHeadImage(TextUtils.isEmpty(msgEvent.image) ? "" : SessionCache.get().getIdnName() + msgEvent.image);
                break;
            case EventConstant.REFRESH_NICKNAME :
                updateNickname(msgEvent.name);
                break;
            case EventConstant.REFRESH_COMMUNITY :
                // Accounts without the "oldAccount" flag refresh the community text and fetch the
                // summary again, without checking isLoading first.
                if (!SPUtils.get().getBoolean("oldAccount")) {
                    tv_community.setText(SessionCache.get().getUserInfo().getCommunityName());
                    getUserSummary();
                }
                // Re-checks the Si_Wei flag only when the community has an id, since the request
                // needs it.
                if (SessionCache.get().getUserInfo().getComId() != null) {
                    checkIsSiweiDls();
                }
                break;
            default: break;
        }
    }

    private void updateNickname(String name) {
    }

    @Override
    public void onRefresh() {
        // Ignored while a request is in flight; getUserSummary's onAfter is what stops the
        // spinner.
        if (!isLoading) {
            getUserSummary();
        }
    }

    private void checkIsSiweiDls() {
        // Writes the result to both SessionCache and Constants.IS_SIWEI; the shopping row is not
        // updated here but by the next initData or updateUI.
        OkHttpRequest.isSiWeiDls(SessionCache.get().getUserInfo().getComId(), new JsonCallback<ResultData<Boolean>>() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                isLoading = true;
                LoadingUtil.showLoadingDialog(getContext());
            }

            @Override
            public void onSuccess(ResultData<Boolean> data, Call call, Response response) {
                // A rejected code or null data leaves both flags unchanged.
                if ((Utils.isState(data.getResultCode())) && (data.getData() != null)) {
                    SessionCache.get().setIsSi_Wei(data.getData());
                    Constants.IS_SIWEI = data.getData();
                }
            }

            @Override
            public void onAfter(ResultData<Boolean> booleanResultData, Exception e) {
                super.onAfter(booleanResultData, e);
                isLoading = false;
                LoadingUtil.stopLoadingDialog();
            }
        });
    }

    /**
     * 微信小程序
     *
     * @param path page  路径
     */

    private void wxOpenApplet(String path) {
        IWXAPI wxapi;
        // A new API object is created on each call; the mini program is launched only when WeChat
        // is installed, otherwise a toast is shown.
        wxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        if (wxapi.isWXAppInstalled()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            // An empty path opens the mini program's home page.
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = 0;// 正式版；可选打开 开发版，体验版和正式版
            wxapi.sendReq(req);
        } else {
            ToastUtil.showShort(getContext(), "未检测微信应用,请先安装微信后重试");
        }
    }
}
