/*
 * Builds one webpage share request from a WxShareInfo and hands it to the given IWXAPI. Each call
 * builds a new request, so sendWebPage can be repeated. The thumbnail is the launcher icon scaled
 * to 100 by 100 and PNG-encoded; if the icon cannot be decoded as a bitmap, the message is sent
 * without a thumbnail.
 */
package com.welmelor.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welmelor.app.R;
import com.welmelor.app.entity.WxShareInfo;

import java.io.ByteArrayOutputStream;

/**
 * 把 H5 页面以网页的形式分享到微信：shareWay 0 好友，1 朋友圈。
 */
public class WXShareUtils {
    private static final int THUMB_SIZE = 100;

    private final Context context;
    private final WxShareInfo info;
    private final IWXAPI api;
    private final int shareWay;

    public WXShareUtils(Context context, WxShareInfo info, IWXAPI api, int shareWay) {
        this.context = context;
        this.info = info;
        this.api = api;
        this.shareWay = shareWay;
    }

    public void sendWebPage() {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = info.getLineLink();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = info.getShareTitle();
        msg.description = info.getDescContent();
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        if (icon != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
            msg.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp keeps transaction ids distinct between calls, so a response
        // can be matched to its request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only 1 selects the timeline; every other value, not just 0, goes to a chat session.
        req.scene = shareWay == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
