/*
 * Shows and edits the signed-in user's profile: nickname, gender, phone, community, shopping
 * address, password and avatar. Values come from two session caches: the imported SessionCache
 * holds a House, and the global entity SessionCache holds a UserInfo. Which cache is read depends
 * on isLoginHaiNa() and the "oldAccount" preference flag. Edits go to the server through
 * OkHttpRequest. On success the global UserInfo is updated, the row is redrawn and a MsgEvent is
 * posted on EventBus. The avatar flow chains activity results: camera or album, then a crop
 * written into the shared file field, then compression, upload and a modifyUser call with the
 * returned URL.
 */
package com.welmelor.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.brirolor.global.entity.Community;
import com.brirolor.global.entity.ResultList;
import com.brirolor.global.entity.ResultObj;
import com.brirolor.global.entity.ResultString;
import com.brirolor.global.entity.UserInfo;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.brirolor.global.okhttp.request.BaseRequest;
import com.brirolor.global.util.AppManager;
import com.brirolor.global.util.CropUtils;
import com.brirolor.global.util.DialogPermission;
import com.brirolor.global.util.FileUtil;
import com.brirolor.global.util.PermissionUtil;
import com.brirolor.global.util.SPUtils;
import com.brirolor.global.util.SharedPreferenceMark;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.SessionCache;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.adapter.HouseNameAdapter;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.UserSummmary;
import com.welmelor.app.event.EventConstant;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.ui.CircleTransform;
import com.welmelor.app.ui.CommonDialog;
import com.welmelor.app.ui.ItemGoto;
import com.welmelor.app.ui.TitleBar;
import com.welmelor.app.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonActivity extends BaseActivity {

    /**
     * onActivityResult tells the camera, album, crop and nickname results apart only by these
     * codes, so each value must stay distinct.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_ALBUM = 2;
    private static final int REQUEST_CODE_CROUP_PHOTO = 3;
    private static final int REQUEST_CODE_NICKNAME = 4;

    /**
     * Target of both the camera output and the crop output. initUri sets it each time the avatar
     * picker opens, and uploadAvatarFromPhoto reads it after cropping, so it must be set before
     * any avatar request starts.
     */
    private File file;
    /**
     * URI of file handed to the camera. On API 24 and later it is a FileProvider content URI;
     * before that it is a plain file URI.
     */
    private Uri uri;

    /**
     * Single-element list passed to the upload request; it is rebuilt on each upload.
     */
    private List<File> files;
    /**
     * Working copy of the global UserInfo, loaded in initData and replaced after a community
     * rebind. Edits are written into it and then stored back in the global session cache.
     */
    private UserInfo userInfo;
    private ItemGoto item_community;
    private ItemGoto item_nickname;
    private ItemGoto item_gender;
    /**
     * Shopping address page path from the launching bundle. When empty, it is fetched from the
     * user summary and cached here.
     */
    private String addressUrl;
    private ImageView iv_head;

    @Override
    protected void initBundle(Bundle bundle) {
        if (bundle != null) {
            addressUrl = bundle.getString("url");
        }
    }

    @Override
    protected void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.person_info);

        item_nickname = (ItemGoto) findViewById(R.id.item_nickname);
        item_nickname.showItem(getString(R.string.nickname), true);
        item_nickname.setOnClickListener(this);

        item_gender = (ItemGoto) findViewById(R.id.item_gender);
        item_gender.showItem(getString(R.string.gender), !isLoginHaiNa());
        item_gender.setOnClickListener(this);

        ItemGoto item_number = (ItemGoto) findViewById(R.id.item_number);
        item_number.showItem(getString(R.string.phone), false);
        // With the "oldAccount" flag, the phone comes from the House when isLoginHaiNa() is true
        // and from the global UserInfo otherwise. Without the flag only the House is read, and a
        // missing House shows an empty string.
        if (SPUtils.get().getBoolean("oldAccount")) {
            item_number.showAttr(isLoginHaiNa() ? SessionCache.get().getHouse().getMobile() : com.brirolor.global.entity.SessionCache.get().getUserInfo().getMobile());
        } else {
            House house = SessionCache.get().getHouse();
            item_number.showAttr(house == null ? "" : house.getMobile());
        }

        item_community = (ItemGoto) findViewById(R.id.item_community);
        item_community.showItem(getString(R.string.my_community), true);
        item_community.setOnClickListener(this);

        ItemGoto item_address = (ItemGoto) findViewById(R.id.item_address);
        item_address.showItem(getString(R.string.shopping_address), true);
        item_address.setOnClickListener(this);

        ItemGoto item_pwd = (ItemGoto) findViewById(R.id.item_pwd);
        item_pwd.showItem(getString(R.string.change_password), true);
        item_pwd.setOnClickListener(this);

        Button btn_logout = (Button) findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
    }

    /**
     * True only when the imported SessionCache holds both a non-empty account and a non-empty
     * password; for example, account "a" with an empty password gives false. Several display and
     * source choices in this screen branch on it.
     */
    public boolean isLoginHaiNa() {
        String name = SessionCache.get().getAccount();
        String password = SessionCache.get().getPwd();
        boolean isLogin = false;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
            isLogin = true;
        }
        return isLogin;
    }

    @Override
    protected void initData() {
        userInfo = com.brirolor.global.entity.SessionCache.get().getUserInfo();
        Log.i("PersonActivity", "U jia userInfo " + userInfo.toString());
        String sex = userInfo.getGender();
        item_community.showAttr(userInfo.getCommunityName());
        // Only this path (isLoginHaiNa() false with the old-account flag) uses the UserInfo gender
        // codes, "0" for men and "1" for women, and keeps the avatar and gender editable. Any
        // other code shows an empty gender.
        if (!isLoginHaiNa() && SPUtils.get().getBoolean("oldAccount")) {
            item_gender.showAttr("0".equals(sex) ? getString(R.string.men) : "1".equals(sex) ? getString(R.string.women) : "");
            String path = userInfo.getHeadImage();
            if (!TextUtils.isEmpty(path)) {
                updateHeadimage(false, path);
            } else {
                // With no stored avatar, the default head matching the gender is shown. Any value
                // other than "1" falls back to the men's head.
                iv_head.setImageResource("1".equals(sex) ? R.drawable.ic_head_women : R.drawable.ic_head_men);
            }
        } else {
            House house = SessionCache.get().getHouse();
            // The House gender codes differ from the UserInfo ones: 2 is men, 1 is women, and
            // anything else shows keep_secret. That includes the 0 used when there is no House.
            int gender = house != null ? house.getGender() : 0;

            item_gender.showAttr(gender == 2 ? getString(R.string.men) : gender == 1 ? getString(R.string.women)
                    : getString(R.string.keep_secret));

            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.bg_def_my_logo);
            Glide.with(getApplicationContext()).load(house != null ? house.getHeadImage() : "").apply(options).into(iv_head);
            // In this path the avatar and gender cannot be edited, so the clicks that initView
            // enabled are turned off again.
            iv_head.setClickable(false);
            item_gender.setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        // The nickname is re-read on every resume, with the same source choice as the phone row. A
        // name saved on another screen therefore shows on return.
        super.onResume();
        if (SPUtils.get().getBoolean("oldAccount")) {
            item_nickname.showAttr(isLoginHaiNa() ? SessionCache.get().getHouse().getNickName() : com.brirolor.global.entity.SessionCache.get().getUserInfo().getNickName());
        } else {
            House house = SessionCache.get().getHouse();
            item_nickname.showAttr(house == null ? "" : house.getNickName());
        }
    }

    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                showLogoutDialog();
                break;
            case R.id.item_pwd:
                Bundle bd = new Bundle();
                // The forgot-password screen is reused in change-password mode through this flag.
                bd.putBoolean("modifyPwd", true);
                startActivity(ForgetPwdActivity.class, bd);
                break;
            case R.id.item_address:
                gotoH5AddressActivity();
                break;
            case R.id.item_community:
                queryCommunityList();
                break;
            case R.id.iv_head:
                showSelectHeadImage();
                break;
            case R.id.item_gender:
                showModifyGenderDialog();
                break;
            case R.id.item_nickname:
                Intent intent = new Intent(this, ModifyNicknameActivity.class);
                // Passes the current nickname, taken from the House or the global UserInfo by
                // isLoginHaiNa(), so the editor can prefill it. The edited name comes back under
                // REQUEST_CODE_NICKNAME.
                String nickName = isLoginHaiNa() ? SessionCache.get().getHouse().getNickName() : com.brirolor.global.entity.SessionCache.get().getUserInfo().getNickName();
                intent.putExtra("nickname", nickName);
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(getString(R.string.logout));
        dialog.setMessage(getString(R.string.is_logout));
        // On confirm, logout() launches the login screen first and the dialog is dismissed
        // afterwards.
        dialog.setConfirmClickListener(null, new CommonDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                logout();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 注销
     */
    public void logout() {
        // Only launches LoginActivity with isLogout set to true. This method touches neither
        // session cache itself.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogout", true);
        startActivity(LoginActivity.class, bundle);
    }

    private void gotoH5AddressActivity() {
        // Uses the cached address path when present. Otherwise it fetches the path, and the fetch
        // opens the page itself on success.
        if (!TextUtils.isEmpty(addressUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", Utils.getH5Url(addressUrl));
            startActivity(H5Activity.class, bundle);
        } else {
            getUserSummary();
        }
    }

    /**
     * Loads the user summary to obtain the address link. On a success code with a non-empty
     * address, the link is cached in addressUrl so the next tap skips the request, and the H5 page
     * opens. A success with no address does nothing visible. The progress dialog shown in onBefore
     * is hidden in onAfter.
     */
    private void getUserSummary() {
        OkHttpRequest.getUserSummary(PersonActivity.this, new
                JsonCallback<ResultObj<UserSummmary>>() {

                    @Override
                    public void onBefore(BaseRequest request) {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResultObj<UserSummmary> result, Call call, Response response) {
                        if (Utils.isState(result.getResultCode())) {
                            UserSummmary userSummmary = result.getData();
                            if (userSummmary != null && userSummmary.getLinkUrls() != null
                                    && !TextUtils.isEmpty(userSummmary.getLinkUrls().getAddress())) {
                                addressUrl = userSummmary.getLinkUrls().getAddress();
                                Bundle bundle = new Bundle();
                                bundle.putString("url", Utils.getH5Url(addressUrl));
                                startActivity(H5Activity.class, bundle);
                            }
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast(R.string.network_exception);
                    }

                    @Override
                    public void onAfter(ResultObj<UserSummmary> headerResultObj, Exception e) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * show() runs before the window receives its custom layout, and the two text views are then
     * found on that window. Picking an option dismisses the dialog and sends the UserInfo gender
     * code: "0" for men, "1" for women.
     */
    private void showModifyGenderDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_modify_gender);
        // A bitmap drawable with no bitmap replaces the default window background.
        window.setBackgroundDrawable(new BitmapDrawable());

        TextView tv_men = (TextView) window.findViewById(R.id.tv_men);
        TextView tv_women = (TextView) window.findViewById(R.id.tv_women);

        tv_men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                modifyUserGender("0");
            }
        });

        tv_women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                modifyUserGender("1");
            }
        });
    }

    /**
     * Sends only the new avatar URL. With isModifySex false, the success handler stores the URL as
     * the head image.
     */
    private void modifyUserHeadImage(String headImageUrl) {
        modifyUser(false, null, null, headImageUrl, null, null, null, null);
    }

    private void modifyUserGender(String gender) {
        Timber.d("modifyUserGender: " + gender);
        // No request is sent when the chosen code equals the stored one; for example, choosing "0"
        // while userInfo already holds "0".
        if (!gender.equals(userInfo.getGender())) {
            modifyUser(true, gender, null, null, null, null, null, null);
        }
    }

    /**
     * Forwards all eight arguments to the update request in order; fields passed as null are left
     * to OkHttpRequest. isModifySex decides which field the success branch applies locally:
     * gender, or otherwise the head image. Either way, the updated userInfo is then stored in the
     * global SessionCache.
     */
    private void modifyUser(final boolean isModifySex, final String sex, String userName, final String headImageUrl,
                            String address, String birthday, String email, String idNumber) {
        OkHttpRequest.modifyUser(PersonActivity.this, sex, userName, headImageUrl, address, birthday, email,
                idNumber, new JsonCallback<ResultString>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResultString result, Call call, Response response) {
                        if (Utils.isState(result.getResultCode())) {
                            if (isModifySex) {
                                // Any code other than "0" is shown as women here.
                                item_gender.showAttr(getString("0".equals(sex) ? R.string.men : R.string.women));
                                userInfo.setGender(sex);
                                //修改性别后，如果没有头像则显示对应的默认头像
                                if (TextUtils.isEmpty(userInfo.getHeadImage())) {
                                    iv_head.setImageResource("0".equals(sex) ? R.drawable.ic_head_men : R.drawable.ic_head_women);
                                    //发送事件通知刷新头像
                                    EventBus.getDefault().post(new MsgEvent(EventConstant.REFRESH_HEADIMAGE, "", ""));
                                }
                            } else {
                                // The stored value is the URL returned by the upload.
                                // updateHeadimage(true, ...) prefixes it for display and notifies
                                // listeners.
                                userInfo.setHeadImage(headImageUrl);
                                updateHeadimage(true, headImageUrl);
                            }
                            com.brirolor.global.entity.SessionCache.get().setUserInfo(userInfo);
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast(R.string.network_exception);
                    }

                    @Override
                    public void onAfter(ResultString headerResultObj, Exception e) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 选择上传头像
     */
    private void showSelectHeadImage() {
        // Resets file and uri before any choice, since both the camera result and the crop result
        // read them. The popup fills the whole screen, is anchored at the bottom through the
        // logout button, and closes on any touch that reaches its root view.
        initUri();
        View cameraView = View.inflate(PersonActivity.this, R.layout.dialog_select_image, null);
        final PopupWindow popupWindow = new PopupWindow(cameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation((View) findViewById(R.id.btn_logout), Gravity.BOTTOM, 0, 0);
        cameraView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }

        });
        TextView tv_camera = (TextView) cameraView.findViewById(R.id.tv_camera);
        TextView tv_native = (TextView) cameraView.findViewById(R.id.tv_native);

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // When the check fails, no camera is started from here. onRequestPermissionsResult
                // opens the camera on a grant under request code 0.
                if (PermissionUtil.hasCameraPermission(PersonActivity.this)
                ) {
                    uploadAvatarFromPhotoRequest();
                }
            }
        });

        tv_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                uploadAvatarFromAlbumRequest();
            }
        });
    }

    /**
     * Points file at headimage.jpg in the app cache path, which each use overwrites. Before API 24
     * a file URI is passed directly. From 24 on, a FileProvider URI is built with the package name
     * as authority, which requires a provider with that authority declared in the manifest.
     */
    private void initUri() {
        file = new File(FileUtil.getCachePath(this), "headimage.jpg");
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
            Timber.d("initUri: 24 file: " + file + ", uri; " + uri);
        } else {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);
            Timber.d("initUri: else file: " + file + ", uri; " + uri);
        }
    }

    /**
     * 拍照
     */
    private void uploadAvatarFromPhotoRequest() {
        // With EXTRA_OUTPUT, the camera writes the full image to uri. The result intent's data is
        // therefore not used for this request.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    private void uploadAvatarFromAlbumRequest() {
        // Picks any image; its URI comes back in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        Uri mImageCaptureUri = null;
        // The nickname editor returns the new name under "nickname"; an empty or missing value
        // changes nothing. Otherwise the row, userInfo and the global cache are updated, and an
        // event with the current head image and the new name is posted.
        if (REQUEST_CODE_NICKNAME == requestCode && resultCode == RESULT_OK) {
            //设置返回的昵称
            if (data != null) {
                String nickName = data.getStringExtra("nickname");
                if (!TextUtils.isEmpty(nickName)) {
                    item_nickname.showAttr(nickName);
                    userInfo.setNickName(nickName);
                    com.brirolor.global.entity.SessionCache.get().setUserInfo(userInfo);
                    //设置完昵称更新消息通知
                    EventBus.getDefault().post(new MsgEvent(EventConstant.REFRESH_NICKNAME, com.brirolor.global.entity.SessionCache.get().getUserInfo().getHeadImage(), nickName));
                }
            }
        } else if (requestCode == REQUEST_CODE_ALBUM && data != null) {
            // Before API 24, CropUtils turns the picked URI into a filesystem path, which is
            // rebuilt as a file URI. From 24 on, the returned URI goes to the crop unchanged.
            if (Build.VERSION.SDK_INT < 24) {
                String scheme = CropUtils.getPath(this, data.getData());
                mImageCaptureUri = Uri.parse("file:///" + scheme);
            } else {
                mImageCaptureUri = data.getData();
            }
            if (mImageCaptureUri != null) {
                startPhotoZoom(mImageCaptureUri);
            } else {
                Toast.makeText(this, "没有得到相册图片", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // The camera wrote the photo to uri, so that URI is cropped; the result intent is not
            // read.
            mImageCaptureUri = uri;
            startPhotoZoom(mImageCaptureUri);
        } else if (requestCode == REQUEST_CODE_CROUP_PHOTO) {
            // The crop wrote its output into file, so the upload reads it from there.
            uploadAvatarFromPhoto();
        }
    }

    /**
     * Reads the cropped image from file's path, so it relies on initUri having run earlier in the
     * same avatar flow.
     */
    private void uploadAvatarFromPhoto() {
        Timber.d("uploadAvatarFromPhoto: " + file.getPath());
        String scheme = file.getPath();
        compressAndUploadAvatar(scheme);
    }

    /**
     * Gets a File from FileUtil.getSmallBitmap for the given path and starts the asynchronous
     * upload with it before logging its path.
     */
    private void compressAndUploadAvatar(String scheme) {
        File smallBitmap = FileUtil.getSmallBitmap(this, scheme);
        uploadHeadimage(smallBitmap);
        Timber.d("compressAndUploadAvatar: " + smallBitmap.getPath());
    }

    /**
     * Requests a square crop (aspectX and aspectY both 1) saved as JPEG into file, which
     * overwrites any camera photo stored there. The result returns under REQUEST_CODE_CROUP_PHOTO.
     * The read-grant flag lets the crop app open the picker's or the FileProvider's content URI.
     */
    public void startPhotoZoom(Uri uri) {
        Timber.d("startPhotoZoom: ");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        startActivityForResult(intent, REQUEST_CODE_CROUP_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    uploadAvatarFromPhotoRequest();
                } else {
                    if (!SharedPreferenceMark.getHasShowCamera()) {
                        SharedPreferenceMark.setHasShowCamera(true);
                        new DialogPermission(this, "关闭摄像头权限影响扫描功能");
                    } else {
                        Toast.makeText(this, "未获取摄像头权限", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    /**
     * 更新头像
     */
    private void updateHeadimage(boolean isChange, String headImage) {

        // The stored path is prefixed with the global session IdnName to form the load URL. A
        // failed load shows the default head, and the image is cropped to a circle by
        // CircleTransform. With isChange true, an event with the new path and the current nickname
        // is posted.
        Picasso.with(this).load(com.brirolor.global.entity.SessionCache.get().getIdnName() + headImage)
                .error(R.drawable.ic_def_head)
                .transform(new CircleTransform())
                .into(iv_head);

        if (isChange)
            EventBus.getDefault().post(new MsgEvent(EventConstant.REFRESH_HEADIMAGE, headImage,
                    com.brirolor.global.entity.SessionCache.get().getUserInfo().getNickName()));


    }

    /**
     * Uploads one file under the form name "pic0". On a success code, the first returned string
     * becomes the new avatar through modifyUserHeadImage, which sends a second request. An empty
     * result list shows headimage_upload_failed.
     */
    private void uploadHeadimage(File imageFile) {
        files = new ArrayList<File>();
        files.add(imageFile);
        OkHttpRequest.uploadPicture(PersonActivity.this, true, "pic0", files, new JsonCallback<ResultList<String>>() {

            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultList<String> result, Call call, Response response) {
                if (Utils.isState(result.getResultCode())) {
                    if (Utils.isListNotNull(result.getData())) {
                        modifyUserHeadImage(result.getData().get(0));
                    } else {
                        showToast(R.string.headimage_upload_failed);
                    }
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onAfter(ResultList<String> headerResultObj, Exception e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * A picker opens only when there are at least two communities. A null list, an empty list or a
     * single community shows only_a_community instead; a list of size 1 never opens the dialog.
     */
    private void queryCommunityList() {
        OkHttpRequest.queryCommunityList(PersonActivity.this, new JsonCallback<ResultList<Community>>() {

            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultList<Community> result, Call call, Response response) {
                if (Utils.isState(result.getResultCode())) {
                    List<Community> communityList = result.getData();
                    if (communityList != null && communityList.size() > 1) {
                        showCommunityListDialog(communityList);
                    } else {
                        showToast(R.string.only_a_community);
                    }
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onAfter(ResultList<Community> headerResultObj, Exception e) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Tapping an entry rebinds only when its id differs from userInfo's current community id, so
     * picking the current community just closes the dialog. userInfo.getComId() must be non-null
     * for that comparison.
     */
    private void showCommunityListDialog(final List<Community> list) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_community);
        window.setBackgroundDrawable(new BitmapDrawable());

        ListView lv_dialog_room = (ListView) window.findViewById(R.id.lv_dialog_room);
        lv_dialog_room.setAdapter(new HouseNameAdapter(list));
        lv_dialog_room.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!userInfo.getComId().equals(list.get(position).getId())) {
                    bindCommunity(list.get(position));
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds the chosen community on the server, then calls login() to fetch a UserInfo that
     * reflects it. login() has no onBefore of its own, so it opens no new progress dialog.
     */
    private void bindCommunity(final Community community) {
        OkHttpRequest.bindCommunity(PersonActivity.this, community.getId(), new JsonCallback<ResultString>() {
            @Override
            public void onBefore(BaseRequest request) {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResultString result, Call call, Response response) {
                if (Utils.isState(result.getResultCode())) {
                    login();
                } else {
                    showToast(result.getMsg());
                }
                hideProgressDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                hideProgressDialog();
                // After the dialog is hidden, the default JsonCallback error handling still runs.
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Logs in again with the cached account and fixed arguments, including "9" and the JPush
     * registration id, to reload the session after the rebind. A returned UserInfo replaces
     * userInfo and the global cache, together with IdnName; it then updates the community row and
     * posts REFRESH_COMMUNITY. Null data, a failure code or a network error sends the user to the
     * login screen.
     */
    private void login() {
        OkHttpRequest.login(PersonActivity.this, com.brirolor.global.entity.SessionCache.get().getAccount(), "",
                "9", JPushInterface.getRegistrationID(this), "","",
                getPackageName(), new JsonCallback<ResultObj<UserInfo>>() {

                    @Override
                    public void onSuccess(ResultObj<UserInfo> result, Call call, Response response) {
                        if (Utils.isState(result.getResultCode())) {
                            if (result.getData() != null) {
                                userInfo = result.getData();
                                com.brirolor.global.entity.SessionCache.get().setUserInfo(userInfo);
                                com.brirolor.global.entity.SessionCache.get().setIdnName(result.getIdnName());
                                item_community.showAttr(userInfo.getCommunityName());
                                EventBus.getDefault().post(new MsgEvent(EventConstant.REFRESH_COMMUNITY));
                            } else {
                                showToast(R.string.location_failed_hand);
                                toLoginActivity();
                            }
                        } else {
                            showToast(result.getMsg());
                            toLoginActivity();
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        hideProgressDialog();
                        toLoginActivity();
                    }
                });
    }

    /**
     * Launches LoginActivity, then calls AppManager.finishOtherActivity with LoginActivity.class.
     */
    private void toLoginActivity() {
        startActivity(LoginActivity.class);
        AppManager.getInstance().finishOtherActivity(LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        // BaseActivity uses this layout; its ids must match those looked up in initView.
        return R.layout.activity_persion;
    }

}
