package com.brirolor.smarthome.page.historyrecord.recorddetail;

import com.brirolor.smarthome.bean.CatEyeFile;

/**
 * Callback the detail adapter uses to have its host display a selected photo or video file.
 */
public interface IHistoryRecordDetail {
    public void playPhoto(CatEyeFile catEyeFile);
    public void playVideo(CatEyeFile catEyeFile);
}
