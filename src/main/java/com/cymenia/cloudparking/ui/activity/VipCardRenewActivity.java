/*
 * Shows a VIP card's details from the launching Intent and lets the user renew it for a whole year
 * or for 1 to 12 months, then asks the presenter to create the renewal. onBindView finds every
 * view, wires the listeners and fills the details from the CarInfo extra "data". That CarInfo is
 * kept in carInfo and read again when the renew button is pressed. The presenter answers through
 * toPay, which opens the payment screen. A successful PayResultEvent arriving over EventBus closes
 * this screen.
 */
package com.cymenia.cloudparking.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.cymenia.cloudparking.entity.cloudparkingentity.CardRenewBean;
import com.cymenia.cloudparking.eventbus.event.PayResultEvent;
import com.cymenia.cloudparking.mvp.presenter.CPVipCardRenewPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPVipCardRenewInterface;
import com.cymenia.cloudparking.utils.DateUtil;
import com.cymenia.cloudparking.utils.StringUtils;
import com.brirolor.code.mvp.view.MvpBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @explain vip车辆续期页面
 */
public class VipCardRenewActivity extends MvpBaseActivity<CPVipCardRenewInterface, CPVipCardRenewPresenter>
        implements CPVipCardRenewInterface, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView mTitleBack, mTitleCenter;
    private CarInfo carInfo;
    private TextView mTVparklot,
            mTVindate,
            mTVnumber,
            mTVcardtyper,
            mTVtimeremain;

    //底部
    private TextView mTVcancel, mTVrenew;
    //切换年月
    private RadioGroup mRGcheck;

    private TextView mTVreduce, mTVadd, mTVcount;

    private TextView mTitlRight;
    /**
     * Months to renew in month mode. onClick keeps it within 1 to 12 and writes it into mTVcount
     * after each change.
     */
    private int cardCount = 1;


    /**
     * Delivered on the main thread because it calls finish. It is registered only because
     * useEventBus returns true. A failed payment leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayResultEvent event) {
        if (event.isPaySuccess())
            finish();
    }

    private void initListeners() {
        mTitleBack.setOnClickListener(this);
        mRGcheck.setOnCheckedChangeListener(this);
        mTVcancel.setOnClickListener(this);
        mTVrenew.setOnClickListener(this);

        mTVreduce.setOnClickListener(this);
        mTVadd.setOnClickListener(this);

        mTVcount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // This changes only the look of the buttons: reduce turns gray at "1" and add turns
            // gray at "12". The 1 to 12 limits themselves are enforced in onClick. The text is
            // trimmed before comparing, and any other text, including empty, gives both buttons
            // the theme background.
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.equals("1", editable.toString().trim())) {
                    mTVreduce.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_radius_left));
                } else {
                    mTVreduce.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_theme_radius_left));
                }

                if (TextUtils.equals("12", editable.toString().trim())) {
                    mTVadd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_radius_right));
                } else {
                    mTVadd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_theme_radius_right));
                }
            }
        });

    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        mTitleBack = findView(R.id.cp_title_back);
        mTitleCenter = findView(R.id.cp_center_title);
        mTitleCenter.setText(R.string.card_renew);

        Typeface mFace = Typeface.createFromAsset(getAssets(), "fonts/title_font.otf");
        mTitleCenter.setTypeface(mFace);


        // The car number row and the extension item are hidden on this screen.
        findView(R.id.car_number_parent).setVisibility(View.GONE);
        findView(R.id.item_extension).setVisibility(View.GONE);
        mTVparklot = findView(R.id.item_parkling_lot);
        mTVindate = findView(R.id.item_indate);
        mTVnumber = findView(R.id.item_carnumber);
        mTVcardtyper = findView(R.id.item_cardtype);
        mTVtimeremain = findView(R.id.item_time_remain);
        //底部按钮
        mTVcancel = findView(R.id.btn_renew_cancel);
        mTVrenew = findView(R.id.btn_renew_sure);

        //切换年月
        mRGcheck = findView(R.id.rg_check_card);

        mTVreduce = findView(R.id.vip_renew_reduce);
        mTVadd = findView(R.id.vip_renew_add);
        mTVcount = findView(R.id.vip_renew_count);

        // Must run after all the findView calls above, because it dereferences those fields.
        initListeners();
        setVipCardData();

    }

    private void setVipCardData() {
        // The launching Intent must carry a CarInfo under "data": carInfo is dereferenced
        // immediately here and again in onClick.
        carInfo = getIntent().getParcelableExtra("data");
        mTVparklot.setText(String.format(getResources().getString(R.string.parking_lot), carInfo.getParkName()));
        String inTime = DateUtil.getFormatDate(carInfo.getEffectieTime(), DateUtil.mFormat4yMd1);
        String outTime = DateUtil.getFormatDate(carInfo.getExpiredTime(), DateUtil.mFormat4yMd1);
        mTVindate.setText(String.format(getResources().getString(R.string.indate_time), inTime, outTime));
        String strCarnumber = StringUtils.checkStrinNull(carInfo.getPlateId());
        // The plate is split after its second character, so "AB12345" is shown as "AB" and
        // "12345". The plate needs at least two characters or substring throws.
        mTVnumber.setText(String.format(getResources().getString(R.string.card_number), strCarnumber.substring(0, 2), strCarnumber.substring(2, strCarnumber.length())));
        // A card type of "1" gives the year label and anything else gives the month label, though
        // the view is hidden on the next line.
        mTVcardtyper.setText(TextUtils.equals("1", carInfo.getCardType()) ? getResources().getString(R.string.year) : getResources().getString(R.string.month));
        mTVcardtyper.setVisibility(View.GONE);
        String remainTime = StringUtils.checkStrinNull(carInfo.getRemainingTime());
        //正负
        if (remainTime.startsWith("-")) {
            mTVtimeremain.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_remain_time_expired), remainTime.replaceFirst("-", ""))));
        } else {
            mTVtimeremain.setText(Html.fromHtml(String.format(getResources().getString(R.string.card_remain_time), remainTime)));
        }

    }

    /**
     * Only the year button counts as year mode. Any other state, including nothing checked, is
     * treated as month mode.
     */
    private boolean isYearSelect() {
        return mRGcheck.getCheckedRadioButtonId() == R.id.rb_renew_year;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cp_title_back:
                ActivityCompat.finishAfterTransition(this);
                break;
            case R.id.btn_renew_cancel:
                ActivityCompat.finishAfterTransition(this);
                break;
            case R.id.btn_renew_sure:
                // Sends the plate, the park id, the period ("12" in year mode, otherwise cardCount
                // as text, e.g. "3") and the current expiry time formatted with mFormat4All. The
                // ternary binds before the concatenation, so "" + cardCount is only the else
                // branch.
                mPresenter.renewCard(carInfo.getPlateId(), carInfo.getParkId(), isYearSelect() ? "12" : "" + cardCount, DateUtil.getFormatDate(carInfo.getExpiredTime(), DateUtil.mFormat4All));
                break;
            case R.id.vip_renew_add:
                // At the upper limit the click is ignored; returning here has the same effect as
                // break.
                if (cardCount == 12) return;
                cardCount = cardCount + 1;
                mTVcount.setText("" + cardCount);
                break;
            case R.id.vip_renew_reduce:
                if (cardCount == 1) return;
                cardCount = cardCount - 1;
                mTVcount.setText("" + cardCount);
                break;
        }
    }

    @Override
    public void toPay(CardRenewBean cardRenewBean) {
        Intent intent = new Intent(this, CPOrderPayActivity.class);

        intent.putExtra("data1", cardRenewBean);
        // The payment screen gets true when the year option is selected and false for month mode.
        intent.putExtra("type", isYearSelect());

        // On API 21 and above, vip_card_parent is shared into the payment screen under the
        // transition name "share". Older versions start it without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(this, findView(R.id.vip_card_parent), "share");
            startActivity(intent, activityOptions.toBundle());
        } else
            startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // In year mode the add and reduce buttons are disabled but cardCount is kept, so switching
        // back to month mode restores the earlier count.
        if (checkedId == R.id.rb_renew_month) {
            mTVadd.setEnabled(true);
            mTVreduce.setEnabled(true);
        } else if (checkedId == R.id.rb_renew_year) {
            mTVadd.setEnabled(false);
            mTVreduce.setEnabled(false);
        }
    }

    @Override
    protected CPVipCardRenewPresenter createPresenter() {
        return new CPVipCardRenewPresenter();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_vip_renew;
    }

}
