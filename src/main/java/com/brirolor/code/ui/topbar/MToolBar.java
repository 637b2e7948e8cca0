package com.brirolor.code.ui.topbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirolor.code.R;
import com.brirolor.code.utils.StatusBarUtil;

/**
 * A page's title bar: a spacer as tall as the status bar (hideStatusBar removes it), then the bar
 * with a back button on the left, the title (with an optional icon) in the middle and, on the
 * right, a text, a second button, a badge icon and a button. Only the back button and the title
 * show until a source or text is set. Layout attributes: mtb_title, mtb_titleColor,
 * mtb_background, mtb_rightBackground, mtb_leftSrc, mtb_rightSrc, mtb_rightImageSrc, mtb_rightText,
 * mtb_showLeft, mtb_titleIconSrc.
 */
public class MToolBar extends LinearLayout {
    protected Context mContext;
    protected TextView tv_title;
    private View mStatusBar;
    private Toolbar mToolbar;
    private ImageButton mLeftBtn;
    private ImageButton mRightBtn;
    private ImageButton mRightSecondBtn;
    private TextView mRightText;
    private BadgeImageView mRightImage;
    private ImageView mTitleIcon;
    private View mTitle;
    private View mRight;

    public MToolBar(Context context) {
        this(context, null);
    }

    public MToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.code_layout_mtoolbar, this);
        mStatusBar = findViewById(R.id.code_mtb_status_bar);
        mToolbar = (Toolbar) findViewById(R.id.code_mtb_toolbar);
        mLeftBtn = (ImageButton) findViewById(R.id.code_mtb_left);
        mRightBtn = (ImageButton) findViewById(R.id.code_mtb_right);
        mRightSecondBtn = (ImageButton) findViewById(R.id.code_mtb_right_second);
        mRightText = (TextView) findViewById(R.id.code_mtb_right_text);
        mRightImage = (BadgeImageView) findViewById(R.id.code_mtb_right_image);
        mTitleIcon = (ImageView) findViewById(R.id.code_mtb_title_icon);
        mTitle = findViewById(R.id.code_mtb_title);
        mRight = findViewById(R.id.code_mtb_right_group);
        tv_title = (TextView) findViewById(R.id.code_mtb_title_text);
        mStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MToolBar);
        String title = a.getString(R.styleable.MToolBar_mtb_title);
        int background = a.getColor(R.styleable.MToolBar_mtb_background, Color.WHITE);
        int rightBackground = a.getColor(R.styleable.MToolBar_mtb_rightBackground, Color.TRANSPARENT);
        int titleColor = a.getColor(R.styleable.MToolBar_mtb_titleColor, Color.parseColor("#333333"));
        int leftSrc = a.getResourceId(R.styleable.MToolBar_mtb_leftSrc, 0);
        int rightSrc = a.getResourceId(R.styleable.MToolBar_mtb_rightSrc, 0);
        int rightImageSrc = a.getResourceId(R.styleable.MToolBar_mtb_rightImageSrc, 0);
        int titleIconSrc = a.getResourceId(R.styleable.MToolBar_mtb_titleIconSrc, 0);
        String rightText = a.getString(R.styleable.MToolBar_mtb_rightText);
        boolean showLeft = a.getBoolean(R.styleable.MToolBar_mtb_showLeft, true);
        a.recycle();
        if (leftSrc != 0) {
            mLeftBtn.setImageResource(leftSrc);
        }
        mLeftBtn.setVisibility(showLeft ? VISIBLE : GONE);
        if (rightSrc != 0) {
            setRightBtnImgSrc(rightSrc);
        }
        if (titleIconSrc != 0) {
            setTitleLeftIconSrc(titleIconSrc);
        }
        if (rightImageSrc != 0) {
            mRightImage.setImageResource(rightImageSrc);
            mRightImage.setVisibility(VISIBLE);
        }
        if (rightText != null) {
            mRightText.setText(rightText);
            mRightText.setVisibility(VISIBLE);
        }
        initTitle(title, background, rightBackground, titleColor);
    }

    /** Sets the title and the colours; subclasses may restyle the title after calling it. */
    protected void initTitle(String barTitle, int backgroundColor, int rightBackgroundColor, int textColor) {
        tv_title.setText(barTitle);
        initBackground(backgroundColor, rightBackgroundColor);
        setTitleTextColor(textColor);
    }

    /** The bar's colour (the status bar spacer's too) and the right-hand buttons' colour. */
    public void initBackground(int backgroundColor, int rightBackgroundColor) {
        setBackgroundColor(backgroundColor);
        mRight.setBackgroundColor(rightBackgroundColor);
    }

    public void hideStatusBar() {
        mStatusBar.setVisibility(GONE);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitleTextColor(int color) {
        tv_title.setTextColor(color);
        mRightText.setTextColor(color);
    }

    public void setLeftBtnImgSrc(int resId) {
        mLeftBtn.setImageResource(resId);
    }

    public void setRightBtnImgSrc(int resId) {
        mRightBtn.setImageResource(resId);
        mRightBtn.setVisibility(VISIBLE);
    }

    public void setRightSecondBtnImgSrc(int resId) {
        mRightSecondBtn.setImageResource(resId);
        mRightSecondBtn.setVisibility(VISIBLE);
    }

    public void setTitleLeftIconSrc(int resId) {
        mTitleIcon.setImageResource(resId);
        mTitleIcon.setVisibility(VISIBLE);
    }

    public Toolbar getToolBar() {
        return mToolbar;
    }

    public ImageButton getLeftBtn() {
        return mLeftBtn;
    }

    public ImageButton getRightBtn() {
        return mRightBtn;
    }

    public ImageButton getRightSecondBtn() {
        return mRightSecondBtn;
    }

    public TextView getRightTextView() {
        return mRightText;
    }

    /** The badge icon on the right, shown when mtb_rightImageSrc is set. */
    public BadgeImageView getRightImageView() {
        return mRightImage;
    }

    /** The title with its icon. */
    public View getTitle() {
        return mTitle;
    }

    public ImageView getTitleIcon() {
        return mTitleIcon;
    }

    public TextView getTitleTv() {
        return tv_title;
    }
}
