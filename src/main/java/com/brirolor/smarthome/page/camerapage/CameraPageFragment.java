/*
 * Holds a camera list and shows it two per row through CameraPageAdapter; a tap checks storage
 * permission, then microphone permission, then starts the viewer activity matched to the camera's
 * type. The list arrives through the arguments bundle from newInstance or from refreshData before
 * the view exists, is read back in onCreate from saved state or else the arguments, and saved in
 * onSaveInstanceState under the same "cameraList" key. isCreate switches refreshData from writing
 * arguments to updating the live list the adapter shares.
 */
package com.brirolor.smarthome.page.camerapage;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratelor.demo.DRATELORCameraActivity;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.global.bean.Camera;
import com.brirolor.p2pcamera.page.cameraview.PuShunDaCameraActivity;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.base.CheckMachineFragment;
import com.brirolor.smarthome.util.MachineTypeUtil;

import java.io.Serializable;
import java.util.List;

/**
 * des:摄像头的页面
 */
public class CameraPageFragment extends CheckMachineFragment implements ICameraListPage {

    private RecyclerView rcv_deviceList;
    // 摄像头列表的适配器
    private CameraPageAdapter mAdapter;
    private List<Camera> cameraList;
    /**
     * Becomes true in onCreateView; until then refreshData can only store the list in the
     * arguments.
     */
    private boolean isCreate;

    public static CameraPageFragment newInstance(List<Camera> cameraList) {
        Bundle args = new Bundle();
        putData(args, cameraList);
        CameraPageFragment fragment = new CameraPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void refreshData(List<Camera> cameraList) {
        // Before the view exists, the list goes into the arguments so onCreate can read it.
        // Afterwards an existing list is changed in place, because the adapter holds the same
        // reference. With no list yet, the new one is taken and the adapter is built on it.
        if (isCreate) {
            if (this.cameraList == null) {
                this.cameraList = cameraList;
                // The RecyclerView is found in onBindView, so the adapter is built here only once
                // that has run; otherwise initViews builds it later from this list.
                if (rcv_deviceList != null) {
                    initAdapter();
                }
            } else {
                // The old list is emptied even when the new one is null, so refreshing with null
                // leaves an empty grid.
                this.cameraList.clear();
                if (cameraList != null) {
                    this.cameraList.addAll(cameraList);
                }
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            Bundle bundle = new Bundle();
            putData(bundle, cameraList);
            setArguments(bundle);
        }

    }

    private static void putData(Bundle bundle, List<Camera> cameraList) {
        // The cast needs a Serializable list implementation such as ArrayList, otherwise it
        // throws; a null list is stored as null.
        bundle.putSerializable("cameraList", (Serializable) cameraList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current list, which refreshData may have changed in place since the arguments
        // were set.
        putData(outState, cameraList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes.
        setRetainInstance(true);
        // Saved state takes precedence, so a list saved during the last run replaces the one from
        // the arguments.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            // Unchecked cast; the field is null when the key was never stored.
            cameraList = (List<Camera>) savedInstanceState.getSerializable("cameraList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreate = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_device_list;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        initViews();
    }

    private void initViews() {
        rcv_deviceList = (RecyclerView) findView(R.id.rcv_deviceList);

        initAdapter();
    }

    private void initAdapter() {
        // Two columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        rcv_deviceList.setLayoutManager(layoutManager);
        // The adapter keeps this exact list, which is why refreshData edits it in place instead of
        // replacing it.
        mAdapter = new CameraPageAdapter(getContext(), this, cameraList);
        rcv_deviceList.setAdapter(mAdapter);
    }

    @Override
    public void toViewCamera(final int position) {
        // Storage permission is asked first, and only once it is granted is the camera looked up
        // and the microphone asked for.
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.OnPermissionResultListener() {
            @Override
            public void onAllow() {
                final Camera camera = cameraList.get(position);
                // A camera whose type matches neither check gets no action after storage
                // permission is granted.
                if (MachineTypeUtil.isPuShunDa(camera.getType())) {
                    checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionBaseActivity.OnPermissionResultListener() {
                        @Override
                        public void onAllow() {
                            PuShunDaCameraActivity.start(getContext(), camera.getName(),
                                    camera.getCid(), camera.getUserName(), camera.getPassWord());
                        }

                        @Override
                        public void onReject() {
                            showShort("开启麦克风失败，请允许录音权限");
                        }
                    });
                } else if (MachineTypeUtil.isDratelor(camera.getType())) {
                    checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionBaseActivity.OnPermissionResultListener() {
                        @Override
                        public void onAllow() {
                            DRATELORCameraActivity.start(getContext(),
                                    camera.getName(), camera.getCid(), camera.getUserName(),
                                    camera.getPassWord(), "1", "1");
                        }

                        @Override
                        public void onReject() {
                            showShort("开启麦克风失败，请允许录音权限");
                        }
                    });
                }
            }

            @Override
            public void onReject() {

            }
        });

    }
}
