/*
 * Cache contract that stores, looks up and removes bitmaps keyed by URL, with lookups taking a
 * requested width and height.
 */
package com.gui.cycleviewpager.cache;

import android.graphics.Bitmap;

public interface ImageCache {

	public void put(String url, Bitmap bitmap);

	public Bitmap get(String url , int requestWidth, int requestHeight);

	public void remove(String url);

}
