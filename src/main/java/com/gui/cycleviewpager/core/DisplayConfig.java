/*
 * Holds the settings for showing one image: the context, the drawable resource to show when
 * loading fails, whether the image is set as foreground or background, and optional click and
 * touch listeners. The setters return the same instance, so calls can be chained after either
 * constructor.
 */
package com.gui.cycleviewpager.core;

import android.content.Context;
import android.view.View;

/**
 * 图片显示配置类
 */
public class DisplayConfig {

	/**
	 * IMAGETYPE_NORMAL and IMAGETYPE_FOREGROUND share the value 0, so a default config cannot be
	 * told apart from an explicit foreground request.
	 */
	public  static final int IMAGETYPE_NORMAL=0;//一般图片
	public  static final int IMAGETYPE_FOREGROUND=0;//前景图片
	public  static final int IMAGETYPE_BACKGROUND=1;//背景图片
	
	public int errResourceID;// 图片加载失败时显示的图片
	
	public Context context; // 上下文对象
	
	public int imageType=IMAGETYPE_NORMAL;//0：前景图片，1：背景图片
	
	public View.OnClickListener onClickListener;//点击时监听器
	
	public View.OnTouchListener onTouchListener;// 触摸监听器

	public DisplayConfig() {
		super();
	}

	public DisplayConfig(Context ctx, int errResourceID) {// 基础构造方法
		super();
		this.errResourceID = errResourceID;
		this.context = ctx;
	}

	public DisplayConfig(Context ctx, int errResourceID, int imageType) {// 基础构造方法
		super();
		this.errResourceID = errResourceID;
		this.context = ctx;
		this.imageType=imageType;
	}

	/**
	 * Replaces the context along with the error resource, so a chained call overrides any context
	 * given to the constructor.
	 */
	public DisplayConfig setErrResourceID(Context ctx, int errResourceID) {
		this.context = ctx;
		this.errResourceID = errResourceID;
		return this;
	}
	
	public DisplayConfig setContext(Context ctx) {
		this.context = ctx;
		return this;
	}
	
	/**
	 * 设置 图片类型（ 0：前景，1：背景）
	 */
	public DisplayConfig setImageType(int imageType) {
		this.imageType = imageType;
		return this;
	}
	
	/**
	 * 设置图片点击监听事件
	 */
	public DisplayConfig setOnClickListener(View.OnClickListener listener) {
		this.onClickListener = listener;
		return this;
	}
	
	/**
	 * 设置触摸监听事件
	 */
	public DisplayConfig setOnTouchListener(View.OnTouchListener listener) {
		this.onTouchListener = listener;
		return this;
	}
}
