/*
 * Hosts the smart-home pages in a single container view and ties the running of the AreaNetClient
 * SDK to this fragment's view. onCreateView starts the SDK only when it is not already running,
 * and in that case registers a network-change receiver. onDestroyView stops the SDK and
 * unregisters the receiver only in that same case, so a fragment that found the SDK already
 * running leaves it alone. onBindView reads the page mode from the arguments set by newInstance.
 * It then loads SmartHomeMainFragment into the container once the SDK reports that it is running.
 */
package com.brirolor.smarthome.page.main;

import android.os.Bundle;
import android.support.v7.widget.ContentFrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirolor.areasdk.sdk.AreaNetClient;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.receiver.NetBroadcastReceiver;
import com.brirolor.code.utils.LogUtil;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.util.SmartHomeAreaUtil;
import com.brirolor.util.ControllingMachineHolder;

import java.net.SocketException;

import org.greenrobot.eventbus.EventBus;

public class SmartHomeFragment extends BaseFragment {

    public static final int PAGE_MODE_NEW_PAGE = 0; //根式 新页面形式（可独立开启）
    public static final int PAGE_MODE_SUB_PAGE = 1; //根式 RootFragment 作为主页面的子页面形式

    /**
     * 启动模式：PAGE_MODE_NEW_PAGE 或 PAGE_MODE_SUB_PAGE
     */
    private int pageMode = PAGE_MODE_SUB_PAGE;

    /**
     * True only when this fragment started the SDK itself. onDestroyView uses it so that the SDK
     * is stopped only by the fragment that started it.
     */
    private boolean isSDKNewStart;

    /**
     * Created only when this fragment starts the SDK, so otherwise it stays null and onDestroyView
     * skips unregistering it.
     */
    private NetBroadcastReceiver netBroadcastReceiver;

    static {
        // Runs once, when the class is first initialized, so the three native libraries are loaded
        // before any instance of this fragment exists.
        System.loadLibrary("alu");
        System.loadLibrary("nplayer");
        System.loadLibrary("play");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // checkStart reports whether the SDK is already running, and its negation records
            // whether this fragment must start it.
            isSDKNewStart = !AreaNetClient.checkStart();
            if (isSDKNewStart) {
                AreaNetClient.start();
                initNetBroadcastReceiver();
            }
        } catch (SocketException ex) {
            // A SocketException from start shows a long message and pops this fragment. The
            // receiver is not registered on this path, so onDestroyView finds it null.
            ex.printStackTrace();
            showLong("SDK开启失败");
            pop();
        }
        // The view still comes from the base class, even after a failed start.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 初始化智能家居应用
     *
     * @param pageMode 主页模式
     *                 #### PAGE_MODE_NEW_PAGE = 0; //根式 新页面形式（可独立开启）
     *                 #### PAGE_MODE_SUB_PAGE = 1; //根式 RootFragment 作为主页面的子页面形式
     */
    public static SmartHomeFragment newInstance(int pageMode) {
        // The mode travels in the arguments Bundle under the key "pageMode", which getBundleData
        // reads back in onBindView. Fragment arguments are kept when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putInt("pageMode", pageMode);

        SmartHomeFragment fragment = new SmartHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // An SDK that was already running before this page opened keeps running after it closes.
        if (isSDKNewStart) {
            AreaNetClient.stop();
        }
        if (netBroadcastReceiver != null) {
            netBroadcastReceiver.unRegisterThis(getContext());
        }
        // Only a stand-alone page posts this bus event (code 11, no payload) as its view goes
        // away; a sub-page posts nothing.
        if (pageMode == PAGE_MODE_NEW_PAGE) {
            EventBus.getDefault().post(new EventData(11, null));
        }
        super.onDestroyView();
    }

    @Override
    protected Object setLayout() {
        // A bare ContentFrameLayout with the id delegate_container serves as the whole view, and
        // onBindView loads the child fragment into that id.
        ContentFrameLayout contentFrameLayout = new ContentFrameLayout(getContext());
        contentFrameLayout.setId(R.id.delegate_container);
        return contentFrameLayout;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        // pageMode must be read first, because SmartHomeMainFragment.newInstance receives it.
        getBundleData(getArguments());
        //开启智能家居子窗口
        if (AreaNetClient.checkStart() && findFragment(SmartHomeMainFragment.class) == null) {
            // Reached only when the SDK runs and no SmartHomeMainFragment is in place yet, so a
            // rebuilt view does not add a second one. If the SDK is not running, the container
            // stays empty.
            loadRootFragment(R.id.delegate_container, SmartHomeMainFragment.newInstance(pageMode));
        }
    }


    private void getBundleData(Bundle args) {
        // With null arguments, pageMode keeps its sub-page default. A non-null Bundle without the
        // key gives getInt's default of 0, which is PAGE_MODE_NEW_PAGE.
        if (args != null) {
            pageMode = args.getInt("pageMode");
        }
    }

    /**
     * 初始化网络切换监听
     */
    private void initNetBroadcastReceiver() {
        // Registered with the current context, and onDestroyView unregisters it with getContext()
        // again. Of the callbacks below, only onWifiStatusChange does any work.
        netBroadcastReceiver = new NetBroadcastReceiver();
        netBroadcastReceiver.registerThis(getContext());
        netBroadcastReceiver.setWifiConnectCallBack(new NetBroadcastReceiver.WifiConnectCallBack() {
            @Override
            public void onWifiConnected() {

            }

            @Override
            public void onWifiDisconnected() {

            }

            @Override
            public void onWifiStatusChange() {
                LogUtil.d(TAG, "onWifiStatusChange: 网络状态变化了");
                // Without a current equipment, a network change does nothing here.
                Equipment equipment = ControllingMachineHolder.getInstance().getEquipment();
                if (equipment != null) {
                    //重新判断网络模式，如果发生变化则发送通知
                    int preNetMode = SmartHomeAreaUtil.currentNetMode;
                    // The previous net mode is captured before the re-check, so onFinish can
                    // compare it with the new one. The equipment passed back always replaces the
                    // held one. Bus event code 7 is posted only when the two modes differ; equal
                    // values post nothing.
                    SmartHomeAreaUtil.reJudgeNetMode(getContext(), equipment, new SmartHomeAreaUtil.SelectNetModeCallBack() {
                        @Override
                        public void onFinish(Equipment equipment, int netMode) {
                            ControllingMachineHolder.getInstance().setEquipment(equipment);
                            if (preNetMode != netMode) {
                                EventBus.getDefault().post(new EventData(7, null));
                            }
                        }
                    });
                }
            }

            @Override
            public void onWifiPasswordErr() {

            }

            @Override
            public void onWifiConnectStatusChange() {

            }
        });
    }


}
