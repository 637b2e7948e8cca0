/*
 * Shows a paged list of capture records for the account's cameras and the current control
 * machine's sub-devices. A load first POSTs for the account's cameras and keeps the CIDs of type
 * 0x4d ones. It then GETs the control machine's sub-device schemas and adds each type 0x4d
 * sub-device's UID property, skipping duplicates. The joined UIDs in cameraNums drive the page
 * requests: page 1 after each search, then currentPageNum + 1 on load-more until an empty page
 * sets isLoadAll. Pull-to-refresh clears the list and repeats the whole chain. Delete and enlarge
 * requests arrive through ICaptureListener, and a delete changes the list only after the server
 * reports success.
 */
package com.brirolor.smarthome.page.alarminfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.view.base.BaseFragment;
import com.brirolor.code.ui.loadmoreview.listener.LoadMoreListener;
import com.brirolor.code.ui.loadmoreview.ui.LoadMoreRecyclerView;
import com.brirolor.code.utils.ToastUtil;
import com.brirolor.global.Config;
import com.brirolor.global.bean.Camera;
import com.brirolor.global.bean.Equipment;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.MQTTResultDataCallBack;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.Utils;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CaptureData;
import com.brirolor.smarthome.bean.CaptureRecord;
import com.brirolor.smarthome.bean.DeviceSchema;
import com.brirolor.smarthome.bean.DeviceSchemaList;
import com.brirolor.smarthome.bean.Property;
import com.brirolor.smarthome.mqtt.interceptor.MQTTAuthorInterceptor;
import com.brirolor.smarthome.ui.MSwipeRefreshLayout;
import com.brirolor.util.ControllingMachineHolder;
import com.brirolor.util.LoadingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CaptureRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ICaptureListener, LoadMoreListener {

    /**
     * Records the adapter displays; cleared and appended in place, never reassigned, with
     * notifyDataSetChanged after each change.
     */
    private List<CaptureRecord> captureMsgList = new ArrayList<>();
    /**
     * Last camera list from the server; a null result is stored as an empty list.
     */
    private List<Camera> mCameraList = new ArrayList<>();
    /**
     * Page size, sent as rows with every page request.
     */
    private int ROWS = 10;
    /**
     * Last page number that returned records. E.g. after pages 1 and 2 both returned records it is
     * 2, so load-more asks for page 3; an empty page leaves it at 2.
     */
    private int currentPageNum;
    private MSwipeRefreshLayout srl_capture;
    private LoadMoreRecyclerView rcv_captureList;
    private CaptureInfoAdapter adapter;
    /**
     * Comma-joined UIDs, null until the first sub-device search succeeds; while it is null,
     * loadMoreData only shows a toast.
     */
    private String cameraNums;
    /**
     * Set by an empty page and cleared by a page with records; while set, load-more makes no
     * request.
     */
    private boolean isLoadAll = false;
    /**
     * Current control machine, re-read from ControllingMachineHolder before each use.
     */
    private Equipment equipment;
    /**
     * UIDs to query: cleared at each camera search, then filled with type 0x4d camera CIDs, then
     * with sub-device UIDs not already present.
     */
    private List<String> uidList = new ArrayList<>();

    public static CaptureRecordFragment newInstance() {
        return new CaptureRecordFragment();
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_capture_record;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        // Views and listeners must exist before refresh, because its callbacks use srl_capture and
        // adapter.
        initViews();
        initListeners();
        refresh(true);
    }

    private void initListeners() {
        srl_capture.setOnRefreshListener(this);
    }

    private void initViews() {
        srl_capture = findView(R.id.srl_capture);
        rcv_captureList = findView(R.id.rcv_captureList);
        adapter = new CaptureInfoAdapter(getContext(), captureMsgList, this, true);
        rcv_captureList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcv_captureList.setAdapter(adapter);
        rcv_captureList.setLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        // Clearing before refetching keeps page 1 from being appended below the old rows.
        captureMsgList.clear();
        adapter.notifyDataSetChanged();
        // false skips the dialog in the camera and sub-device searches; the page request itself
        // still shows loading.
        refresh(false);
    }

    /**
     * Starts the chain that ends in a page 1 request: cameras first, then sub-devices.
     */
    private void refresh(boolean autoOpen) {
        if (autoOpen) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        searchCameras(autoOpen);
    }


    /**
     * GETs the given machine's sub-device schemas through the MQTT authorization interceptor, with
     * Timeout=10 in the query.
     */
    private void searchSubDevicesFromWan(Equipment equipment, boolean autoOpen) {
        if (autoOpen) {
            LoadingUtil.showLoadingDialog(getContext());
        }
        RestClient.builder()
                .exitPageAutoCancel(this)
                .url(Utils.getApiUrl() + "v2/CtrlMachine/GetDeviceSchemaList?num=" + equipment.getDevice_num() + "&Timeout=10")
                .addInterceptor(new MQTTAuthorInterceptor())
                .callback(new MQTTResultDataCallBack<DeviceSchemaList>(DeviceSchemaList.class) {
                    @Override
                    public void onSuccess(DeviceSchemaList data) {
                        List<DeviceSchema> devices = data.getDevices();
                        searchDevicesSuccess(devices, autoOpen);
                    }

                    @Override
                    public void onFail(String errcode, String errormsg) {
                        // The chain ends here and no page is requested, so both loading indicators
                        // are stopped.
                        showShort("搜索设备失败: " + errormsg);
                        LoadingUtil.stopLoadingDialog();
                        srl_capture.setRefreshing(false);
                    }
                })
                .build()
                .get();
    }

    /**
     * Only devices of type 0x4d that have properties are read, and only their UID property. A UID
     * already in uidList is skipped, so a camera found in both lists is sent once.
     */
    private void searchDevicesSuccess(List<DeviceSchema> subDevices, boolean autoOpen) {
        for (DeviceSchema subDevice : subDevices) {
            if (subDevice.getDevType() == 0x4d && subDevice.getProperties() != null) {
                for (int i = 0; i < subDevice.getProperties().size(); i++) {
                    Property property = subDevice.getProperties().get(i);
                    if (property.getName().equals("UID")) {
                        String uid = property.getValue().toString();
                        if (!uidList.contains(uid)) {
                            uidList.add(uid);
                        }
                    }
                }
            }
        }
        // E.g. uidList [A, B, C] gives "A,B,C", with no separator after the last UID.
        StringBuilder numString = new StringBuilder();
        if (uidList != null && uidList.size() > 0) {
            for (int i = 0; i < uidList.size(); i++) {
                numString.append(uidList.get(i));
                if (i < uidList.size() - 1) {
                    numString.append(",");
                }
            }
        }
        // Kept for load-more, which asks the next pages for the same UIDs.
        cameraNums = numString.toString();
        // With no control machine selected at this point, no page is requested.
        Equipment currentEquipment = ControllingMachineHolder.getInstance().getEquipment();
        if (currentEquipment != null) {
            // Page 1 with no childId; its records are appended to the list.
            getZWCaptureRecordList(1, ROWS, SessionCache.get().getAccount(), cameraNums, currentEquipment.getDevice_num(), null);
        }
    }

    /**
     * POSTs the account to get its cameras with a timeout of 50000; the builder's loading is
     * attached only when autoOpen is set.
     */
    private void searchCameras(boolean autoOpen) {
        RestClientBuilder restClientBuilder = RestClient.builder();
        if (autoOpen) {
            restClientBuilder.loading(getContext());
        }
        restClientBuilder.exitPageAutoCancel(this)
                .url("/api/app/smarthome/getCameraGunList")
                .param("account", SessionCache.get().getAccount())
                .timeOut(50000)
                .callback(new ResultListCallBack<Camera>(Camera.class) {
                    @Override
                    public void onSuccess(List<Camera> cameras) {
                        // A null list becomes empty, so the loop below needs no null check.
                        mCameraList = cameras == null ? new ArrayList<Camera>() : cameras;
                        // Cleared only here, so each refresh rebuilds the UIDs instead of adding
                        // to old ones.
                        uidList.clear();
                        if (mCameraList.size() > 0) {
                            for (int i = 0; i < mCameraList.size(); i++) {
                                if (mCameraList.get(i).getType() == 0x4d) {
                                    uidList.add(mCameraList.get(i).getCid());
                                }
                            }
                        }
                        equipment = ControllingMachineHolder.getInstance().getEquipment();
                        if (equipment != null) {
                            // Passes autoOpen on, so pull-to-refresh shows only the swipe spinner.
                            searchSubDevicesFromWan(equipment, autoOpen);
                        } else {
                            // Without a control machine the chain stops, so loading ends here.
                            LoadingUtil.stopLoadingDialog();
                            srl_capture.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFail(String errcode, String errormsg) {
                        showShort(errormsg);
                        LoadingUtil.stopLoadingDialog();
                        srl_capture.setRefreshing(false);
                    }
                })
                .build()
                .post();

    }

    //获取抓拍记录
    public void getZWCaptureRecordList(int pageNum, int pageSize, String account, String uid, String  equipmentNum, String sub_uid) {
        // Builds one page's query: childNum carries the joined UIDs, and num and childId are added
        // only when non-null.
        String uri = Config.BASE_URL + "api/app/photoRecord/queryPage";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum", pageNum);
        params.put("rows", pageSize);
        params.put("account", account);
        params.put("childNum", uid);
        if (equipmentNum != null) {
            params.put("num", equipmentNum);
        }
        if (sub_uid != null) {
            params.put("childId", sub_uid);
        }

        // This request always shows a loading dialog, on load-more and pull-to-refresh too.
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .timeOut(50000)
                .url(uri)
                .params(params)
                .callback(new ResultDataCallBack<CaptureData>(CaptureData.class) {
                    @Override
                    public void onSuccess(CaptureData captureData) {
                        // An empty first page shows this toast and then, in the else branch below,
                        // the all-loaded toast as well.
                        if (pageNum == 1 && captureData.getDataList().size() == 0) {
                            showShort("无抓拍记录");
                        }
                        // Only a page with records advances currentPageNum; an empty page sets
                        // isLoadAll so later load-more calls send no request.
                        if (captureData.getDataList().size() != 0) {
                            captureMsgList.addAll(captureData.getDataList());
                            currentPageNum = pageNum;
                            isLoadAll = false;
                            adapter.notifyDataSetChanged();
                        } else {
                            showShort("已加载全部数据");
                            isLoadAll = true;
                        }
                        LoadingUtil.stopLoadingDialog();
                        srl_capture.setRefreshing(false);

                    }

                    @Override
                    public void onFail(String code, String error) {
                        ToastUtil.showShort(getContext(), error);
                        LoadingUtil.stopLoadingDialog();
                        srl_capture.setRefreshing(false);
                    }

                    // HTTP-level failure: shows the status code and stops the indicators the same
                    // way onFail does.
                    @Override
                    protected void onRequestFail(Call<String> call, int httpCode) {
                        showShort("error:" + httpCode);
                        LoadingUtil.stopLoadingDialog();
                        srl_capture.setRefreshing(false);
                    }
                })
                .build()
                .get();
    }

    @Override
    public void deleteCaptureRecord(CaptureRecord captureRecord) {
        // The id is turned into a string once; both the delete request and the local match use
        // this string.
        final String id = String.valueOf(captureRecord.getId());
        new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage("是否删除该记录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCapture(id);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Sends a DELETE with the id. On success the list is edited in place rather than reloaded, so
     * currentPageNum and isLoadAll keep their values.
     */
    private void deleteCapture(final String captureId) {
        String uri = Config.BASE_URL + "api/app/photoRecord/deleteById";

        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url(uri)
                .param("id", captureId)
                .callback(new ResultDataCallBack<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object resultData) {
                        // Removes the loaded records whose id, as a string, equals captureId.
                        for (int i = 0; i < captureMsgList.size(); i++) {
                            CaptureRecord captureRecord = captureMsgList.get(i);
                            if (String.valueOf(captureRecord.getId()).equals(captureId)) {
                                captureMsgList.remove(captureRecord);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        showShort("删除成功");
                    }

                    @Override
                    public void onFail(String code, String error) {
                        showShort("删除失败");
                    }
                })
                .build()
                .delete();
    }

    @Override
    public void showEnlargePic(int position, String url) {

        // The gallery holds only records that have a URL. It is passed as "enlargeImage" along
        // with the tapped picture's index in it.
        ArrayList<String> imgList = new ArrayList<>();
        for (CaptureRecord captureRecord : captureMsgList) {
            if (captureRecord.getUrl() != null) {
                imgList.add(captureRecord.getUrl());
            }
        }
        // E.g. records [url, null, url, url] with a tap at 3: one record before it has no URL, so
        // imgPosition is 2 in a three-image list.
        int imgPosition = position;
        for (int i = 0; i < position && i < captureMsgList.size(); i++) {
            if (captureMsgList.get(i).getUrl() == null) {
                imgPosition--;
            }
        }
        Intent intent = new Intent(getActivity(), PictureDisplayActivity.class);
        intent.putExtra("position", imgPosition);
        intent.putStringArrayListExtra("enlargeImage", imgList);
        startActivity(intent);
    }

    @Override
    public void loadMoreData() {
        // cameraNums is null until a search has finished, and without it there is nothing to page.
        if (cameraNums != null) {
            if (!isLoadAll) {
                equipment = ControllingMachineHolder.getInstance().getEquipment();
                // Requests the page after the last one that had records; onSuccess appends its
                // records.
                getZWCaptureRecordList(currentPageNum + 1, ROWS, SessionCache.get().getAccount(), cameraNums, equipment.getDevice_num(), null);
            } else {
                showShort("已加载全部数据");
            }
        } else {
            showShort("已加载全部数据");
        }
        // Called right away, not when the request returns, so the view's load-more state ends
        // before the new page arrives.
        rcv_captureList.loadMoreFinish();
    }

}
