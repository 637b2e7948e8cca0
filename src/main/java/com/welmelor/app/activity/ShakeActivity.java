/*
 * Toggles the shake-to-open-door setting with two mutually exclusive rows. The stored boolean
 * "isShake" sets the rows on start; a tap saves the new value, posts a REFRESH_SHAKE event on the
 * default EventBus, then updates the rows.
 */
package com.welmelor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirolor.global.util.SPUtils;
import com.welmelor.app.R;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.event.EventConstant;
import com.welmelor.app.event.MsgEvent;
import com.welmelor.app.ui.TitleBar;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ShakeActivity extends BaseActivity {

    private RelativeLayout rl_open, rl_close;
    private ImageView iv_open, iv_close;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.shake_open_door);

        rl_open = findViewById(R.id.rl_shake_open);
        rl_open.setOnClickListener(this);
        rl_close = findViewById(R.id.rl_shake_close);
        rl_close.setOnClickListener(this);

        iv_open = findViewById(R.id.iv_shake_open);
        iv_close = findViewById(R.id.iv_shake_close);
    }

    @Override
    protected void initData() {
        boolean isShake = SPUtils.get().getBoolean("isShake");
        setShake(isShake);
    }

    @Override
    protected void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.rl_shake_open:
                changeShake(true);
                setShake(true);
                Timber.d("onXmlClick: 1");
                break;

            case R.id.rl_shake_close:
                changeShake(false);
                setShake(false);
                Timber.d("onXmlClick: 2");
                break;
        }
    }

    /**
     * The chosen row is selected and made unclickable, the other unselected and clickable, so only
     * a real change can be tapped; e.g. true leaves only the close row tappable.
     */
    private void setShake(final boolean isShake) {
        rl_open.setSelected(isShake);
        rl_open.setClickable(!isShake);

        rl_close.setSelected(!isShake);
        rl_close.setClickable(isShake);
    }

    /**
     * Writes the flag under the same key that initData reads, then posts the event.
     */
    private void changeShake(boolean isShake) {
        SPUtils.get().put("isShake", isShake);
        EventBus.getDefault().post(new MsgEvent(EventConstant.REFRESH_SHAKE));
    }
}
