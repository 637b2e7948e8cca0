/*
 * Host callbacks for deleting a capture record and enlarging its picture.
 */
package com.brirolor.smarthome.page.alarminfo;

import com.brirolor.smarthome.bean.CaptureRecord;

public interface ICaptureListener {

    void deleteCaptureRecord(CaptureRecord captureRecord);

    void showEnlargePic(int position, String url);

}
