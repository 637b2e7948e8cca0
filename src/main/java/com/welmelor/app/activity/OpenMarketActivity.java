/*
 * Shows a promotional image whose URL comes from the launching screen. Tapping the image opens its
 * link in H5Activity, reports the click for the given redPacketId and closes the screen.
 * initBundle reads three strings, initData loads the image, and onXmlClick handles the close and
 * image taps.
 */
package com.welmelor.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brirolor.global.entity.ResultString;
import com.brirolor.global.okhttp.callback.JsonCallback;
import com.welmelor.app.R;
import com.welmelor.app.activityh5.H5Activity;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.http.OkHttpRequest;
import com.welmelor.app.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class OpenMarketActivity extends BaseActivity {
    private ImageView iv_market;
    private String picUrl;
    private String linkUrl;
    private String packetId;

    @Override
    protected void initBundle(Bundle bundle) {
        // Without a bundle all three values stay null, and they are still used as they are when
        // loading the image and handling a tap.
        if (bundle!=null){
            picUrl = bundle.getString("imageUrl");
            linkUrl=bundle.getString("url");
            packetId=bundle.getString("redPacketId");

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_market;
    }

    @Override
    protected void initView() {
        iv_market= (ImageView) findViewById(R.id.iv_open_market);
    }

    @Override
    protected void initData() {
        updateImage(picUrl);
    }


    private void updateImage(String url) {
        // Picasso loads the image asynchronously and shows bg_splash if loading fails.
        Picasso.with(this)
                .load(url)
                .error(R.drawable.bg_splash)
                .into(iv_market);
    }

    @Override
    protected void onXmlClick(View view) {
        switch (view.getId()){
            case R.id.iv_market_close:
                finish();
                break;
            case R.id.iv_open_market:
                Bundle bundle =new Bundle();
                // The stored link is passed through Utils.getH5Url before it is handed to
                // H5Activity under the "url" key.
                bundle.putString("url",Utils.getH5Url(linkUrl));
                startActivity(H5Activity.class, bundle);
                // The click count request is only started here, and finish runs right away. The
                // value from Utils.isState is not used, so the result of the report changes
                // nothing on screen.
                OkHttpRequest.updateClickCount(packetId, new JsonCallback<ResultString>() {
                    @Override
                    public void onSuccess(ResultString resultString, Call call, Response response) {
                        Utils.isState(resultString.getResultCode());
                    }
                });
                finish();
                break;
        }
    }

}
