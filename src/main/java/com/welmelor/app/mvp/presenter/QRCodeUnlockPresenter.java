/*
 * Generates the unlock QR code for the current user: the content string from QRCodeUtil is
 * rendered to a PNG in a background task, and the bytes go to the view together with an
 * hours-and-minutes expiry time five minutes after the request. Empty content or a failed encoding
 * gives the view null for both. It also checks whether the app may write system settings.
 */
package com.welmelor.app.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.brirolor.code.utils.TimeUtil;
import com.brirolor.mobileapi.unlock.QRCodeUtil;
import com.brirolor.mvp.MvpBasePresenter;
import com.brirolor.qrcode.core.BGAQRCodeUtil;
import com.brirolor.qrcode.zxing.QRCodeEncoder;
import com.welmelor.app.mvp.mvpinterface.QRCodeUnlockInterface;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class QRCodeUnlockPresenter extends MvpBasePresenter<QRCodeUnlockInterface> {

    public void getQRCode(Context context) {
        String qrCodeContent = QRCodeUtil.createUnlockQRCodeContent();
        if (!TextUtils.isEmpty(qrCodeContent)) {
            // The timestamp is taken before the task starts, so the shown expiry counts from the
            // request, not from when encoding finishes.
            String time = System.currentTimeMillis() + "";
            // 302 dp is converted to pixels for the screen's density, so the bitmap's pixel size
            // differs between devices.
            int size = BGAQRCodeUtil.dp2px(context, 302);
            new CreateQRCodeTask(size).execute(qrCodeContent, time);
        } else {
            // Null bytes and a null expiry tell the view that no code could be produced;
            // onPostExecute sends the same pair when encoding fails.
            getView().showQRCode(null, null);
        }
    }

    /**
     * A non-static inner task, so its callbacks can reach the presenter's view; execute takes the
     * code content first and the timestamp string second.
     */
    private class CreateQRCodeTask extends AsyncTask<String, Void, byte[]> {

        private String qrCodeTimestamp;
        private String overdueTime;
        private int qrCodeSize;

        public CreateQRCodeTask(int size) {
            super();
            qrCodeSize = size;
        }

        @Override
        protected byte[] doInBackground(String... strings) {
            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(strings[0], qrCodeSize);
            qrCodeTimestamp = strings[1];
            // Both fields are written here on the background thread and read in onPostExecute on
            // the main thread.
            overdueTime = calculateOverdueTime(qrCodeTimestamp);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                return baos.toByteArray();
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(byte[] qrCodeBytes) {
            if (qrCodeBytes != null) {
                getView().showQRCode(qrCodeBytes, overdueTime);
            } else {
                Logger.t("devtrace").e("生成二维码失败！");
                getView().showQRCode(null, null);
            }
        }
    }

    /**
     * Validity window in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final int OVERDUE_TIME = 5 * 60 * 1000;

    private String calculateOverdueTime(String timestamp) {
        // Example: a timestamp of 1000000 gives 1300000 ms since the epoch, which TimeUtil formats
        // as hours and minutes.
        long overdueTime = Long.parseLong(timestamp) + OVERDUE_TIME;
        return TimeUtil.dateToHH_mm(new Date(overdueTime));
    }

    /**
     * WRITE_SETTINGS is checked at run time only from API 23 (M) on; on older versions the method
     * reports it as granted.
     */
    public boolean checkHasWriteSettingsPermission(Context context) {
        boolean hasPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = Settings.System.canWrite(context.getApplicationContext());
        } else {
            hasPermission = true;
        }

        return hasPermission;
    }
}
