/*
 * Builds the gallery in code. setLayout creates a black ViewPager as the whole screen, and
 * onBindView reads the URL list and start page from the Intent and attaches an adapter that makes
 * one ImageView per URL, loading it through GlideUtil. Pages are created when the pager asks for
 * them and removed when it discards them.
 */
package com.brirolor.smarthome.page.alarminfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirolor.code.mvp.view.base.BaseActivity;
import com.brirolor.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen gallery of the capture pictures: "enlargeImage" holds the picture URLs and
 * "position" the one shown first. A tap on a picture closes the gallery.
 */
public class PictureDisplayActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    protected Object setLayout() {
        // The pager is the whole layout, so setLayout must run before onBindView uses viewPager.
        viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        return viewPager;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        List<String> urls = getIntent().getStringArrayListExtra("enlargeImage");
        // A missing extra becomes an empty list, so getCount returns 0 instead of failing on null.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        viewPager.setAdapter(new PicturePagerAdapter(urls));
        // ViewPager clamps a position beyond the list; the default 0 opens the first picture.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private class PicturePagerAdapter extends PagerAdapter {
        private final List<String> urls;

        PicturePagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PictureDisplayActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            GlideUtil.loadPic(PictureDisplayActivity.this, urls.get(position), imageView);
            // The view must be added to the container here, because the pager only keeps the
            // returned key.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem returned, since the view is its own
            // key.
            container.removeView((View) object);
        }
    }
}
