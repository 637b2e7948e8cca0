/*
 * Binds each CarInfo to a membership card row. The plate is spread over single-character slots and
 * also shown as one formatted number. The remaining time picks a normal or an expired template by
 * its sign, and the park name, validity range and card type are filled in. A tap on the extension
 * button opens VipCardRenewActivity with the whole CarInfo, using a shared-element transition from
 * the card view on API 21 and later.
 */
package com.cymenia.cloudparking.ui.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.cymenia.cloudparking.mvp.presenter.CPMyCarActivityPresenter;
import com.cymenia.cloudparking.ui.activity.VipCardRenewActivity;
import com.cymenia.cloudparking.utils.DateUtil;
import com.cymenia.cloudparking.utils.StringUtils;

import java.util.List;

public class CPMyCarListAdapter extends BaseQuickAdapter<CarInfo,BaseViewHolder> {
    private CPMyCarActivityPresenter mPresenter;

    public CPMyCarListAdapter(CPMyCarActivityPresenter presenter, List<CarInfo> data) {
        super(R.layout.item_cp_my_car_list,data);
        mPresenter = presenter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CarInfo item) {
        String plateId = StringUtils.checkStrinNull(item.getPlateId());
        int length = plateId.length();
        // For a 7-character plate such as AB12345, A goes to item_car_number_one, the next six
        // characters go to tv_car_number1 to tv_car_number6, and the combined line fills the
        // card_number template with AB and 12345.
        if (length == 7) {//7或8位长度包含省份汉字，其他不合法不截取
            helper.setText(R.id.item_car_number_one, plateId.substring(0, 1))
                  .setText(R.id.tv_car_number1, plateId.substring(1, 2))
                  .setText(R.id.tv_car_number2, plateId.substring(2, 3))
                  .setText(R.id.tv_car_number3, plateId.substring(3, 4))
                  .setText(R.id.tv_car_number4, plateId.substring(4, 5))
                  .setText(R.id.tv_car_number5, plateId.substring(5, 6))
                  .setText(R.id.tv_car_number6, plateId.substring(6, 7))
                  .setText(R.id.item_carnumber, String.format(mContext.getResources().getString(R.string.card_number),
                          plateId.substring(0, 2), plateId.substring(2, length)));
            // setGone with false hides the eighth slot, which a recycled row may still show from
            // an 8-character plate.
            helper.setGone(R.id.tv_car_number7, false);
        } else if (length == 8) {
            // The eighth slot is made visible again before tv_car_number7 receives the last
            // character.
            helper.setGone(R.id.tv_car_number7, true);
            helper.setText(R.id.item_car_number_one, plateId.substring(0, 1))
                  .setText(R.id.tv_car_number1, plateId.substring(1, 2))
                  .setText(R.id.tv_car_number2, plateId.substring(2, 3))
                  .setText(R.id.tv_car_number3, plateId.substring(3, 4))
                  .setText(R.id.tv_car_number4, plateId.substring(4, 5))
                  .setText(R.id.tv_car_number5, plateId.substring(5, 6))
                  .setText(R.id.tv_car_number6, plateId.substring(6, 7))
                  .setText(R.id.tv_car_number7, plateId.substring(7, 8))
                  .setText(R.id.item_carnumber, String.format(mContext.getResources().getString(R.string.card_number),
                          plateId.substring(0, 2), plateId.substring(2, length)));
        } else {//车牌号位数非合法，则不截取，直接显示
            helper.setText(R.id.item_carnumber, R.string.illegal_plateId);//车牌号
        }
        // A leading minus marks time past expiry: "-3" selects card_remain_time_expired and shows
        // 3, while "3" uses card_remain_time. Html.fromHtml renders any markup in those templates.
        String remainTime = StringUtils.checkStrinNull(item.getRemainingTime());
        //加了剩余时间负数
        if (!remainTime.startsWith("-")) {
            helper.setText(R.id.item_time_remain,
                    Html.fromHtml(String.format(mContext.getResources().getString(R.string.card_remain_time), remainTime)));
        } else {
            helper.setText(R.id.item_time_remain, Html.fromHtml(String.format(mContext.getResources().getString(R.string.card_remain_time_expired), remainTime.replaceFirst("-",""))));
        }
        // Both validity dates are formatted with DateUtil.mFormat4yMd1. A card type of "1" shows
        // the year label, and any other value, including empty, shows the month label.
        helper.setText(R.id.item_parkling_lot, String.format(mContext.getResources().getString(R.string.parking_lot), StringUtils.checkStrinNull(item.getParkName())))
              .setText(R.id.item_indate, String.format(mContext.getResources().getString(R.string.indate_time), DateUtil.getFormatDate(StringUtils.checkStrinNull(item.getEffectieTime()), DateUtil.mFormat4yMd1),
                      DateUtil.getFormatDate(StringUtils.checkStrinNull(item.getExpiredTime()), DateUtil.mFormat4yMd1)))
              .setText(R.id.item_cardtype, TextUtils.equals(StringUtils.checkStrinNull(item.getCardType()), "1") ?
                      mContext.getResources().getString(R.string.year) : mContext.getResources().getString(R.string.month))
            .setOnClickListener(R.id.item_extension, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i_renew = new Intent(mContext, VipCardRenewActivity.class);
                    // putExtra accepts item only because CarInfo is Serializable or Parcelable.
                    i_renew.putExtra("data", item);
                    //如果是5.0以上就添加动画
                    if (Build.VERSION.SDK_INT >= 21) {
                        // makeSceneTransitionAnimation exists only from API 21, hence the version
                        // check. The cast needs mContext to be an Activity, and vip_card_parent is
                        // shared under the name "share".
                        mContext.startActivity(i_renew, ActivityOptions.makeSceneTransitionAnimation((Activity) mContext,helper.getView(R.id.vip_card_parent),"share").toBundle());
                    } else {
                        // Older versions start the renew screen without a transition.
                        mContext.startActivity(i_renew);
                    }
                }
            });
        helper.setGone(R.id.item_cardtype, false);
    }
}
