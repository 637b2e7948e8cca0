/*
 * Security management home screen: a toolbar spinner lists communities and a grid shows the door
 * units of the selected community, each offering unlock, reboot and video call. onBindView wires
 * the listeners and asks the presenter for communities. showCommunities fills the spinner, and the
 * spinner's selection callback asks for that community's doors, which showDoors puts in the grid.
 * A door tap opens an action dialog; a call must pass an authorization flag and runtime permission
 * checks before CallVideoActivity starts. The "oldAccount" preference, read once at bind time into
 * isOldAcc, picks the old or ByPost presenter method for every request.
 */
package com.welmelor.app.page.haina;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirolor.call.CloudCall;
import com.brirolor.global.base.BaseMvpProjectActivity;
import com.brirolor.global.util.AppManager;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.activity.CallVideoActivity;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.activity.LoginActivity;
import com.welmelor.app.mvp.mvpinterface.SecurityMainInterface;
import com.welmelor.app.mvp.presenter.SecurityMainPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 安防管理主页（显示门口机列表等）
 */
public class SecurityMainActivity extends BaseMvpProjectActivity<SecurityMainInterface, SecurityMainPresenter>
        implements SecurityMainInterface{

    /**
     * Matched in onRequestPermissionsResult; results that carry any other request code are ignored
     * there.
     */
    private static final int REQUEST_CODE_CALL = 666; // 呼叫相关权限的请求码
    private static final int REQUEST_CODE_STORAGE = 777; // 申请读写权限请求码

	private Toolbar mToolbar;
    private TextView mToolbarTittle;
	private Spinner mToolbarSpn; // 标题栏中的小区下拉列表
	private ArrayAdapter<String> mToolbarSpnAdapter; // 标题栏小区下拉列表适配器

    private MSwipeRefreshLayout mRefreshLayout; // 下拉控件
	private GridView mGridView; // 门列表
	private SimpleAdapter mDoorsGridAdapter; // 门列表适配器

    private int mDeniedPermissionCount = 0; // 权限列表中被拒绝的权限数量
    /**
     * Spinner index that is also passed to the presenter as the community index for door requests;
     * it is kept across refreshes so a rebuilt list returns to the same community.
     */
    private int mCurCommunityPosition = 0; // 当前所选小区位置（默认为0）
    /**
     * Set by a door tap before the action dialog opens and read later by jumpToCallAty to pick the
     * call account, so it always refers to the most recently tapped grid item.
     */
    private int mSelectedDoorPosition = 0; // 所选门口机位置（默认为0）

    /**
     * True only from a pull-to-refresh until the next spinner selection callback, which clears it;
     * while it is true that callback restores the remembered community instead of taking the
     * reported position.
     */
    private boolean isRefresh = false; // 标志是否为刷新

    private boolean isOldAcc = false; // 标识是否为旧账号


    @Override
    protected void onBindView(Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(this);
		
		mToolbar = (Toolbar) findViewById(R.id.security_toolbar);
        mToolbarTittle = (TextView) findViewById(R.id.toolbar_tittle);
        initToolBar("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        setImmsersionToolbar(mToolbar);
		
		mToolbarSpn = (Spinner) findViewById(R.id.toolbar_spinner);

        mRefreshLayout = (MSwipeRefreshLayout) findViewById(R.id.security_swipe_refresh_layout);
        mGridView = (GridView) findViewById(R.id.grid_doors);
        
		// 监听标题栏中小区列表
        mToolbarSpn.setOnItemSelectedListener(mCommunityListener);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mGridView.setOnItemClickListener(mDoorListener);

        // 获取小区列表
        isOldAcc = SPUtils.get().getBoolean("oldAccount");
        // Read only once here, so a later change to the preference has no effect on this instance.
        if(isOldAcc){
            mPresenter.getCommunityList();
        }else{
            mPresenter.getCommunityListByPost();
        }
    }

    private void initToolBar(String text) {
        // The built-in title is always cleared; the custom title view is overwritten only for
        // non-empty text, so initToolBar("") leaves its current text unchanged.
        mToolbar.setTitle("");
        if (!TextUtils.isEmpty(text))
            mToolbarTittle.setText(text);
    }
    
	/**
	 * 刷新小区列表
	 * 
	 * @param  communities - 小区列表信息
	 */
    @Override
	public void showCommunities(List<String> communities) {
        List<String> temp;
        // A null list keeps the previously stored communityList, which still feeds
        // currentCommunity, but shows an empty spinner that is then hidden.
        if (communities != null) {
            this.communityList = communities;
            temp = communities;
        } else
            temp = new ArrayList<>();

        // A new adapter is built on each call instead of updating the old one; the door list is
        // loaded from the spinner's selection callback, not from here.
        mToolbarSpnAdapter = new ArrayAdapter<>(this, R.layout.white_text_spinner_item, temp);
        mToolbarSpnAdapter.setDropDownViewResource(R.layout.black_text_spinner_dropdown_item);
        mToolbarSpn.setAdapter(mToolbarSpnAdapter);

        initToolBar("");
        // The spinner is hidden when there are no communities, as with null or empty input.
        mToolbarSpn.setVisibility(temp.size() > 0 ? View.VISIBLE : View.GONE);
    }
    
    /**
	 * 刷新门口机列表
	 * 
	 * @param  doors - 门口机列表信息
	 */
	@Override
	public void showDoors(List<Map<String, Object>> doors) {
        List<Map<String, Object>> temp;
        //如果传入的数据为空，则把temp设值为空的数据
        if (doors != null) {
            temp = doors;
        } else
            temp = new ArrayList<>();

        // Rows are bound by mapping the presenter's static mFrom keys to the mTo view ids of
        // item_security_door; grid positions are passed straight to the presenter as door indexes.
        mDoorsGridAdapter = new SimpleAdapter(this, temp, R.layout.item_security_door,
                SecurityMainPresenter.mFrom, SecurityMainPresenter.mTo);
        mGridView.setAdapter(mDoorsGridAdapter);
        // Closes the loading dialog whenever a list is shown, including an empty one.
        LoadingUtil.stopLoadingDialog();
    }

    // 门口机列表点击事件
    private AdapterView.OnItemClickListener mDoorListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelectedDoorPosition = position;
            showCtrlDoorDialog(position);
        }
    };

    // 下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Marks the next spinner callback as refresh-driven, so the current community is
            // restored rather than reset.
            isRefresh = true;
            if(isOldAcc){
                mPresenter.getCommunityList();
            }else{
                mPresenter.getCommunityListByPost();
            }

        }
    };

    // 小区列表选择监听
    private String currentCommunity;
    private List<String> communityList;
    private AdapterView.OnItemSelectedListener mCommunityListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


            // Example: with community 2 remembered and three items, a rebuilt list may report
            // position 0; because isRefresh is set and 2 < 3, the spinner is put back on 2, and
            // doors are still requested for 2. If the remembered index is no longer in range, the
            // reported position is taken instead.
            if (isRefresh && mCurCommunityPosition != position && mCurCommunityPosition < parent.getCount()) {
                mToolbarSpn.setSelection(mCurCommunityPosition);
            } else {
                mCurCommunityPosition = position; // 记录当前小区位置
            }
            // 获取所选小区下的门口机列表
            if(isOldAcc){
                mPresenter.getAllDoors(mCurCommunityPosition);
            }else{
                mPresenter.getAllDoorsByPost(mCurCommunityPosition);
            }
            // Cleared after the first callback that follows a refresh, so later picks by the user
            // are taken as they are.
            isRefresh = false;
            //记录当前小区
            if (communityList != null && communityList.size() > 0)
                currentCommunity = communityList.get(mCurCommunityPosition);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //没有条目被选择的时候会回调
        }
    };

    // 立即呼叫
    private void jumpToCallAty() {
        // Without a connected cloud-call session the user only sees a connecting notice, and no
        // call screen starts until call is tapped again.
        if (!CloudCall.isConnected()) {
            showShort(getStrById(R.string.cloudcall_isConnecting));
            return;
        }
        Intent intent = new Intent(SecurityMainActivity.this, CallVideoActivity.class);
        intent.putExtra("is_call_out", true);
        // The account belongs to the door from the last grid tap.
        intent.putExtra("call_client", mPresenter.getDoorCallAccount(mSelectedDoorPosition));
        startActivity(intent);
    }


    // 弹出门口机操作对话框（重启、呼叫、开锁）
    private void showCtrlDoorDialog(final int position) {
        String doorName = mPresenter.getDoorName(position); // 根据位置获取门口机名称
        // An empty name means the presenter has no data for this position; instead of showing a
        // dialog, the door list is requested again for the current community.
        if (TextUtils.isEmpty(doorName)) {
            showShort(getStrById(R.string.refreshing_door_list));
            // 设备数据未同步，刷新门口机列表
            if(isOldAcc){
                mPresenter.getAllDoors(mCurCommunityPosition);
            }else{
                mPresenter.getAllDoorsByPost(mCurCommunityPosition);
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(doorName);
        // Reboot only opens a second confirmation dialog, and the request is sent from there.
        builder.setNeutralButton(R.string.reboot_door, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showRebootDialog(position);
            }
        });
        builder.setNegativeButton(R.string.call_door, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Calling goes through the authorization and permission checks; jumpToCallAty runs
                // at once only when nothing is missing.
                checkCallPermissions();
            }
        });

        builder.setPositiveButton(R.string.unlock, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(isOldAcc){
                    mPresenter.unlock(position);
                }else{
                    mPresenter.unlockByPost(position);
                }
            }
        });
        // 弹框
        builder.show();
    }

    // 权限相关
     /**
     * 拨号相关的权限(6.0动态申请权限) / 是否拥有访问硬件权限
     */
    private void checkCallPermissions() {
        // Talk permission comes from the session's security data; when it is false nothing is
        // requested and no call starts.
        boolean isTalkable = SessionCache.get().getSecurity().isAppTalkable();
        if (!isTalkable) {
            showShort(getStrById(R.string.call_is_not_authorized));
            return;
        }
        // Below Android 6.0 permissions are granted at install time, so the runtime check is
        // skipped and the call starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> perms = findDeniedPermissions( // 6.0动态权限申请
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_PHONE_STATE);
            if (perms != null && perms.size() > 0) {
                mDeniedPermissionCount = perms.size();
                // The call then resumes in onRequestPermissionsResult, not here.
                requestPermissions(perms, REQUEST_CODE_CALL); // 请求获取权限
                return;
            }
        }
        jumpToCallAty();
    }

    /**
     * 根据权限列表 批量申请权限
     */
    public void requestPermissions(List<String> permissions, int requestCode) {

        // Filters the list again and hands only still-denied entries to the framework's array
        // overload; an empty list, or one with nothing denied, shows no dialog and produces no
        // result callback.
        if (permissions.size() > 0) {
            List<String> deniedPermissions=findDeniedPermissions(permissions.toArray(new String[permissions.size()]));
            Log.d(TAG, "requestPermissions: "+deniedPermissions.toString());
            if (deniedPermissions.size() > 0) {
                String[] deniedPermissionsArr = new String[deniedPermissions.size()];
                deniedPermissionsArr = deniedPermissions.toArray(deniedPermissionsArr);
                requestPermissions(deniedPermissionsArr, requestCode);
            }else{
                Log.i(TAG, "no permission is denied");
            }
        }else {
            Log.i(TAG, "permissions.size() =< 0");
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the platform delivers when the request is interrupted, ends
        // here. Any entry that is not granted also stops the call silently: for example, camera
        // and microphone granted but phone state denied means no call.
        if (requestCode != REQUEST_CODE_CALL || grantResults.length == 0)
            return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return;
        }
        jumpToCallAty();
    }

    /**
     * 根据权限列表筛选出未通过的权限
     */
    public List<String> findDeniedPermissions(String... permissions) {
        // Keeps the argument order and returns an empty list, never null, when every permission is
        // held.
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permissions) {
            if (isDeniedPermissions(value)) {
                Log.d(TAG, "findDeniedPermissions当前手机没有的权限为: "+value);
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /**
     * 判断权限是否被拒绝
     */
    public boolean isDeniedPermissions(String permissions) {
        // Only an explicit PERMISSION_DENIED counts as denied.
        boolean deny = ContextCompat.checkSelfPermission(this, permissions) == PackageManager.PERMISSION_DENIED;
        Log.d(TAG, "isDeniedPermissions: "+permissions+" / "+deny);
        return deny;
    }
    // 重启门口机提示框
    private void showRebootDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(SecurityMainActivity.this);
        builder.setTitle(R.string.whether_to_restart_the_door_machine);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reboot targets the same grid position that was captured when the first
                // dialog opened.
                if(isOldAcc){
                    mPresenter.reboot(position);
                }else{
                    mPresenter.rebootByPost(position);
                }
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == R.id.action_my) {
            // currentCommunity is null until a community has been selected, and it is passed as
            // the extra either way.
            startActivity(new Intent(this, MySecurityActivity.class).putExtra("currentCommunity", currentCommunity));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected SecurityMainPresenter createMyPresenter() {
        return new SecurityMainPresenter();
    }

    @Override
    protected Object setLayout() {
        return R.layout.activity_main_security;
    }

    @Override
    protected boolean isHideStatusBar() {
        return false;
    }

    @Override
    public void stopRefresh() {
		// Does nothing if the layout has not been bound yet.
		if (mRefreshLayout!= null)
        	mRefreshLayout.setRefreshing(false);
    }

    @Override
    public String getStrById(int id, Object... parmas) {
        // Formats the resource string with the given arguments.
        return getString(id, parmas);
    }

    @Override
    public void logout() {
        showShort(getStrById(R.string.account_approval_failed));
        // The login screen learns that this is a logout through the isLogout extra; this activity
        // is not finished here.
        startActivity(new Intent(this, LoginActivity.class).putExtra("isLogout", true));
    }

    @Override
    public void onBackPressed() {
        //回到桌面，不退出
        Intent home = new Intent(Intent.ACTION_MAIN);
        // Opens the home screen in a new task instead of calling super, so this activity stays in
        // its task rather than being finished.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
