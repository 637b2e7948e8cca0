/*
 * Shows the user's communities in a toolbar spinner and the chosen community's door units in a
 * grid, and lets the user unlock a door or start a video call to it. Data comes from the presenter
 * in a chain: getCommunityList leads to showCommunities, which gives the spinner new entries; the
 * spinner's selection listener then asks for that community's doors; and showDoors fills the grid.
 * Pull-to-refresh runs the same chain with isRefresh set, so the community chosen before is
 * restored. The tapped door's position is kept in a field so the later dialog, permission and call
 * steps all act on that door.
 */
package com.welmelor.app.page.haina5k;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.global.base.BaseMvpProjectActivity;
import com.brirolor.global.util.AppManager;
import com.brirolor.smartentry.activity.CallVideoActivity;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.HaiNa5kMainInterface;
import com.welmelor.app.mvp.presenter.HaiNa5kMainPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Main5kActivity extends BaseMvpProjectActivity<HaiNa5kMainInterface, HaiNa5kMainPresenter>
    implements HaiNa5kMainInterface, View.OnClickListener {
  /**
   * Ties the permission request made in checkCallPermissions to its answer in
   * onRequestPermissionsResult.
   */
  private static final int REQUEST_CODE_CALL = 666;
  private Toolbar mToolbar;
  private Spinner mToolbarSpn;
  private GridView mGridView;
  private MSwipeRefreshLayout mRefreshLayout;
  private SimpleAdapter mDoorsGridAdapter;
  private ArrayAdapter<String> mToolbarSpnAdapter;
  private int mDeniedPermissionCount = 0;
  /**
   * Index into communityList of the community whose doors are shown; it survives refreshes so the
   * same community is reloaded.
   */
  private int mCurCommunityPosition = 0;
  /**
   * Grid position of the last tapped door; jumpToCallAty reads it later, possibly after a
   * permission round-trip, so it must outlive the dialog.
   */
  private int mSelectedDoorPosition = 0;
  // 是否在刷新界面中
  private boolean isRefresh = false;
  // 小区spinner的选择监听事件
  private AdapterView.OnItemSelectedListener mCommunityListener =
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          // During a pull-to-refresh, the saved position is kept and pushed back to the spinner. In
          // both branches the chosen community's doors are then reloaded and the refresh flag is
          // cleared.
          if (isRefresh && mCurCommunityPosition != position
              && mCurCommunityPosition < parent.getCount()) {
            mToolbarSpn.setSelection(mCurCommunityPosition);
          } else {
            mCurCommunityPosition = position;
          }
          mPresenter.getAll5KEquipment(mCurCommunityPosition);
          isRefresh = false;
          // communityList stays null until showCommunities receives a non-null list, so this guard
          // leaves currentCommunity as it was in that case.
          if (communityList != null && communityList.size() > 0) {
            // 判断不为空
            currentCommunity = communityList.get(mCurCommunityPosition);
          }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      };
  private ImageView iv_personal;
  // 获取当前社区
  private List<String> communityList;
  private String currentCommunity;
  // 门口机列表item的点击监听事件
  private AdapterView.OnItemClickListener mDoorListener =
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Stored before the dialog opens because the call path runs later, from the dialog
          // button or the permission callback.
          mSelectedDoorPosition = position;
          showCtrlDoorDialog(position);
        }
      };
  private SwipeRefreshLayout.OnRefreshListener mRefreshListener =
      new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          // Read by the spinner listener so the reloaded list keeps the current community instead
          // of whatever the spinner reports first.
          isRefresh = true;
          mPresenter.getCommunityList();
        }
      };
  private TextView mToolbarTittle;
  private long mExitTime;

  @Override
  protected void onBindView(Bundle savedInstanceState) {
    // Closes the other activities tracked by AppManager before registering this one.
    AppManager.getInstance().finishOtherActivity(Main5kActivity.class);
    AppManager.getInstance().addActivity(this);
    mPresenter.initYZXCall();
    mToolbar = (Toolbar) findViewById(R.id.security_toolbar);
    mToolbarTittle = (TextView) findViewById(R.id.toolbar_tittle);
    initToolBar("");
    setSupportActionBar(mToolbar);
    mToolbarSpn = (Spinner) findViewById(R.id.toolbar_spinner);
    mRefreshLayout = (MSwipeRefreshLayout) findViewById(R.id.security_swipe_refresh_layout);
    mGridView = (GridView) findViewById(R.id.grid_doors);
    iv_personal = (ImageView) findViewById(R.id.iv_personal);
    iv_personal.setOnClickListener(this);

    // Listeners are attached before the first getCommunityList so that the first spinner selection
    // already loads doors.
    mToolbarSpn.setOnItemSelectedListener(mCommunityListener);
    mRefreshLayout.setOnRefreshListener(mRefreshListener);
    mGridView.setOnItemClickListener(mDoorListener);

    mPresenter.getCommunityList();
  }

  /**
   * Blanks the Toolbar's own title; the text goes to a separate TextView only when non-empty, so
   * passing "" keeps whatever text is there.
   */
  private void initToolBar(String s) {
    mToolbar.setTitle("");
    if (!TextUtils.isEmpty(s)) {
      mToolbarTittle.setText(s);
    }
    setTransparentStatusBar();
  }

  /**
   * From KitKat on, lets content lay out beneath the status bar; from Lollipop on, also makes the
   * bar itself transparent.
   */
  private void setTransparentStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      //透明状态栏
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      // 由窗口绘制系统栏背景
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
      }
    }
  }

  @Override
  public void showCommunities(List<String> communities) {
    // A null list keeps the previous communityList but shows an empty spinner, which the
    // visibility line below then hides.
    if (communities != null) {
      communityList = communities;
    } else {
      communities = new ArrayList<>();
    }
    mToolbarSpnAdapter = new ArrayAdapter<>(this, R.layout.black_text_spinner_item, communities);
    mToolbarSpnAdapter.setDropDownViewResource(R.layout.black_text_spinner_dropdown_item);
    mToolbarSpn.setAdapter(mToolbarSpnAdapter);
    initToolBar("");
    mToolbarSpn.setVisibility(communities.size() > 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showDoors(List<Map<String, Object>> mapDoors) {
    List<Map<String, Object>> mapList;
    // A null list gives an empty grid; the adapter binds each map's keys in mFrom to the views in
    // mTo of the item layout.
    if (mapDoors == null) {
      mapList = new ArrayList<>();
    } else {
      mapList = mapDoors;
    }
    mDoorsGridAdapter =
        new SimpleAdapter(
            this,
            mapList,
            R.layout.item_security_door,
            HaiNa5kMainPresenter.mFrom,
            HaiNa5kMainPresenter.mTo);
    mGridView.setAdapter(mDoorsGridAdapter);
    // The loading dialog is stopped whether doors came back or not.
    LoadingUtil.stopLoadingDialog();
  }

  @Override
  public void stopRefresh() {
    if (mRefreshLayout != null) {
      mRefreshLayout.setRefreshing(false);
    }
  }

  @Override
  public String getStrById(int strId, Object... formatArgs) {
    return getString(strId, formatArgs);
  }

  // 点击门口机显示操作对话框
  private void showCtrlDoorDialog(final int position) {
    // An empty name makes the method reload the current community's doors and show a notice
    // instead of the dialog.
    String doorName = mPresenter.getDoorName(position);
    if (TextUtils.isEmpty(doorName)) {
      showShort(getStrById(R.string.refreshing_door_list));
      mPresenter.getAll5KEquipment(mCurCommunityPosition);
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(doorName);
    // The negative button starts a call and the positive button unlocks, so their order on screen
    // follows the platform's button placement.
    builder.setNegativeButton(
        R.string.call_door,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            checkCallPermissions();
          }
        });
    builder.setPositiveButton(
        R.string.unlock,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            mPresenter.unlock(position);
          }
        });
    builder.show();
  }

  // 检查是否拥有权限
  private void checkCallPermissions() {
    // Runtime permissions exist only from Marshmallow on; older versions go straight to the call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      List<String> deniedPermissions =
          findDeniedPermissions(
              Manifest.permission.CAMERA,
              Manifest.permission.RECORD_AUDIO,
              Manifest.permission.CALL_PHONE,
              Manifest.permission.READ_PHONE_STATE);
      if (deniedPermissions != null && deniedPermissions.size() > 0) {
        mDeniedPermissionCount = deniedPermissions.size();
        requestPermissions(deniedPermissions, REQUEST_CODE_CALL);
      } else {
        jumpToCallAty();
      }
    } else {
      jumpToCallAty();
    }
  }

  /**
   * Re-checks the given list and passes only the still-denied entries to the framework's array
   * request; an empty list or all granted only logs.
   */
  public void requestPermissions(List<String> permissionList, int requestCode) {
    if (permissionList.size() > 0) {
      List<String> deniedList =
          findDeniedPermissions(permissionList.toArray(new String[permissionList.size()]));
      Log.d(TAG, "requestPermissions: " + deniedList.toString());
      if (deniedList.size() > 0) {
        requestPermissions(
            deniedList.toArray(new String[deniedList.size()]), requestCode);
      } else {
        Log.i(TAG, "no permission is denied");
      }
    } else {
      Log.i(TAG, "permissions.size() =< 0");
    }
  }

  /**
   * Returns the denied subset in input order; it is empty, never null, when everything is granted.
   */
  public List<String> findDeniedPermissions(String... permissions) {
    List<String> deniedPermissionsList = new ArrayList<>();
    for (String permission : permissions) {
      if (isDeniedPermissions(permission)) {
        Log.d(TAG, "findDeniedPermissions当前手机没有的权限为: " + permission);
        deniedPermissionsList.add(permission);
      }
    }
    return deniedPermissionsList;
  }

  public boolean isDeniedPermissions(String permission) {
    boolean isDeniedPermissions =
        ContextCompat.checkSelfPermission(this, permission)
            == PackageManager.PERMISSION_DENIED;
    Log.d(TAG, "isDeniedPermissions: " + permission + " / " + isDeniedPermissions);
    return isDeniedPermissions;
  }

  // 跳转到通话界面
  private void jumpToCallAty() {
    // Without a CloudCall connection the user sees a notice and must tap Call again; nothing is
    // queued.
    if (!CloudCall.isConnected()) {
      showShort(getStrById(R.string.cloudcall_isConnecting));
      return;
    }
    // 视频对讲界面
    Intent intent = new Intent(this, CallVideoActivity.class);
    // Marks the call as outgoing and passes the selected door's call account to the video screen.
    intent.putExtra("is_call_out", true);
    intent.putExtra("call_client", mPresenter.getDoorCallAccount(mSelectedDoorPosition));
    startActivity(intent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The call starts only when every requested permission is now granted; an empty result, as
    // when the request is cancelled, or any denial does nothing.
    if (requestCode == REQUEST_CODE_CALL && grantResults.length > 0
        && findDeniedPermissions(permissions).isEmpty()) {
      jumpToCallAty();
    }
  }

  @Override
  protected HaiNa5kMainPresenter createMyPresenter() {
    return new HaiNa5kMainPresenter();
  }

  @Override
  protected Object setLayout() {
    return R.layout.activity_5k_main;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {

    // The first press always shows the hint, since mExitTime starts at 0. Example: a press at t
    // stores t; a press at t+1500 finishes, but one at t+2500 shows the hint again.
    if ((System.currentTimeMillis() - mExitTime) > 2000) {
      showShort("再按一次退出程序");
      mExitTime = System.currentTimeMillis();
    } else {
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    // currentCommunity may still be null if no community was selected, and the next page then
    // shows a blank address.
    if (v.getId() == R.id.iv_personal) {
      startActivity(
          new Intent(Main5kActivity.this, Personal5KActivity.class)
              .putExtra("currentCommunity", currentCommunity));
    }
  }

  @Override
  protected boolean isHideStatusBar() {
    return false;
  }
}
