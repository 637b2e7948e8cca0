/*
 * Binds alarm messages into list rows showing content, time and a type label. The label comes from
 * scanning every AlarmType constant for one whose integer key, written in decimal, equals the
 * message's type string. The adapter keeps the same list object the caller passes in and reads it
 * at bind time, so the caller updates rows by changing that list and notifying the adapter.
 */
package com.brirolor.smarthome.page.alarminfo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecycleAdapter;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.SmartWarnMsg;
import com.brirolor.smarthome.enums.AlarmType;
import com.brirolor.smarthome.enums.keyandname.IKeyAndName;

import java.util.List;

/**
 * 报警信息列表的适配器
 **/
public class AlarmInfoAdapter extends LoadMoreRecycleAdapter<AlarmInfoAdapter.MHolder> {

  /**
   * Filled once from AlarmType.values() and scanned in order on every bind; the first matching key
   * wins.
   */
  private IKeyAndName[] iKeyAndNames;
  private final Context CONTEXT;
  private final List<SmartWarnMsg> DATA;

  public AlarmInfoAdapter(Context context, List<SmartWarnMsg> data, boolean hasHeaderView) {
    super(data, hasHeaderView);
    CONTEXT = context;
    DATA = data;
    iKeyAndNames = AlarmType.values();
  }

  @Override
  public MHolder createMViewHolder(ViewGroup parent, int viewType) {
    View item = LayoutInflater.from(CONTEXT).inflate(R.layout.item_alarm_info, parent, false);
    return new MHolder(item);
  }

  @Override
  public void onBindMViewHolder(MHolder holder, int position) {
    // Content and time are set on every bind, so a recycled holder never keeps an earlier row's
    // text.
    SmartWarnMsg smartWarnMsg = DATA.get(position);
    holder.tv_alarmContent.setText(smartWarnMsg.getWarn_content());
    holder.tv_alarmTime.setText(smartWarnMsg.getCtime());
    try {
      // The warn type string is compared with each key in decimal form, so key 3 matches "3" but
      // not "03". A null type matches nothing. With no match, tv_alarmType is left empty.
      holder.tv_alarmType.setText("");
      for (IKeyAndName iKeyAndName : iKeyAndNames) {
        if (String.valueOf(iKeyAndName.getKey()).equals(smartWarnMsg.getWarn_type())) {
          holder.tv_alarmType.setText("类型：" + iKeyAndName.getName());
          break;
        }
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemType(int position) {
    return 0;
  }

  /**
   * Holds the row's views, found once when the row is inflated so binding does not search the
   * layout again.
   */
  class MHolder extends RecyclerView.ViewHolder {
    View itemView;
    View container;
    TextView tv_alarmType;
    TextView tv_alarmContent;
    TextView tv_alarmTime;

    MHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      container = itemView.findViewById(R.id.imv_containerconta);
      tv_alarmType = (TextView) itemView.findViewById(R.id.tv_alarmType);
      tv_alarmContent = (TextView) itemView.findViewById(R.id.tv_alarmContent);
      tv_alarmTime = (TextView) itemView.findViewById(R.id.tv_alarmTime);
    }
  }
}
