/*
 * Abstract FrameLayout base for page indicators. Only the constructor that takes an
 * IndicatorConfig copies pageCount and location and calls the subclass's initView. The XML
 * constructors leave the config null and build no child views. switchPage reduces a raw pager
 * position modulo pageCount and forwards old and new indices to switchPosition.
 */
package com.gui.cycleviewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 
 * 指标器抽象类
 * 
 */
public abstract class Indicator extends FrameLayout {
	protected IndicatorConfig mIndicatorConfig;
	protected Context context;
	protected int location = IndicatorConfig.LOCATION_RIGHT;//指示器位置
	protected int pageCount;
	
	/**
	 * Stores the raw position last passed to switchPage, not the reduced index; -1 means no page
	 * shown yet.
	 */
	protected int nowPage = -1;
	/**
	 * Blocks a nested switchPage call made while switchPosition is still running.
	 */
	private boolean isSwitching;
	
	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Indicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Indicator(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public Indicator(Context context, IndicatorConfig config) {
		super(context);
		init(context, config);
	}
	
	private void init(Context context, IndicatorConfig config) {
		this.context = context;
		this.mIndicatorConfig = config;
		if(this.mIndicatorConfig!=null){
			this.pageCount = config.pageCount;
			this.location = config.location;
			initView();
		}
	}
	
	protected abstract void initView();

	public void switchPage(int position) {
		if (!isSwitching && pageCount > 0) {
			isSwitching = true;
			// Example: with pageCount 3, nowPage -1 and position 4, the new index is 1 and the old
			// is -1, so switchPosition(-1, 1) runs and nowPage becomes 4.
			int newCurrentPostion = position % pageCount;
			int oldCurrentPostion = nowPage % pageCount;
			if (position != nowPage && newCurrentPostion != nowPage) {
				switchPosition(oldCurrentPostion, newCurrentPostion);
				nowPage = position;
			}
			isSwitching = false;
		}
	}
	
    protected abstract void switchPosition(int fromPosition, int toPosition);
	
}
