/*
 * Pays for a single parking order: it reads the order from the Intent, shows only the channels the
 * presenter enables, and starts an Alipay or WeChat payment through the presenter. Alipay results
 * arrive as Messages on mAliPayHandler, and WeChat results and a separate pay-result broadcast
 * arrive through mReceiver. A success code from either channel shows loading and waits 3 s for
 * that broadcast. If it has not arrived, the activity finishes with -200, and if it has,
 * mPaySuccessfulRun finishes with 200. hasPayResult and isPause are shared between the receiver,
 * both runnables and the lifecycle so that success is shown only while the screen is resumed.
 */
package com.cymenia.cloudparking.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.entity.cloudparkingentity.PLOrder;
import com.cymenia.cloudparking.entity.push.Extras;
import com.cymenia.cloudparking.mvp.presenter.CPPayChannelActivityPresenter;
import com.cymenia.cloudparking.mvp.viewInterface.CPPayChannelInterface;
import com.cymenia.cloudparking.ui.view.TopBar;
import com.cymenia.cloudparking.utils.TxtUtil;

public class CPPayChannelActivity extends CPBaseActivity<CPPayChannelInterface, CPPayChannelActivityPresenter> implements CPPayChannelInterface
{
  /**
   * Intent key for a serializable PLOrder; without it, the "extras" key is tried instead.
   */
  public final static String ORDER = "order";
  /**
   * 支付方式
   */
  public final static String TYPE = "type";
  private LinearLayout mLlyAli;
  private LinearLayout mLlyWx;
  private TopBar mTopBar;
  private TextView mTxtTitle;
  private TextView mTxtOrderId;
  private TextView mTxtTotal;
  private TextView mTxtCreateTime;
  private TextView mTxtPayTime;
  private RelativeLayout mRLyOrderFooter;

  /**
   * Becomes true once the pay-result broadcast arrives and never goes back. mPayWaitingRun and
   * onResume both read it.
   */
  private Boolean hasPayResult = false;

