/*
 * Shows an endlessly looping, auto-advancing banner inside a FrameLayout, built from image URIs,
 * drawable resource IDs or arbitrary views. Each addPage overload wraps its content in a
 * LinearLayout, appends it to listPagerView and appends a title to listTitles. initBanner then
 * builds the ViewPager, whose adapter reports Integer.MAX_VALUE pages and maps each position back
 * with a modulo, adds the indicator and starts the timer. MyHandler moves the pager forward one
 * page every switchTime milliseconds, and the shared touch listener pauses that timer on finger
 * down and resumes it on finger up. URL loads that fail are kept in listErrImages and retried on
 * each page change until they succeed. Pages are meant to be added before initBanner, and refresh
 * rebuilds the indicator and reloads the adapter after the lists change.
 */
package com.gui.cycleviewpager.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gui.cycleviewpager.core.DisplayConfig;
import com.gui.cycleviewpager.core.SimpleImageLoader;
import com.gui.cycleviewpager.indicator.CircleIndicator;
import com.gui.cycleviewpager.indicator.Indicator;
import com.gui.cycleviewpager.indicator.IndicatorConfig;
import com.gui.cycleviewpager.indicator.NumIndicator;
import com.gui.cycleviewpager.indicator.NumTitleIndicator;
import com.gui.cycleviewpager.loader.BannerImvUrlLoader;
import com.gui.cycleviewpager.loader.LoaderManager;
import com.gui.cycleviewpager_library.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: Banner
 * @Description:轮播组件
 */
public class Banner extends FrameLayout {

    /**
     * 指示器样式
     * 圆点样式
     * 数字样式
     * 数字和标题样式
     * 圆点和标题样式
     * 不显示指示器
     */
    public static final int INDICATOR_CIRCLE = 0;
    public static final int INDICATOR_NUM = 1;
    public static final int INDICATOR_NUM_TITLE = 2;
    public static final int INDICATOR_CIRCLE_TITLE = 3;
    public static final int INDICATOR_NOT = 4; //不显示指示器

    /**
     * Used only for the log message when initIndicator meets an unknown indicator type.
     */
    private final String TAG = Banner.class.getSimpleName();
    private Context context;

    /**
     * 存放轮播的布局
     */
    private List<LinearLayout> listPagerView = new ArrayList<LinearLayout>();

    /**
     * 存放加载错误的图片
     */
    private List<Map<String, Object>> listErrImages = new ArrayList<Map<String, Object>>();

    /**
     * 设置轮播点的宽度，高度，外边距
     */
    private float cycleWidth;
    private float cycleHeight;
    private float cycleMargin;

    /**
     * 设置数字字体大小
     */
    private float numTextSize;

    /**
     * 设置标题字体大小
     */
    private float titleTextSize;

    /**
     * 设置轮播点背景色、数字指示器当前值的字体颜色、标题底色
     */
    private int cycleNormalColor;
    private int cycleSelectedColor;
    private int numTextColor;
    private int titleTextColor;
    private int numAndTitleBackgroundColor;

    /**
     * 存放标题
     */
    private List<String> listTitles = new ArrayList<String>();

    /**
     * 轮播组件的屏幕宽度,屏幕高度
     */
    private int screenWid;

    /**
     * Both values are read once in init. addPage falls back to the full width and a third of this
     * height when the banner has not been laid out yet, and reloadErrImage always requests the
     * full width and half of this height.
     */
    private int screenHei;

    /**
     * 轮播的ViewPager
     */
    private ViewPager viewPager;

    /**
     * 指示器
     */
    private Indicator indicator;
    /**
     * Passed unchanged to IndicatorConfig.setLocation; it is 0 when no attribute supplies it.
     */
    private int indicatorLocation; //指示器位置
    /**
     * initIndicator uses this value to choose the indicator class, and resets an unknown value to
     * INDICATOR_CIRCLE.
     */
    private int indicatorType = 0; //指示器类型

    /**
     * pagerView适配器
     */
    private PagerAdapter pagerAdapter;

    //页面切换时间
    private static long switchTime = 4000;
    /**
     * Default for the switchTime attribute, in milliseconds, because switchTime is used as the
     * delay for sendEmptyMessageDelayed.
     */
    private static final long SWITCHTIME_NORMAL = 4000; //4s

