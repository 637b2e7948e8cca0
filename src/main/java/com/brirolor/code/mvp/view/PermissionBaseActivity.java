/*
 * Asks for run-time permissions and reports the answer through a listener. checkPermissions
 * requests only the permissions not yet granted. The listener is held in one field until
 * onRequestPermissionsResult uses it. A second checkPermissions before the first answer therefore
 * replaces the first listener, which is then never called.
 */
package com.brirolor.code.mvp.view;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * An activity that asks for run-time permissions: checkPermissions calls onAllow at once when all
 * are granted, else asks the user and calls onAllow or onReject with the answer.
 */
public class PermissionBaseActivity extends SupportActivity {
    /**
     * Ties the answer in onRequestPermissionsResult to checkPermissions; answers with other codes
     * are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 0x7e57;
    private OnPermissionResultListener mPermissionListener;

    public void checkPermissions(String[] permissions, OnPermissionResultListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Nothing to ask: e.g. two permissions already granted, so onAllow runs at once and no
        // dialog shows.
        if (denied.isEmpty()) {
            listener.onAllow();
            return;
        }
        mPermissionListener = listener;
        ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || mPermissionListener == null) {
            return;
        }
        // The field is cleared before calling back, so a listener that calls checkPermissions
        // again gets its own answer.
        OnPermissionResultListener listener = mPermissionListener;
        mPermissionListener = null;
        // An empty result counts as rejected. Otherwise one denied permission is enough, e.g.
        // results {granted, denied} end in onReject.
        boolean allowed = grantResults.length > 0;
        for (int result : grantResults) {
            allowed &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (allowed) {
            listener.onAllow();
        } else {
            listener.onReject();
        }
    }

    public interface OnPermissionResultListener {
        void onAllow();

        void onReject();
    }
}