  /**
   * True from onPause until onResume. While it is set, the success runnable is left for onResume
   * to post.
   */
  private boolean isPause = false;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cp_pay_channel);
    // getExtras runs first so the presenter holds the order before channels are requested. init
    // must bind the views before getChannelList, whose callbacks showAliPay and showWxPay make
    // them visible.
    getExtras();
    regReceiver();
    init();
    mPresenter.getChannelList();
  }

  /**
   * 注册PAY结果广播
   */
  private void regReceiver()
  {
    // Both actions are handled by mReceiver. It stays registered until onDestroy.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.brirolor.wxpay.result");
    filter.addAction("com.brirolor.cp.pay.result");
    registerReceiver(mReceiver, filter);
  }

  /**
   * 获取Intent中Extras信息
   */
  private void getExtras()
  {
    // The ORDER extra is preferred over "extras", which the presenter converts into order info.
    // Setup counts as successful only if the presenter then holds an order. Otherwise, including
    // when there is no Intent, a retry message is shown and the activity finishes with -200.
    if (getIntent() != null)
    {
      if (getIntent().hasExtra(ORDER))
      {
        PLOrder order = (PLOrder) getIntent().getSerializableExtra(ORDER);
        Log.i(TAG, "getExtras: " + order.toString());
        mPresenter.setPLOrderInfo((PLOrder) getIntent().getSerializableExtra(ORDER));
      }
      else if (getIntent().hasExtra("extras"))
      {
        Extras extras = (Extras) getIntent().getSerializableExtra("extras");
        mPresenter.turn2OrderInfo(extras);
      }
      if (mPresenter.getOrderInfo() != null)
      {
        Log.d(TAG, "order != null " + mPresenter.getOrderInfo().toString());
        return;
      }
    }
    showMsg(R.string.try_again);
    toFinish(-200);
  }

  /**
   * 初始化View及 显示值
   */
  private void init()
  {
    mTopBar = (TopBar) $(R.id.topbar_cp);
    mTopBar.hideBtnSearch();
    mTopBar.hideBtnMy();
    mTopBar.showTitle(this, R.string.order_pay);
    //支付
    mLlyAli = (LinearLayout) $(R.id.lly_ali_pay);
    mLlyAli.setVisibility(View.GONE);
    mLlyWx = (LinearLayout) $(R.id.lly_wx_pay);
    mLlyWx.setVisibility(View.GONE);
    //订单
    mTxtTitle = (TextView) $(R.id.txt_order_title);
    mTxtOrderId = (TextView) $(R.id.txt_order_id);
    mTxtTotal = (TextView) $(R.id.txt_order_total);
    mTxtCreateTime = (TextView) $(R.id.txt_order_create_time);
    mTxtPayTime = (TextView) $(R.id.txt_order_pay_time);
    mTxtPayTime.setVisibility(View.GONE);
    mRLyOrderFooter = (RelativeLayout) $(R.id.rly_order_footer);
    mRLyOrderFooter.setVisibility(View.GONE);
  }

  /**
   * 显示等待支付结果弹窗
   */
  private void waitingPayResult()
  {
    // The loading dialog stays up until mPayWaitingRun or mPaySuccessfulRun hides it, 3000 ms
    // later at the earliest.
    showLoading();
    mAliPayHandler.postDelayed(mPayWaitingRun, 3 * 1000);
  }

  @Override
  protected CPPayChannelActivityPresenter createPresenter()
  {
    return new CPPayChannelActivityPresenter();
  }

  /**
   * 统一点击事件处理
   *
   * @param view view
   */
  @Override
  public void onXmlClick(View view)
  {
    int id = view.getId();
    if (id == R.id.imgBtn_topBar_back)
    {
      finish();
    }
    else if (id == R.id.lly_ali_pay)
    {
      mPresenter.getAliPayInfo(this, mAliPayHandler);
    }
    else if (id == R.id.lly_wx_pay)
    {
      mPresenter.getWxPayInfo(this);
    }
  }

  private Handler mAliPayHandler = new Handler()
  {
    @Override
    public void dispatchMessage(Message msg)
    {
      // The super call must come first, because it runs the callbacks of Runnables posted to this
      // handler. Without it, the waiting and success runnables would never run. Those posts carry
      // what 0, so the switch ignores them.
      super.dispatchMessage(msg);
      switch (msg.what)
      {
        // 支付宝支付
        case 1:
          // 获取支付返回结果信息（并不准确支付是否成功）
          switch (msg.arg1)
          {
            // Only arg1 9000 leads to the confirmation wait. 8000 shows the pending message and
            // finishes with -200, 6001 and 6002 only show a message and leave the user on this
            // screen, and any other code shows the fail message.
            case 9000:
              //处理支付结果
              //本地充值加回调机制 建议以后台查询的结果为准
              waitingPayResult();
              break;
            case 8000:
              showMsg(R.string.pay_waiting);
              toFinish(-200);
              break;
            case 6001:
              showMsg(R.string.pay_cancel);
              break;
            case 6002:
              showMsg(R.string.try_again);
              break;
            default:
              Log.w(TAG, "ali h pay fail");
              showMsg(R.string.pay_fail);
              break;
          }
          break;
      }
    }
  };

  private BroadcastReceiver mReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.w(TAG, "wx r " + intent.getAction());
      if ("com.brirolor.wxpay.result".equals(intent.getAction()))
      {
        // A missing extra defaults to 1, which falls to the default branch: a pending message and
        // a finish with -200. 0 waits for confirmation, -1 shows failure and -2 shows
        // cancellation.
        int result = intent.getIntExtra("result", 1);
        switch (result)
        {
          case (0):
            waitingPayResult();
            break;
          case (-1):
            showMsg(R.string.pay_fail);
            break;
          case (-2):
            showMsg(R.string.pay_cancel);
            break;
          default:
            showMsg(R.string.pay_waiting);
            toFinish(-200);
            break;
        }
      }
      else if ("com.brirolor.cp.pay.result".equals(intent.getAction()))
      {
        synchronized (hasPayResult)
        {
          hasPayResult = true;
          if (!isPause)
          {
            // Success is shown 200 ms later only while resumed. If paused, onResume posts it
            // instead.
            mAliPayHandler.postDelayed(mPaySuccessfulRun, 200);
          }
        }
      }
    }
  };

  private Runnable mPayWaitingRun = new Runnable()
  {
    @Override
    public void run()
    {
      synchronized (hasPayResult)
      {
        // Does nothing if the pay-result broadcast already arrived, leaving the finish to
        // mPaySuccessfulRun.
        if (!hasPayResult)
        {
          hideLoading();
          showMsg(R.string.pay_waiting);
          toFinish(-200);
        }
      }
    }
  };

  private Runnable mPaySuccessfulRun = new Runnable()
  {
    @Override
    public void run()
    {
      hideLoading();
      showMsg(R.string.pay_successful);
      toFinish(200);
    }
  };



  @Override
  protected void onResume()
  {
    super.onResume();
    synchronized (hasPayResult)
    {
      isPause = false;
      if (hasPayResult)
      {
        // Shows a success that arrived while the screen was paused.
        mAliPayHandler.postDelayed(mPaySuccessfulRun, 200);
      }
    }
  }

  @Override
  protected void onPause()
  {
    isPause = true;
    super.onPause();
  }

  @Override
  protected void onDestroy()
  {
    // Undoes regReceiver and drops pending runnables, so neither the receiver nor a delayed finish
    // acts on a destroyed activity.
    unregisterReceiver(mReceiver);
    mAliPayHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  /**
   * 显示支付宝支付
   */
  @Override
  public void showAliPay()
  {
    mLlyAli.setVisibility(View.VISIBLE);
  }

  /**
   * 显示微信支付
   */
  @Override
  public void showWxPay()
  {
    mLlyWx.setVisibility(View.VISIBLE);
  }

  @Override
  public void showOrderInfo()
  {
    // Fields are filled only when the presenter's check on the order passes. Otherwise they keep
    // their layout defaults.
    if (mPresenter.checkOrderInfo())
    {
      mTxtTitle.setText(mPresenter.getOrderInfo().getName());
      mTxtOrderId.setText(strFormat(R.string.order_id_colon, mPresenter.getOrderInfo().getID()));
      mTxtTotal.setText(strFormat(R.string.total_colon, TxtUtil.getTwoDecimalPlaces(mPresenter.getOrderInfo().getFee(), 100)));
      mTxtCreateTime.setText(strFormat(R.string.create_time_colon, mPresenter.getOrderInfo().getOrderTime()));
    }
  }

  @Override
  public void toFinish(int result)
  {
    // The caller gets 200 after a confirmed payment and -200 for every other exit through this
    // method.
    setResult(result);
    finish();
  }
}
