// Stand-in for AndroidPicker's WheelView (not served), written from the app's callers.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滚轮：一列文字，选中项居中（两条分隔线之间），上下各露出几项。
 * 上下拖动按拖过的行数换选中项；点一下上方或下方的某一行，选中那一行。用户改了选中项时报给监听。
 * 不循环时停在两端，循环时首尾相接。
 */
public class WheelView extends View {

    private final List<String> mItems = new ArrayList<>();
    private int mSelectedIndex;
    private int mVisibleItemCount = 5;
    private boolean mCycleDisable;
    private OnItemSelectListener mOnItemSelectListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mSelectedIndex = Math.max(0, Math.min(mSelectedIndex, mItems.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setItems(String[] items) {
        setItems(items == null ? null : Arrays.asList(items));
    }

    /** 设定选中项（不报给监听）；超出范围的不理。 */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < mItems.size()) {
            mSelectedIndex = index;
            invalidate();
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** 文字大小，单位像素。 */
    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /** 可见行数（取奇数，选中项居中）。 */
    public void setVisibleItemCount(int count) {
        mVisibleItemCount = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
        invalidate();
    }

    public void setCycleDisable(boolean cycleDisable) {
        mCycleDisable = cycleDisable;
    }

    /** 在 LinearLayout 里按权重 1 平分宽度。 */
    public void setUseWeight(boolean useWeight) {
        if (useWeight && getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.width = 0;
            lp.weight = 1f;
            setLayoutParams(lp);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    /** 一行的高：可见行数平分视图的高（量之前按字高的两倍）。 */
    private float itemHeight() {
        return getHeight() > 0 ? (float) getHeight() / mVisibleItemCount : mPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : mItems) {
            widest = Math.max(widest, mPaint.measureText(item));
        }
        int w = (int) (widest + mPaint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mPaint.getTextSize() * 2f * mVisibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int half = mVisibleItemCount / 2;
        // The divider lines and the selected text are always this blue and the other rows always
        // gray, while AndroidPicker's WheelView lets callers set text and divider colors.
        mPaint.setColor(Color.rgb(0x0B, 0x8B, 0xE6));
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaint);
        for (int offset = -half; offset <= half; offset++) {
            int index = indexAt(offset);
            if (index < 0) {
                continue;
            }
            mPaint.setColor(offset == 0 ? Color.rgb(0x0B, 0x8B, 0xE6) : Color.GRAY);
            float baseline = centerY + offset * itemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(mItems.get(index), x, baseline, mPaint);
        }
    }

    /** 离选中项 offset 行的那一项的下标；不循环且越过两端时为 -1。 */
    private int indexAt(int offset) {
        int size = mItems.size();
        if (size == 0) {
            return -1;
        }
        int index = mSelectedIndex + offset;
        if (mCycleDisable) {
            return index >= 0 && index < size ? index : -1;
        }
        return ((index % size) + size) % size;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float itemHeight = itemHeight();
                // This stub has no fling or scroll animation, unlike the library's wheel, which
                // scrolls with inertia. On release the selection jumps by the rounded number of
                // rows dragged. For example, with a 200-pixel view, 5 visible rows and so 40-pixel
                // rows, a drag up from y 150 to y 55 gives 95 / 40 = 2.375, which rounds to 2 and
                // moves the selection two items on.
                int rows = Math.round((mDownY - event.getY()) / itemHeight);
                if (rows == 0) {
                    // 点击：点在哪一行就选哪一行
                    rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                }
                select(rows);
                performClick();
                return true;
            default:
                return true;
        }
    }

    private void select(int offset) {
        if (offset == 0 || mItems.isEmpty()) {
            return;
        }
        int index = mSelectedIndex + offset;
        int size = mItems.size();
        index = mCycleDisable ? Math.max(0, Math.min(index, size - 1)) : ((index % size) + size) % size;
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            invalidate();
            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onSelected(index);
            }
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int selectedIndex);
    }
}
