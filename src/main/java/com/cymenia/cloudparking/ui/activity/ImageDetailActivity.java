/*
 * Shows one image full screen in a gesture-enabled view, loading it with Glide from the "imageUrl"
 * intent extra, and closes with a transition-aware finish when the image is tapped.
 */
package com.cymenia.cloudparking.ui.activity;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.ui.view.GestureImageView;
import com.brirolor.code.mvp.view.base.BaseActivity;

public class ImageDetailActivity extends BaseActivity {

    private GestureImageView mImageView;

    @Override
    protected Object setLayout() {
        return R.layout.activity_image_detail;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        mImageView = (GestureImageView) findViewById(R.id.my_gImageView);

        // The default park picture appears when loading fails, and also when the "imageUrl" extra
        // is missing, because no fallback drawable is set.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_park_pic);

        Glide.with(this)
                .load(getIntent().getStringExtra("imageUrl"))
                .apply(options)
                .into(mImageView);
    }

    public void onImageClick(View view) {
        // finishAfterTransition plays the reverse activity transition on API 21 and above and
        // falls back to a plain finish on older versions.
        ActivityCompat.finishAfterTransition(this);
    }
}
