/*
 * Adds or edits one face entry of a device. It shows a circle-cropped head photo and a grid of
 * eight fixed labels, then saves the chosen label with an image through the server. pageType comes
 * from one of three factories and decides titles, visible buttons and whether a faceId is sent.
 * picUrl links the save steps: if it is null, the local file at picPath/picName is uploaded first
 * and the result fills picUrl before setFace, and otherwise setFace runs directly. A successful
 * save or delete posts EventData code 14 and closes the page.
 */
package com.brirolor.smarthome.page.cateye.face.editface;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.mvp.view.PermissionBaseActivity;
import com.brirolor.code.mvp.view.base.SwipeBackBaseFragment;
import com.brirolor.code.ui.dialog.TipDialog;
import com.brirolor.code.ui.loadmoreview.bean.StringItemBean;
import com.brirolor.global.eventbus.EventData;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smarthome.R;
import com.brirolor.smarthome.bean.CatEyeFace;
import com.brirolor.smarthome.page.cateye.face.TakeFaceFragment;
import com.brirolor.smarthome.ui.CustomToolBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditFaceFragment extends SwipeBackBaseFragment implements View.OnClickListener {
    /**
     * Bundle.getInt falls back to 0, so a bundle without "pageType" behaves as add mode.
     */
    public static final int PAGE_TYPE_ADD = 0;
    public static final int PAGE_TYPE_EDIT = 1;

    private CustomToolBar toolBal;
    private ImageView imvHead;
    private ImageView imvRetake;
    private GridView gridView;
    private Button btnDelete;
    private Button btnUpdate;
    private Button btnConfirm;

    private FaceLabelAdapter mAdapter;
    private List<StringItemBean> nameList;
    private CatEyeMachine catEyeMachine;
    private CatEyeFace catEyeFace;
    private int pageType;

    private String picPath;
    private String picName;
    /**
     * The image reference sent as faceImage; null means the local photo has not been uploaded yet.
     */
    private String picUrl;

    /**
     * Path and name are stored only when non-null, so missing ones read back as null. No face is
     * stored, so catEyeFace is null in add mode.
     */
    public static EditFaceFragment newInstanceToAdd(CatEyeMachine catEyeMachine, String picPath, String picName) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", PAGE_TYPE_ADD);
        if (null != picPath) bundle.putString("picPath", picPath);
        if (null != picName) bundle.putString("picName", picName);
        bundle.putSerializable("catEyeMachine", catEyeMachine);
        EditFaceFragment fragment = new EditFaceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With no photo, getBundleData takes picUrl from the face's stored URL, so update re-sends the
     * label with the old image.
     */
    public static EditFaceFragment newInstanceToEdit(CatEyeMachine catEyeMachine, CatEyeFace catEyeFace) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", PAGE_TYPE_EDIT);
        bundle.putSerializable("catEyeMachine", catEyeMachine);
        bundle.putSerializable("catEyeFace", catEyeFace);
        EditFaceFragment fragment = new EditFaceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With a new photo from TakeFaceFragment, picUrl stays null and update uploads the file before
     * saving.
     */
    public static EditFaceFragment newInstanceToEdit(CatEyeMachine catEyeMachine, CatEyeFace catEyeFace, String picPath, String picName) {
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", PAGE_TYPE_EDIT);
        bundle.putSerializable("catEyeMachine", catEyeMachine);
        bundle.putSerializable("catEyeFace", catEyeFace);
        if (null != picPath) bundle.putString("picPath", picPath);
        if (null != picName) bundle.putString("picName", picName);
        EditFaceFragment fragment = new EditFaceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_edit_face;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        getBundleData(getArguments());
        initViews();
        initListeners();
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);

        getBundleData(args);
        if (null != picPath && null != picName) {
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_uncle_black);
            Glide.with(this).load(new File(picPath, picName)).apply(options).into(imvHead);
        }
    }

    private void getBundleData(Bundle bundle) {
        pageType = bundle.getInt("pageType");
        picPath = bundle.getString("picPath");
        picName = bundle.getString("picName");
        catEyeMachine = (CatEyeMachine) bundle.getSerializable("catEyeMachine");
        catEyeFace = (CatEyeFace) bundle.getSerializable("catEyeFace");
        // Reusing the stored URL needs both local values absent and a non-null face. If either
        // value is present, or in add mode, picUrl is cleared so the next save uploads.
        if (pageType == PAGE_TYPE_EDIT && picPath == null && picName == null) {
            picUrl = catEyeFace.getFileURL();
        } else {
            picUrl = null;
        }
    }

    private void initViews() {
        toolBal = (CustomToolBar) findView(R.id.toolBal);
        imvHead = (ImageView) findView(R.id.imvHead);
        imvRetake = (ImageView) findView(R.id.imvRetake);
        gridView = (GridView) findView(R.id.gridView);
        btnDelete = (Button) findView(R.id.btnDelete);
        btnUpdate = (Button) findView(R.id.btnUpdate);
        btnConfirm = (Button) findView(R.id.btnConfirm);

        // Add mode hides the retake icon, delete and update, and shows the local photo at once.
        if (pageType == PAGE_TYPE_ADD) {
            toolBal.setTitle("添加成员");
            imvRetake.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);

            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_uncle);
            Glide.with(this).load(new File(picPath, picName)).apply(options).into(imvHead);
        } else {
            toolBal.setTitle("修改成员信息");
            btnDelete.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);

            // The background and retake icon are set first, then Glide loads the face's stored URL
            // into the same view. This first load ignores any local photo passed in, and
            // onNewBundle is what swaps one in.
            imvHead.setBackground(getContext().getResources().getDrawable(R.drawable.head_uncle_black));
            imvHead.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_retake_photo));

            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.head_uncle_black);
            Glide.with(this).load(catEyeFace.getFileURL()).apply(options).into(imvHead);
        }

        initAdapter();
    }

    private void initAdapter() {
        nameList = new ArrayList<>();
        nameList.add(new StringItemBean("爸爸"));
        nameList.add(new StringItemBean("妈妈"));
        nameList.add(new StringItemBean("爷爷"));
        nameList.add(new StringItemBean("奶奶"));
        nameList.add(new StringItemBean("老公"));
        nameList.add(new StringItemBean("老婆"));
        nameList.add(new StringItemBean("儿子"));
        nameList.add(new StringItemBean("女儿"));

        // The selection defaults to the first label. In edit mode it moves to the first label
        // whose text equals the face's nickname exactly, and an unmatched nickname keeps index 0.
        int currentPosition = 0;
        if (pageType == PAGE_TYPE_EDIT && null != catEyeFace) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i).getString().equals(catEyeFace.getNickName())) {
                    currentPosition = i;
                    break;
                }
            }
        }

        mAdapter = new FaceLabelAdapter(nameList, currentPosition);

        // With five columns the eight labels fill one row of five and a second row of three.
        gridView.setNumColumns(5);
        gridView.setVerticalSpacing((int) getResources().getDimension(R.dimen.qb_px_22));
        gridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.qb_px_22));

        gridView.setAdapter(mAdapter);

    }

    private void initListeners() {
        toolBal.getLeftBtn().setOnClickListener(this);

        btnConfirm.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);

        // The head area is clickable only in edit mode, so add mode offers no retake from this
        // page.
        if (pageType == PAGE_TYPE_EDIT) {
            findView(R.id.vgHead).setOnClickListener(this);
        }
    }

    /**
     * The upload result is kept in picUrl before setFace runs, so if setFace then fails, pressing
     * the button again skips the upload. On upload failure picUrl stays null and the reason is
     * shown as a toast.
     */
    private void uploadPic() {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/cateye/uploadFaceImages")
                .uploadFile(new File(picPath, picName))
                .callback(new ResultDataCallBack<String>(String.class) {
                    @Override
                    public void onSuccess(String data) {
                        picUrl = data;
                        setFace(data);
                    }

                    @Override
                    public void onFail(String httpCode, String reason) {
                        Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
                    }
                })
                .build()
                .upload();
    }

    /**
     * The parameter shadows the field and carries the image reference, either the upload result or
     * the stored URL. The label text comes from the adapter's current index, so index 2 sends the
     * third label. faceId is passed as null in add mode and taken from catEyeFace in edit mode.
     */
    public void setFace(String picName) {
        String faceInfo = nameList.get(mAdapter.getCurrentPosition()).getString();
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/cateye/setCatEyeFace")
                .param("faceId", pageType == PAGE_TYPE_ADD ? null : catEyeFace.getId())
                .param("faceImage", picName)
                .param("deviceId", catEyeMachine.getDeviceId())
                .param("faceInfo", faceInfo)
                .callback(new ResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean data) {
                        // Only a true result counts as success. False shows a failure message and
                        // keeps the page open for another try.
                        if (data.equals(true)) {
                            showShort(pageType == PAGE_TYPE_ADD ? "添加成功" : "修改成功");
                            // Subscribers receive code 14 with no payload before the page closes.
                            EventBus.getDefault().post(new EventData<>(14, null));
                            pop();
                        } else {
                            showShort("操作失败");
                        }
                    }

                    @Override
                    public void onFail(String httpCode, String reason) {
                        showShort(reason);
                    }
                })
                .build()
                .post();
    }

    /**
     * Needs a non-null catEyeFace. It is reached only through btnDelete, which initViews shows
     * only in edit mode, and only after the dialog is confirmed. The result is handled like
     * setFace.
     */
    private void deleteFace() {
        RestClient.builder()
                .exitPageAutoCancel(this)
                .loading(getContext())
                .url("/api/app/cateye/delCatEyeFace")
                .param("faceId", catEyeFace.getId())
                .param("deviceId", catEyeMachine.getDeviceId())
                .callback(new ResultDataCallBack<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean data) {
                        if (data.equals(true)) {
                            showShort("删除成功");
                            EventBus.getDefault().post(new EventData<>(14, null));
                            pop();
                        } else {
                            showShort("操作失败");
                        }
                    }

                    @Override
                    public void onFail(String httpCode, String reason) {
                        showShort(reason);
                    }
                })
                .build()
                .delete();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == (toolBal.getLeftBtn()).getId()) {
            pop();
        } else if (id == R.id.btnConfirm || id == R.id.btnUpdate) {
            if (picUrl == null) {
                uploadPic();
            } else {
                setFace(picUrl);
            }
        } else if (id == R.id.vgHead) {
            // Permissions are checked before opening the camera page. The current face is passed
            // on, so its next button opens the edit page in edit mode. A refusal does nothing.
            checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.OnPermissionResultListener() {
                @Override
                public void onAllow() {
                    start(TakeFaceFragment.newInstance(catEyeMachine, catEyeFace));
                }

                @Override
                public void onReject() {
                }
            });
        } else if (id == R.id.btnDelete) {
            showTipDialog("确认删除人脸吗？", new TipDialog.TipClickCallBack() {
                @Override
                public void onConfirm() {
                    deleteFace();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
