/*
 * Provides a title bar whose centre slot shows either a styled title or a search field, between a
 * back button, two icon buttons and a text button on the right. The layout is inflated and
 * attached in the constructors, and the show and hide methods switch modes by toggling the
 * visibility of those children. One click listener is shared by all four buttons.
 */
package com.cymenia.cloudparking.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymenia.cloudparking.R;

public class TopBar extends RelativeLayout {

	private ClearEditText mEdt;
	private ImageButton mImgBtnBack;
	private ImageButton mImgBtnMy;
	private ImageButton mImgBtnSearch;
	private Button mRightBtn;
	private TextView mTxtTitle;

	public TopBar(Context context, AttributeSet attrs) {

		super(context, attrs);
		initView(context);
	}

	public TopBar(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 获取TopBar的View
	 */
	private void initView(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.include_cp_topbar, null);
		mTxtTitle = (TextView) getViewbyId(view, R.id.txt_topBar_title);
		mImgBtnBack = (ImageButton) getViewbyId(view, R.id.imgBtn_topBar_back);
		mImgBtnSearch = (ImageButton) getViewbyId(view, R.id.imgBtn_topBar_search);
		mEdt = (ClearEditText) getViewbyId(view, R.id.edt_topBar);
		mImgBtnMy = (ImageButton) getViewbyId(view, R.id.imgBtn_topBar_my);
		mRightBtn = (Button) getViewbyId(view, R.id.btn_topBar_right);
		addView(view);
	}

	/**
	 * 获取View
	 */
	@SuppressWarnings("unchecked") private <T extends View> T getViewbyId(View view, int resId) {

		// The generic cast lets the result type follow the caller's target. A view of the wrong
		// type fails with ClassCastException at the assignment.
		return (T) view.findViewById(resId);
	}

	public void showBtnBack() {

		mImgBtnBack.setVisibility(View.VISIBLE);
	}

	public void hideBtnBack() {

		mImgBtnBack.setVisibility(View.GONE);
	}

	/**
	 * 设置标题
	 *
	 * @param titleId 标题Id
	 */
	public void showTitle(Context context, int titleId) {
		//设置标题字体
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/title_font.otf");
		// Loads the font from assets on every call, then shows the title in place of the search
		// field. The field is made INVISIBLE, so it keeps its space.
		mTxtTitle.setTypeface(typeFace);
		mTxtTitle.setText(titleId);
		mEdt.setVisibility(View.INVISIBLE);
		mTxtTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Same as the resource-id overload, but takes literal text.
	 */
	public void showTitle(Context context, String title) {
		//设置标题字体
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/title_font.otf");
		mTxtTitle.setTypeface(typeFace);
		mTxtTitle.setText(title);
		mEdt.setVisibility(View.INVISIBLE);
		mTxtTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Title and search field use INVISIBLE, so the centre keeps its space, while the buttons use
	 * GONE and free theirs.
	 */
	public void hideTitle() {

		mTxtTitle.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示搜索控件
	 */
	public void showSearchBox() {

		// Switches to search mode: it clears the title and the search and mImgBtnMy buttons, shows
		// the field, and relabels the right button with the search string.
		hideTitle();

		hideBtnSearch();

		hideBtnMy();
		showEdt();

		showRightBtn(R.string.search);
	}

	public void showEdt() {

		mTxtTitle.setVisibility(View.INVISIBLE);
		mEdt.setVisibility(View.VISIBLE);
	}

	public void hideEdt() {

		mEdt.setVisibility(View.INVISIBLE);
	}

	public void showBtnSearch() {

		mImgBtnSearch.setVisibility(View.VISIBLE);
	}

	public void hideBtnSearch() {

		mImgBtnSearch.setVisibility(View.GONE);
	}

	public void showBtnMy() {

		mImgBtnMy.setVisibility(View.VISIBLE);
	}

	public void hideBtnMy() {

		mImgBtnMy.setVisibility(View.GONE);
	}

	public void showRightBtn(int textId) {

		mRightBtn.setText(textId);
		mRightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the right-hand button whatever its current label.
	 */
	public void hideBtnConfirm() {

		mRightBtn.setVisibility(View.GONE);
	}

	public String getEdtText() {

		// Returns the trimmed field text, so input of only spaces gives an empty string.
		return mEdt.getText().toString().trim();
	}

	/**
	 * The name is spelled with a lowercase c, so it does not replace View.setOnClickListener.
	 * Callers tell the four buttons apart by view id inside the shared listener.
	 */
	public void setOnclickListener(OnClickListener listener) {

		mImgBtnBack.setOnClickListener(listener);
		mImgBtnSearch.setOnClickListener(listener);
		mImgBtnMy.setOnClickListener(listener);
		mRightBtn.setOnClickListener(listener);
	}
}
