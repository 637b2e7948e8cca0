package com.brirolor.areasdk.sdk.callback;

public interface UpdateVersionCallBack extends BaseCallBack {

    void onSuccess();

    /**
     * @param total 文件总字节数
     * @param current 已发送的字节数
     */
    void onProgress(long total, long current);
}
