/*
 * Plain settings holder passed to an Indicator constructor, with public fields and simple setters.
 * The indicators treat a zero colour or a non-positive size as not set and fall back to library
 * resources. pageCount drives every indicator. location is read by the circle and number
 * indicators, while the number-plus-title indicator always docks full width at the bottom.
 */
package com.gui.cycleviewpager.indicator;

import java.util.ArrayList;
import java.util.List;

public class IndicatorConfig {
    public static final int LOCATION_RIGHT = 0;
    public static final int LOCATION_LEFT = 1;
    public static final int LOCATION_CENTER = 2;


    /** 通用参数 */
    public int pageCount;   //圆点总数
    /**
     * Takes one of the three LOCATION_ constants.
     */
    public int location = LOCATION_RIGHT;  //圆点摆放位置  右、左、中

    /** CircleIndicator 圆点指示器 参数*/
    public float cycleWidth;        //圆点宽度
    /**
     * Width and height are in pixels, and 0 keeps the drawable resource's size.
     */
    public float cycleHeight;       //圆点高度
    /**
     * The gap is applied as a right margin on every dot except the last, and it is cast to int
     * pixels.
     */
    public float cycleMargin;       //圆点间隔大小
    /**
     * Setting either colour to 0 keeps the colour already in the drawable.
     */
    public int cycleNormalColor;    //圆点默认颜色
    public int cycleSelectedColor;  //圆点选中项颜色

    /** NumTitleIndicator 数字+标题 参数*/
    public float numTextSize;    //数字字体大小
    public int numTextColor;     //数字字体颜色
    public float titleTextSize;  //标题字体大小
    public int titleTextColor;   //标题字体颜色

    public int numAndTitleBackgroundColor;  //数字+标题 指示器底色
    /**
     * The list is indexed by page position. Its entries may be missing or null, which show an
     * empty title. The list itself must not be null, because NumTitleIndicator calls size() on it.
     */
    public List<String> listTitles = new ArrayList<String>();

    /** setter */
    public void setCycleWidth(float cycleWidth) {   this.cycleWidth = cycleWidth;  }
    public void setCycleHeight(float cycleHeight) {   this.cycleHeight = cycleHeight;   }
    public void setCycleMargin(float cycleMargin) {    this.cycleMargin = cycleMargin; }
    public void setCycleNormalColor(int cycleNormalColor) { this.cycleNormalColor = cycleNormalColor; }
    public void setCycleSelectedColor(int cycleSelectedColor) { this.cycleSelectedColor = cycleSelectedColor;    }

    public void setPageCount(int pageCount) {   this.pageCount = pageCount;  }
    public void setLocation(int location) { this.location = location; }

    public void setNumTextSize(float numTextSize) {this.numTextSize = numTextSize;}
    public void setNumTextColor(int numTextColor) { this.numTextColor = numTextColor; }
    public void setTitleTextColor(int titleTextColor) { this.titleTextColor = titleTextColor; }
    public void setNumAndTitleBackgroundColor(int numAndTitleBackgroundColor) {
        this.numAndTitleBackgroundColor = numAndTitleBackgroundColor;
    }
    public void setListTitles(List<String> listTitles) { this.listTitles = listTitles; }
    public void setTitleTextSize(float titleTextSize) {  this.titleTextSize = titleTextSize; }

}
