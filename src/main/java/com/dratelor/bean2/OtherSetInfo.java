/*
 * Holds the image settings parsed from the same reply text as DevSetCallBack. Only its Result,
 * with the mirror and vertical-flip flags, is edited and serialised back with JSON.toJSONString.
 */
package com.dratelor.bean2;

/**
 * 云视通2.0设备的图像设置（image_get_param 的回复），整体改后原样发回设备。
 */
public class OtherSetInfo {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /** 镜像 */
        private boolean bEnableMI;
        /** 上下翻转 */
        private boolean bEnableST;

        public boolean isBEnableMI() {
            return bEnableMI;
        }

        public void setBEnableMI(boolean bEnableMI) {
            this.bEnableMI = bEnableMI;
        }

        public boolean isBEnableST() {
            return bEnableST;
        }

        public void setBEnableST(boolean bEnableST) {
            this.bEnableST = bEnableST;
        }
    }
}
