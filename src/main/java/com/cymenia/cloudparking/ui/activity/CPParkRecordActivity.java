/*
 * Shows the user's parking records as a paged list with pull-to-refresh, optionally filtered by a
 * start and end date picked in a dialog. The presenter fetches each page and calls back setData,
 * afterRefresh or loadMoreFail. beginTimeStr and endTimeStr are shared by the refresh, load-more
 * and date-filter paths, so once a date is picked every later request carries it. The page number
 * lives in the presenter: it is reset to 1 before a refresh or filter request and incremented
 * before each load-more request.
 */
package com.cymenia.cloudparking.ui.activity;

import android.app.DatePickerDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarParkingRecord;
import com.cymenia.cloudparking.mvp.presenter.CPParkRecordPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPParkRecordInterface;
import com.cymenia.cloudparking.ui.adapter.CPParkRecordAdapter;
import com.brirolor.code.mvp.view.MvpBaseActivity;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;

import java.util.Calendar;
import java.util.List;

public class CPParkRecordActivity extends MvpBaseActivity<CPParkRecordInterface, CPParkRecordPresenter>
    implements CPParkRecordInterface, View.OnClickListener
{
  private TextView mTitleBack;
  private TextView mTitleCenter;
  private TextView mTitlRight;
  private RecyclerView mRecyclerView;
  private MSwipeRefreshLayout mSwipeRefreshLayout;
  private CPParkRecordAdapter mAdapter;
  //显示开始时间的TextView
  private TextView mTVStartTime;
  //显示结束时间的TextView
  private TextView mTVEndTime;

  /**
   * Both start empty and are set only by the date picker. Whatever they hold is passed unchanged
   * to every getRecordList call.
   */
  private String beginTimeStr = "";
  private String endTimeStr = "";
  @Override
  protected void onBindView(Bundle savedInstanceState)
  {
    mTitleBack = (TextView) findView(R.id.cp_title_back);
    mTitleCenter = (TextView) findView(R.id.cp_center_title);
    mTitlRight = (TextView) findView(R.id.cp_right_icon);
    mTitleCenter.setText("停车记录");
    Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/title_font.otf");
    mTitleCenter.setTypeface(fontFace);
    // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to the
    // icon's intrinsic minimum size first.
    Drawable drawable= getResources().getDrawable(R.drawable.date_icon);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    mTitlRight.setCompoundDrawables(drawable, null, null, null);
    mTitlRight.setVisibility(View.VISIBLE);

    mSwipeRefreshLayout = (MSwipeRefreshLayout) findView(R.id.park_record_swipe_refresh);
    mRecyclerView = (RecyclerView) findView(R.id.rcv_park_record);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    initListeners();
    // Setting the refreshing state from code does not fire the OnRefreshListener, so the first
    // load calls refresh() directly after showing the spinner.
    mSwipeRefreshLayout.setRefreshing(true);
    refresh();
  }

  private void initListeners()
  {
    mTitleBack.setOnClickListener(this);
    mTitlRight.setOnClickListener(this);
    mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == R.id.cp_title_back) {
      finish();
    } else if (id == R.id.cp_right_icon) {
      showTimeSelectDialog();
    }

  }

  /**
   * Builds a new dialog on each call and points mTVStartTime and mTVEndTime at its views, so the
   * date picker always writes into the dialog currently shown. At the end both are prefilled with
   * the dates chosen earlier.
   */
  private void showTimeSelectDialog(){
    final AlertDialog.Builder timeSelectDialog = new AlertDialog.Builder(this);
    View v = LayoutInflater.from(this).inflate(R.layout.dialog_park_record_time_select, null);
    Button confirmSelect = (Button) v.findViewById(R.id.confirm_select);
    mTVStartTime = (TextView) v.findViewById(R.id.select_start_time);
    mTVEndTime = (TextView) v.findViewById(R.id.select_end_time);

    // The custom view and background are set on the window after show(). The width is then set to
    // 85% of the display width, e.g. 1080 px gives 918.
    final AlertDialog dialog = timeSelectDialog.setCancelable(true).create();
    dialog.show();
    Window window = dialog.getWindow();
    window.setContentView(v);
    window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_lock_dialog_bg));
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85);
    window.setAttributes(layoutParams);

    confirmSelect.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // With no date chosen, confirm only closes the dialog. If either date is set, paging
        // restarts at 1 and a request is made with the second flag true, unlike refresh().
        if (TextUtils.isEmpty(beginTimeStr) && TextUtils.isEmpty(endTimeStr)) {
          dialog.dismiss();
        } else {
          mPresenter.setCurPage(1);
          mPresenter.getRecordList(true, true, beginTimeStr, endTimeStr);
          dialog.dismiss();
        }
      }
    });

    mTVStartTime.setOnClickListener(new View.OnClickListener()
    {
      //开始时间
      @Override
      public void onClick(View view)
      {
        showDatePickerDialog(1);
      }
    });

    //结束时间
    mTVEndTime.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        showDatePickerDialog(2);
      }
    });
    mTVStartTime.setText(beginTimeStr);
      mTVEndTime.setText(endTimeStr);
  }

  /**
   * 显示日期选择对话框，参数为1，显示开始日期选择框；参数为其他，显示结束日期选择框
   */
  private void showDatePickerDialog(int type){

    // The picker opens on today's date. The anonymous listener captures type, so each picker
    // writes only its own field and label.
    Calendar mCalendar = Calendar.getInstance();
    DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
    {
      @Override
      public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
      {
        if (type ==1 ){
          // DatePicker months are 0-based, hence the +1. Parts are not zero-padded, so March 5
          // becomes "<year>-3-5".
          beginTimeStr = year + "-" + (month + 1) + "-" + dayOfMonth;
          mTVStartTime.setText(beginTimeStr);
        } else {
          endTimeStr = year + "-" + (month + 1) + "-" + dayOfMonth;
          mTVEndTime.setText(endTimeStr);
        }

      }
    }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
    mDatePickerDialog.show();
  }

  @Override
  protected CPParkRecordPresenter createPresenter()
  {
    return new CPParkRecordPresenter();
  }

  @Override
  protected Object setLayout()
  {
    return R.layout.activity_park_record;
  }

  @Override
  public void setData(boolean isRefresh, List<CarParkingRecord> data)
  {
    // The adapter is created on the first result and then reused, so the load-more listener and
    // animation are attached only once.
    if (mAdapter == null) {
      mAdapter = new CPParkRecordAdapter(mPresenter, data);
      mAdapter.setOnLoadMoreListener(mLoadMoreListener);
      mAdapter.openLoadAnimation(3);
      mRecyclerView.setAdapter(mAdapter);
    }

    // A null list counts as zero items, which also marks the end of loading. On refresh, null is
    // still handed to setNewData.
    int size = data == null ? 0 : data.size();

    if (isRefresh) {
      mAdapter.setNewData(data);
    } else {
      if (size > 0) {
        mAdapter.addData(data);
      }
    }
    // Ten items per page is treated as a full page. For example, 7 items ends load-more, while 10
    // items keeps it open for the next page.
    if (size < 10) {
      mAdapter.loadMoreEnd(isRefresh);
    } else {
      mAdapter.loadMoreComplete();
    }
  }

  /**
   * Keeps the current date strings, so a swipe refresh stays inside any chosen date range.
   */
  private void refresh()
  {
    mPresenter.setCurPage(1);
    mPresenter.getRecordList(true, false, beginTimeStr, endTimeStr);
  }
  @Override
  public void loadMoreFail()
  {
    // The adapter may not exist yet if the first request failed. The swipe spinner is stopped
    // either way.
    if (mAdapter != null) {
      mAdapter.loadMoreFail();
    }
    mSwipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void afterRefresh()
  {
    if (mAdapter != null) {
      // Turns load-more back on after a refresh finishes and stops the spinner started by onCreate
      // or a swipe.
      mAdapter.setEnableLoadMore(true);
    }
    mSwipeRefreshLayout.setRefreshing(false);
  }

  private SwipeRefreshLayout.OnRefreshListener mRefreshListener =
      new SwipeRefreshLayout.OnRefreshListener()
  {
    /**
     * Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh()
    {
      refresh();
    }
  };

  private BaseQuickAdapter.RequestLoadMoreListener mLoadMoreListener =
      new BaseQuickAdapter.RequestLoadMoreListener()
  {
    @Override
    public void onLoadMoreRequested()
    {
      Log.d("lmy", "回调加载更多~");
      // The page is incremented before the request, so the first argument is true only if the
      // presenter's page ends up at 1.
      mPresenter.addCurPage();
      mPresenter.getRecordList(mPresenter.getCurPage() == 1, false, beginTimeStr, endTimeStr);
    }
  };
}
