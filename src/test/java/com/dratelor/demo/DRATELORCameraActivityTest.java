/*
 * Robolectric tests that drive the cloud camera screen from the smart home's camera page. Before
 * each test one CLOUD2 device is registered on CameraNet, with a matching entry in the cameras
 * list the smart home serves, and a media provider is installed for snapshots. Each test logs in,
 * opens the camera through open(), and then checks what reached the device object (its requests,
 * settings, talk flags and password) and what reached the cloud data. The list entry's cid,
 * userName and passWord match the device, so the link comes up; a test breaks one side or the
 * other to get a failure. The menu and press helpers idle the main looper after acting, so posted
 * work has run before the next assert.
 */
package com.dratelor.demo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmelor.app.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import standin.cloud.CloudServer;
import standin.cloud.SmartHomeRoutes;
import standin.dratelor.CameraNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2: the cloud camera screen, opened from the smart home's camera page (a camera of type 5000 on the cloud).
 */
@RunWith(RobolectricTestRunner.class)
public class DRATELORCameraActivityTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * The device handle the assertions read; it records the requests, settings, talk flags and
     * password the screen leaves on the camera.
     */
    private CameraNet.Device camera;

    @Before
    public void camera() {
        // Clearing first keeps devices from an earlier test out of this one.
        CameraNet.clear();
        camera = CameraNet.add(CameraNet.Kind.CLOUD2, "S9012", "192.168.1.62", "admin", "654321", 1);
        JSONObject gun = new JSONObject();
        gun.put("id", "31");
        gun.put("account", AppRun.RESIDENT);
        gun.put("name", "门口摄像头");
        gun.put("cid", "S9012");
        gun.put("userName", "admin");
        gun.put("passWord", "654321");
        gun.put("type", 5000);
        // This entry is what the camera page lists as 门口摄像头, the name open() taps.
        cameras().add(gun);
        // The host's part: a mounted SD card, and the media store of a device that lets an app of
        // target SDK 28 add a picture by its path (Robolectric's own refuses "_data").
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // An insert succeeds, with id 1, only when a file already exists at the given
                // _data path; otherwise it returns null, so a snapshot that was never written to
                // disk is not accepted.
                return new File(values.getAsString("_data")).exists() ? ContentUris.withAppendedId(uri, 1) : null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @After
    public void clear() {
        CameraNet.clear();
    }

    /** Live view, PTZ, flip, talk; a snapshot uploaded and recorded; the password changed on the cloud, then on the camera. */
    @Test
    public void liveViewPtzFlipTalkSnapshotAndPassword() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("摄像头");
        open();
        // The link message stays hidden while the connection works; refusedChangeAndWrongPassword
        // shows its text when the connection fails.
        assertEquals(View.GONE, app.current().findViewById(R.id.linkState).getVisibility());

        press(R.id.btnLeft);
        menu(R.id.action_up_down);
        menu(R.id.action_talk);
        // containsAll ignores order and any other requests; on failure the message prints the full
        // request list.
        assertTrue(camera.requests.toString(), camera.requests.containsAll(java.util.Arrays.asList(
                "ptzMoveStart 120,0,0", "ptzMoveStop")));
        assertEquals("true", camera.settings.get("bEnableMI"));
        assertTrue(camera.talking && camera.speaking);

        menu(R.id.action_take_photo);
        JSONObject record = CloudServer.data().getJSONArray("photoRecords").getJSONObject(0);
        assertEquals("S9012", record.getString("childNum"));
        String url = record.getString("url");
        // The picture's file name is whatever follows the last underscore in the uploaded url.
        String picture = url.substring(url.lastIndexOf('_') + 1);
        assertTrue(new File(com.dratelor.Utils.Config.dirPath, picture).isFile());
        // recordTime is in milliseconds, and dividing by 1000 drops them, so the file name must
        // begin with the ten digits of the record time in seconds.
        assertEquals(picture.replace(".png", "").substring(0, 10), String.valueOf(record.getLongValue("recordTime") / 1000));

        menu(R.id.action_change_psw);
        app.type(R.id.edtOldPassword, "654321");
        app.type(R.id.edtNewPassword, "112233");
        app.type(R.id.edtConfirmPassword, "112233");
        app.click("确定");
        assertEquals("修改成功,请重新进入", ((TextView) app.dialog().findViewById(android.R.id.message)).getText().toString());
        // After a success the new password must be on both the camera and the cloud list.
        assertEquals("112233", camera.password);
        assertEquals("112233", cameras().getJSONObject(0).getString("passWord"));
        app.click("确定");
        // The second 确定 dismisses the dialog, and the screen closes behind it.
        assertFalse(app.current() instanceof DRATELORCameraActivity);
    }

    /** A password change the cloud refuses stays off the camera; a camera whose password changed elsewhere shows as such and refuses the menu. */
    @Test
    public void refusedChangeAndWrongPassword() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("摄像头");
        open();
        // Emptying the cloud's list once the screen is already open makes the cloud refuse the
        // change.
        cameras().clear();
        menu(R.id.action_change_psw);
        app.type(R.id.edtOldPassword, "654321");
        app.type(R.id.edtNewPassword, "112233");
        app.type(R.id.edtConfirmPassword, "112233");
        app.click("确定");
        assertEquals("修改失败", app.toast());
        assertEquals("654321", camera.password);
        // The camera never received octModifyPwd, so the refusal ends the change before the camera
        // is asked.
        assertFalse(camera.requests.contains("octModifyPwd"));
        app.current().onBackPressed();
        app.idle();

        // Only the camera's password changes; the list still holds 654321, so the next connection
        // is refused with the message checked below.
        camera.password = "778899";
        open();
        assertEquals("视频连接失败，原因：用户名密码错，错误码=25",
                ((TextView) app.current().findViewById(R.id.linkState)).getText().toString());
        menu(R.id.action_take_photo);
        // While the video is not connected, the snapshot menu only gives this toast.
        assertEquals("视频未连接,请稍后再试", app.toast());
    }

    /** A confirmation that differs from the new password in letter case is refused; the password stays. */
    @Test
    public void confirmationDifferingInCaseRefused() {
        app.loginAs(AppRun.RESIDENT, AppRun.RESIDENT_PWD);
        app.tab("家居");
        app.click("摄像头");
        open();
        menu(R.id.action_change_psw);
        app.type(R.id.edtOldPassword, "654321");
        app.type(R.id.edtNewPassword, "abc123");
        // The two entries differ only in letter case, so this refusal shows that the comparison is
        // case-sensitive.
        app.type(R.id.edtConfirmPassword, "ABC123");
        app.click("确定");
        assertEquals("654321", camera.password);
        assertEquals("654321", cameras().getJSONObject(0).getString("passWord"));
        assertEquals("两次输入的新密码不一致。", app.toast());
    }

    /** On the smart home's camera page: taps the camera; the screen's surface is created as it shows. */
    private void open() {
        app.click("门口摄像头");
        assertTrue(app.current() instanceof DRATELORCameraActivity);
        SurfaceView view = app.current().findViewById(R.id.playsurface);
        // Robolectric never creates a real surface, so each callback the screen registered is told
        // the surface exists; this starts whatever the screen does once its surface appears.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        app.idle();
    }

    /** The cameras the smart home lists (getCameraGunList). */
    private static JSONArray cameras() {
        // This is the live state that SmartHomeRoutes answers from, so edits made here show up in
        // later requests.
        return SmartHomeRoutes.state().getJSONArray("cameras");
    }

    private void menu(int id) {
        shadowOf(app.current()).clickMenuItem(id);
        app.idle();
    }

    private void press(int id) {
        View button = app.current().findViewById(id);
        // A touch down followed by a touch up at (1,1), so a button that acts while held both
        // starts and then stops.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        app.idle();
    }
}