    /**
     * The handler, hasMessages and removeMessages calls pass the literal 0 rather than this
     * constant, so they refer to the same message only while this stays 0.
     */
    private static final int WHAT_TIMER = 0;

    /**
     * Created in init. Each Banner owns one, and it is the only source of the auto-advance
     * messages.
     */
    private MyHandler handler;

    /**
     * A static nested class that reaches its Banner only through a WeakReference, so delayed
     * messages still in the queue do not keep the view strongly reachable.
     */
    private static class MyHandler extends Handler{

        private WeakReference<Banner> weak;

        public MyHandler(Banner banner) {
            weak = new WeakReference<Banner>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick moves one page forward and queues the next tick. Because the adapter count
            // is Integer.MAX_VALUE, the position keeps growing instead of wrapping. switchTime is
            // read again on each tick, so a changed value applies from the next message. Once the
            // Banner has been collected, no message is re-sent and the loop ends.
            if(msg.what == WHAT_TIMER && weak.get()!=null){
                //设置新的滚动位置
            	weak.get().viewPager.setCurrentItem(weak.get().viewPager.getCurrentItem()+1);
                //接着下一次滚动
                sendEmptyMessageDelayed(0, switchTime);
            }
        }
    }

    /**
     * Creating the banner from code takes every size and color from library resources.
     * widthToHeightRatio stays 0, and the static switchTime keeps whatever value it already has.
     */
    public Banner(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflating from XML reads the Banner styleable attributes. Missing attributes fall back to
     * the same resources as the code-only constructor.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context){
        init(context, null);
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // Has to run before any addPage, because the addPage overloads use context,
        // rootViewOnTouchListener, the screen size and the registered loader set up here.
        this.context = context;
        if(attrs != null){

            // The switchTime attribute read below writes to a static field, so inflating one
            // Banner changes the interval of every Banner in the process.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
            /**
             * @param 轮播点的宽，高，外边距
             */
            cycleWidth = typedArray.getDimension(R.styleable.Banner_cycleWidth, getResources().getDimension(R.dimen.cycle_width));
            cycleHeight = typedArray.getDimension(R.styleable.Banner_cycleHeight, getResources().getDimension(R.dimen.cycle_height));
            cycleMargin = typedArray.getDimension(R.styleable.Banner_cycleMargin, getResources().getDimension(R.dimen.cycle_margin));
            /**
             * @param 设置数字字体大小,标题字体大小
             */
            numTextSize = typedArray.getDimension(R.styleable.Banner_numTextSize, getResources().getDimension(R.dimen.numTextSize_normal));
            titleTextSize = typedArray.getDimension(R.styleable.Banner_titleTextSize, getResources().getDimension(R.dimen.titleTextSize_normal));
            /**
             * @param 设置正常轮播点颜色,选中轮播点颜色,数字指示器当前值的字体颜色,标题文字颜色,数字和标题底色
             */
            cycleNormalColor = typedArray.getColor(R.styleable.Banner_cycleNormalColor, getResources().getColor(R.color.cycle_color_normal));
            cycleSelectedColor = typedArray.getColor(R.styleable.Banner_cycleSelectedColor, getResources().getColor(R.color.cycle_color_selected));
            numTextColor = typedArray.getColor(R.styleable.Banner_numTextColor, getResources().getColor(R.color.numTextColor_normal));
            titleTextColor = typedArray.getColor(R.styleable.Banner_titleTextColor, getResources().getColor(R.color.titleTextColor_normal));
            numAndTitleBackgroundColor = typedArray.getColor(R.styleable.Banner_numAndTitleBackgroundColor, getResources().getColor(R.color.numAndTitleBackgroundColor_normal));
            /**
             * @param 设置指示器显示位置
             */
            indicatorLocation = typedArray.getInteger(R.styleable.Banner_indicatorLocation, 0);
            /**
             * @param 设置指示器显示类型，0:点，1:序号，2:序号和标题，3点和标题，4不显示指示器
             */
            indicatorType = typedArray.getInteger(R.styleable.Banner_indicatorType, 0);
            /**
             * @param 轮播页面切换时间
             */
            switchTime = typedArray.getInteger(R.styleable.Banner_switchTime, (int)SWITCHTIME_NORMAL);
            /**
             * @param width/height
             */
            widthToHeightRatio = typedArray.getFloat(R.styleable.Banner_widthToHeightRatio, 0);

            // Released only after all attributes have been read, because a recycled TypedArray
            // must not be read again.
            typedArray.recycle();
        }else{
            /**
             * 轮播点的宽度，高度，外边距
             */
            cycleWidth = getResources().getDimension(R.dimen.cycle_width);
            // This branch leaves indicatorType, switchTime and widthToHeightRatio alone, so they
            // keep their field initializers or the current static value.
            cycleHeight = getResources().getDimension(R.dimen.cycle_height);
            cycleMargin = getResources().getDimension(R.dimen.cycle_margin);

            /**
             * .设置数字字体大小,标题字体大小
             */
            numTextSize = getResources().getDimension(R.dimen.numTextSize_normal);
            titleTextSize = getResources().getDimension(R.dimen.titleTextSize_normal);
            /**
             * 设置轮播点、数字指示器当前值的字体颜色、标题字体颜色、标题底色
             */
            cycleNormalColor = getResources().getColor(R.color.cycle_color_normal);
            cycleSelectedColor = getResources().getColor(R.color.cycle_color_selected);
            numTextColor = getResources().getColor(R.color.numTextColor_normal);
            titleTextColor = getResources().getColor(R.color.titleTextColor_normal);
            numAndTitleBackgroundColor = getResources().getColor(R.color.numAndTitleBackgroundColor_normal);

            /**
             * 设置指示器显示位置
             */
            indicatorLocation = 0;
        }
        /**
         * 轮播点切换图片监听事件
         */
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The raw adapter position is reduced to a real page index. For example, with 3
                // pages the start position 90 gives 90 % 3 = 0. The indicator, however, receives
                // the raw position and not currentPagePosition.
                if(listPagerView != null && listPagerView.size()>0){  //对当前页面位置进行计算，防止当指示器个个数与图片个数不匹配时产生的意外情况
                    currentPagePosition = position % listPagerView.size();
                }
                if(indicator != null){  //切换小点
                    indicator.switchPage(position);
                }
                // Every page selection retries all loads that have failed so far, so a failed
                // image gets another chance each time the user or the timer changes the page.
                reloadErrImage();
            }

        };
        /**
         * rootview的TouchListener
         */
        rootViewOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and UP are handled; any other action leaves the timer as it is. DOWN
                // removes the pending tick so the pager does not jump while touched, and UP queues
                // one again through sendTimerMsg.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("TAGTAG", "ACTION_DOWN");
                        //停止轮播
                        handler.removeMessages(0);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("TAGTAG", "ACTION_UP");
                        //开始轮播
                        sendTimerMsg();
                        break;
                }
                // Returning false leaves the event unconsumed, so clicks on the page and swipes in
                // the ViewPager still work.
                return false;
            }
        };
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The screen size is read once here and only serves as a fallback image size.
        screenWid = wm.getDefaultDisplay().getWidth();
        screenHei = wm.getDefaultDisplay().getHeight();
        handler = new MyHandler(this);
        //注册banner的网络图片加载器
        LoaderManager.getInstance().registerLoader("banner", new BannerImvUrlLoader(context));
        SimpleImageLoader.getInstance().init(); //图片加载初始化
    }

    /**
     * 设置指示器类型及尺寸
     */
    public void setIndicatorType(int indicatorType) {
        // These setters only store values. An indicator picks them up only when initIndicator next
        // runs, from initBanner without a preset indicator or from refresh.
        this.indicatorType = indicatorType;
    }
    public void setCycleWidth(float cycleWidth) {
        this.cycleWidth = cycleWidth;
    }
    public void setCycleHeight(float cycleHeight) {
        this.cycleHeight = cycleHeight;
    }
    public void setCycleMargin(float cycleMargin) {
        this.cycleMargin = cycleMargin;
    }
    public void setNumTextSize(float numTextSize) {
        this.numTextSize = numTextSize;
    }
    public void setTitleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    /**
     * 设置指示器颜色
     */
    public void setCycleNormalColor(int cycleNormalColor) {
        this.cycleNormalColor = cycleNormalColor;
    }
    public void setCycleSelectedColor(int cycleSelectedColor) {
        this.cycleSelectedColor = cycleSelectedColor;
    }
    public void setNumTextColor(int numTextColor) {
        this.numTextColor = numTextColor;
    }
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }
    public void setNumAndTitleBackgroundColor(int numAndTitleBackgroundColor) {
        this.numAndTitleBackgroundColor = numAndTitleBackgroundColor;
    }

    /**
     * Writes the static field, so the new interval applies to every Banner. A tick that is already
     * queued still fires after the old delay.
     */
    public void setSwitchTime(long switchTime) {
        Banner.switchTime = switchTime;
    }
    /**
     * An indicator set before initBanner is used as it is. refresh always calls initIndicator,
     * which replaces it unless the type is INDICATOR_CIRCLE_TITLE.
     */
    public void setIndicator(Indicator indicator){
        this.indicator = indicator;
    }
    public void setIndicatorLocation(int indicatorLocation) {
        this.indicatorLocation = indicatorLocation;
    }
    /**
     * 宽和高的比值，设置此属性会按比例显示轮播
     */
    private float widthToHeightRatio;
    /**
     * The ratio is width divided by height, applied once after the first layout in initBanner, and
     * 0 turns it off. For example, a width of 1080 and a ratio of 2 give a height of 540.
     */
    public void setWidthToHeightRatio(float widthToHeightRatio){
        this.widthToHeightRatio = widthToHeightRatio;
    }

    /**
     * 当前指示器所指示的页面位置position
     */
    private int currentPagePosition = -1;
    /**
     * Returns -1 until a page has been selected, or until refresh runs while pages exist.
     */
    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    /**
     * 根据uri添加一个轮播页面布局
     * @param pagerImgOrUrl 为url时，如需加载本地图片，请在url前加上file://
     * @param displayConfig 配置各种样式
     */
    public void addPage(String pagerImgOrUrl, DisplayConfig displayConfig){
        // A null title is still stored, so listTitles stays aligned index by index with
        // listPagerView.
        addPage(pagerImgOrUrl, displayConfig, null);
    }
    /**
     * 根据本地图片ID添加图片的轮播页面布局
     */
    public void addPage(int pagerImgId, DisplayConfig displayConfig){
        addPage(pagerImgId, displayConfig, null);
    }
    public void addPage(View pagerView, DisplayConfig displayConfig){
        addPage(pagerView, displayConfig, null);
    }
    /**
     * 根据uri添加一个轮播页面布局
     * @param pagerImgOrUrl 为url时，如需加载本地图片，请在url前加上file://
     * @param displayConfig 配置各种样式
     * @param title 用于展示的对应标题
     */
    public void addPage(String pagerImgOrUrl, DisplayConfig displayConfig, String title){
        // Every addPage overload adds exactly one title and one page, so indices in listTitles
        // match those in listPagerView.
        listTitles.add(title);  //先保存标题
        // The load callback is created lazily, and only this URI overload creates it. Without it,
        // failed loads would not be recorded for retry.
        this.initDisplayCallBack();
        //生成播放view
        LinearLayout frameLayout = new LinearLayout(context); //生成一个布局
        listPagerView.add(frameLayout);  //保存该view
        
        if (pagerImgOrUrl != null && !pagerImgOrUrl.contains("file://")){
        	pagerImgOrUrl = "banner://" + pagerImgOrUrl; //使用自定义的banner网络图片加载器加载
		}

        /**
         * 放置处理过后的图片
         */
        ImageView rivImg = new ImageView(context);
        rivImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rivImg.setTag(pagerImgOrUrl);
        frameLayout.addView(rivImg);

        /**
         * 同时设置点击监听
         */
        if (displayConfig != null && displayConfig.onClickListener != null){ //如果含有点击监听的处理
            // The click listener sits on the wrapper layout, not on the ImageView, so a tap
            // anywhere on the page triggers it.
            frameLayout.setOnClickListener(displayConfig.onClickListener);
        }
        // The wrapper listener calls the caller's touch listener and then the root listener, and
        // returns false so both get every event and the click still fires.
        if (displayConfig != null && displayConfig.onTouchListener != null) { //如果含有触摸监听的处理
            final OnTouchListener onTouchListener = displayConfig.onTouchListener;
            frameLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onTouchListener.onTouch(v, event);
                    rootViewOnTouchListener.onTouch(v, event);
                    return false;
                }
            });
        } else {
            frameLayout.setOnTouchListener(rootViewOnTouchListener);
        }

        /**
         * 将imageView加载进入
         */
        int width = this.getWidth();
        int height = this.getHeight();
		width = width == 0 ? screenWid : width;
		height = height == 0 ? screenHei/3 : height;
        // Success and failure of this load reach displayCallBack, which adds entries to or removes
        // entries from listErrImages.
        SimpleImageLoader.getInstance().displayImage(pagerImgOrUrl, rivImg, width, height, null, displayConfig, displayCallBack);
    }

    /**
     * 根据本地图片ID添加图片的轮播页面布局
     */
    public void addPage(int pagerImgId, final DisplayConfig displayConfig, String title){
        // Resource images are set directly without the loader, so they never appear in
        // listErrImages.
        listTitles.add(title); //先保存标题
        //生成播放view
        LinearLayout frameLayout = new LinearLayout(context); //生成一个这样的布局
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(lp);
        /**
         * 放置处理过后的图片
         */
        ImageView rivImg = new ImageView(context); //生成的paperImg
        rivImg.setLayoutParams(lp);
        // A nonzero imageType sets the drawable as a background, which stretches it over the view.
        // Otherwise it is set as the image content.
        if (displayConfig != null && displayConfig.imageType != 0){
            rivImg.setBackgroundResource(pagerImgId);
        } else {
            rivImg.setImageResource(pagerImgId);
        }
        frameLayout.addView(rivImg);
        listPagerView.add(frameLayout); //保存该viewList

        /**
         * 同时设置点击监听
         */
        if (displayConfig != null && displayConfig.onClickListener != null){ //如果含有点击监听的处理
            frameLayout.setOnClickListener(displayConfig.onClickListener);
        }

        // displayConfig is declared final so the anonymous listener can read it.
        if (displayConfig != null && displayConfig.onTouchListener != null){ //如果含有触摸监听的处理
            frameLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    displayConfig.onTouchListener.onTouch(v, event);
                    rootViewOnTouchListener.onTouch(v, event);
                    return false;
                }
            });
        } else {
            frameLayout.setOnTouchListener(rootViewOnTouchListener);
        }
    }
    /**
     * 添加一个view类型
     */
    public void addPage(View pagerView, final DisplayConfig displayConfig, String title){
        // The given view becomes a child of the new wrapper, so it must not already have a parent;
        // Android's addView throws in that case.
        listTitles.add(title); //先保存标题
        //生成播放view
        LinearLayout frameLayout = new LinearLayout(context); //生成一个这样的布局
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(pagerView);
        listPagerView.add(frameLayout); //保存该viewList
        /**
         * 同时设置点击监听
         */
        frameLayout.setOnTouchListener(rootViewOnTouchListener);
        pagerView.setOnTouchListener(rootViewOnTouchListener);
        // Both branches end with a listener on pagerView that includes the root listener, so
        // touching the view's own content also pauses the timer.
        if (displayConfig != null && displayConfig.onTouchListener != null){ //如果含有触摸监听的处理
            pagerView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    displayConfig.onTouchListener.onTouch(v, event);
                    rootViewOnTouchListener.onTouch(v, event);
                    return false;
                }
            });
        } else {
            pagerView.setOnTouchListener(rootViewOnTouchListener);
        }
        // The click listener is again placed on the wrapper, as in the other overloads.
        if (displayConfig != null && displayConfig.onClickListener != null){ //如果含有点击监听的处理
            frameLayout.setOnClickListener(displayConfig.onClickListener);
        }
    }
    /**
     * 清除页面
     */
    public void clearPage(){
        // To make the ViewPager and the indicator show the new lists, re-add pages and call
        // refresh, which rebuilds the indicator and notifies the adapter.
        if (listPagerView != null){
            // The page views and titles are cleared. listErrImages keeps its entries, and the
            // adapter is not notified here.
            listPagerView.clear();
            listTitles.clear();
        }
    }
    /**
     * @Title: initBanner
     * @Description:初始化viewPager,并依次初始化指示器,最后开始轮播
     */
    public void initBanner(){
        // Each call creates a new ViewPager and adds it as a child, so the method is meant to run
        // once, after the pages have been added.
        initViewPager(); //初始化banner
        addView(viewPager);
        // An indicator preset through setIndicator is kept. Otherwise one is built from the
        // current settings.
        if (indicator == null){
            initIndicator();
        }
        if (indicator != null){
            addView(indicator);
        }
        if(widthToHeightRatio != 0){ //当设置按比例显示后
            this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the height is set only once. Setting
                    // the height triggers another layout pass, which would otherwise run it again.
                    Banner.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int width = Banner.this.getWidth();
                    Banner.this.getLayoutParams().height = (int)(width/widthToHeightRatio);
                    Banner.this.requestLayout();
                }
            });
        }
        if (listPagerView.size() > 0){
            //从靠后的位置开始，使页面也能向前滑动
            viewPager.setCurrentItem(listPagerView.size() * 30);
            // The timer runs only with at least two pages, because a single page has nothing to
            // advance to.
            if (listPagerView.size() > 1){
                startTimer();
            }
        }
    }

    /**
     * 重新加载图片
     */
    public void reloadErrImage(){
        // Each recorded failure is loaded again into its stored ImageView with its stored config.
        // The outcome goes through the same callback, so an entry is removed only when its load
        // succeeds.
        if (listErrImages.size() > 0 ){
            for (Map<String, Object> map : listErrImages){
                ImageView imageView = (ImageView) map.get("imageView"); //拿出ImageView
                String uri = (String) map.get("uri");
                DisplayConfig displayConfig = (DisplayConfig) map.get("displayConfig");
                SimpleImageLoader.getInstance().displayImage(uri, imageView, screenWid, screenHei/2, null, displayConfig, displayCallBack);
            }
        }
    }

    /**
     * 发送定时轮播信息
     */
    private void sendTimerMsg() {
        // Checking first keeps at most one tick queued, so repeated startTimer calls or finger-up
        // events do not speed up the rotation.
        if(!handler.hasMessages(0)){
            handler.sendEmptyMessageDelayed(0, switchTime);
        }
    }

    /**
     * 开始轮播
     */
    public void startTimer() {
        sendTimerMsg();
    }

    /**
     * 停止轮播
     */
    public void stopTimer() {
        // With no queued message, the handler has nothing to re-post, so the rotation stays
        // stopped until sendTimerMsg runs again.
        handler.removeMessages(0);
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Sets the index to 0 so that pages added before any selection report the first page.
        if (currentPagePosition == -1 && listPagerView.size() > 0){ //当当前页面位置还未设置时，设置为0
            currentPagePosition = 0;
        }
        if (indicator != null && indicator.getParent()!=null){
            Banner.this.removeView(indicator);
        }
        // The indicator is rebuilt from the current page count and titles. INDICATOR_NOT leaves no
        // indicator, and INDICATOR_CIRCLE_TITLE re-adds the previous one.
        initIndicator();
        if (indicator != null){
            addView(indicator);
        }
        //如果已有布局数据，则进行更新
        if (pagerAdapter != null){
        	// Because getItemPosition returns POSITION_NONE, this notification makes the ViewPager
        	// rebuild every page from listPagerView.
        	pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager(){
        viewPager = new ViewPager(context);
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // With two or more pages, the huge count lets the pager scroll in either direction
                // as if endless. With zero or one page, the real size is returned, so there is
                // nothing to wrap.
                if (listPagerView.size()>1){
                    return Integer.MAX_VALUE; //当有多页面时，设置成最大的值
                }else{
                    return listPagerView.size();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Maps the virtual position to a real page. instantiateItem is never called while
                // the list is empty, because the count is then 0.
                position = position % listPagerView.size();
                try{
                    // With few pages, nearby positions map to the same layout. For example, with 2
                    // pages, positions 59, 60 and 61 map to 1, 0 and 1. Adding a view that is
                    // already attached throws, so the exception is caught and the existing view is
                    // returned.
                    container.addView(listPagerView.get(position), 0); //代码容易出现异常，对异常进行捕获！

                }catch (Exception e){
                }
                return listPagerView.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // With three or fewer pages, nearby adapter positions can map to the same
                // LinearLayout, so removing it here could detach a page that is still shown. Views
                // still in the list are only removed when there are more than three pages; views
                // no longer in the list are always removed.
                if (!listPagerView.contains(object)){
                    container.removeView((View) object);
                } else if (listPagerView.size()>3){
                    container.removeView(listPagerView.get(position % listPagerView.size()));
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the LinearLayout
                // itself as the key.
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Every page is treated as changed, so notifyDataSetChanged destroys and
                // re-creates all pages instead of keeping any.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The ViewPager gets the root listener too, so swiping pauses the timer and releasing
        // resumes it.
        viewPager.setOnTouchListener(rootViewOnTouchListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 轮播点初始化
     */
    private void initIndicator(){
        IndicatorConfig indicatorConfig = new IndicatorConfig();
        // The page count and colors are copied into the config now, so pages added later are not
        // shown until refresh builds a new indicator.
        indicatorConfig.setPageCount(listPagerView.size()); //页数
        indicatorConfig.setCycleWidth(cycleWidth);  //设置宽度
        indicatorConfig.setCycleHeight(cycleHeight); //设置高度
        indicatorConfig.setCycleMargin(cycleMargin); //设置外边距
        indicatorConfig.setNumTextSize(numTextSize); //设置数字字体大小
        indicatorConfig.setTitleTextSize(titleTextSize);  //设置标题字体大小
        indicatorConfig.setCycleNormalColor(cycleNormalColor); //设置轮播点背景色
        indicatorConfig.setCycleSelectedColor(cycleSelectedColor); //设置轮播点被选中的背景色
        indicatorConfig.setNumTextColor(numTextColor); //设置数字指示器当前值的字体颜色
        indicatorConfig.setTitleTextColor(titleTextColor);  //设置标题字体颜色
        indicatorConfig.setNumAndTitleBackgroundColor(numAndTitleBackgroundColor); //设置数字和标题的底色
        indicatorConfig.setLocation(indicatorLocation);  //设置指示器位置
        indicatorConfig.setListTitles(listTitles);
        switch (indicatorType){
            case INDICATOR_CIRCLE:
                indicator = new CircleIndicator(context, indicatorConfig);
                break;
            // The indicator field is left as it is: null on first setup, so no indicator is shown,
            // or the previous indicator when called from refresh.
            case INDICATOR_CIRCLE_TITLE:
                //暂未实现，保留原有指示器
                break;
            case INDICATOR_NOT:
                indicator = null;
                break;
            case INDICATOR_NUM:
                indicator = new NumIndicator(context, indicatorConfig);
                break;
            case INDICATOR_NUM_TITLE:
                indicator = new NumTitleIndicator(context, indicatorConfig);
                break;
            // Unknown type values are logged, and the field is corrected so later refresh calls
            // build a circle indicator without logging again.
            default:
                Log.e(TAG, "指示器类型属性设置错误，已修改为默认的圆形指示器。");
                indicatorType = INDICATOR_CIRCLE;
                indicator = new CircleIndicator(context, indicatorConfig);
                break;
        }
        if (indicator != null){
            // Touching the indicator pauses and resumes the timer in the same way as touching a
            // page.
            indicator.setOnTouchListener(rootViewOnTouchListener);
        }
    }

    /**
     * 整体的触摸监听
     */
    private OnTouchListener rootViewOnTouchListener;


    /**
     * 轮播点切换图片监听事件
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 图片加载回调
     */
    private com.gui.cycleviewpager.core.SimpleImageLoader.DisplayCallBack displayCallBack;
    /**
     * A single callback instance is created and shared by every URI page, and all of them report
     * into the same listErrImages.
     */
    private void initDisplayCallBack(){
        if (displayCallBack == null){
            displayCallBack = new com.gui.cycleviewpager.core.SimpleImageLoader.DisplayCallBack() {
                @Override
                public void onSuccess(String uri, Bitmap bitmap, ImageView imageView) {
                    // Only the first entry with a matching URI is removed. The loop breaks right
                    // after the removal, so the for-each iterator never advances over the modified
                    // list.
                    for (Map<String, Object> map : listErrImages){
                        if (((String)map.get("uri")).equals(uri)){
                            try {
                                listErrImages.remove(map);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
                @Override
                public void onFail(String uri, ImageView imageView, Bitmap bitmap, String failMsg, DisplayConfig displayConfig) {
                    //图片加载失败，需要稍后重新加载
                    boolean has = false;
                    // Failures are de-duplicated by URI, so if the same URI fails on two pages,
                    // only the first ImageView is stored and retried.
                    for (Map<String, Object> map : listErrImages){
                        if (((String)map.get("uri")).equals(uri)){
                            has = true;
                            break;
                        }
                    }
                    if (!has){
                        // The map keys "uri", "imageView" and "displayConfig" must match the keys
                        // read back in reloadErrImage.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("uri", uri);
                        map.put("imageView", imageView);
                        map.put("displayConfig", displayConfig);
                        listErrImages.add(map);
                    }
                }
            };
        }
    }
}
