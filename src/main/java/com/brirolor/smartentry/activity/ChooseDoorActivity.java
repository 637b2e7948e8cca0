/*
 * Shows the doors as an icon grid. For the tapped door it either unlocks it or opens
 * CallVideoActivity, depending on the "is_unlock" extra, which defaults to unlock. The
 * "oldAccount" preference chooses both the presenter's list loader and the unlock or call variant.
 * The presenter returns the rows through setData, and a list of exactly one door is acted on at
 * once without a tap. A load failure closes the screen through getDoorFailure.
 */
package com.brirolor.smartentry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.brirolor.call.CloudCall;
import com.brirolor.global.base.BaseActivity;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.presenter.ChooseDoorPresenter;
import com.brirolor.smartentry.viewinterface.ChooseDoorInterface;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;

import java.util.List;
import java.util.Map;

public class ChooseDoorActivity extends BaseActivity<ChooseDoorInterface, ChooseDoorPresenter> implements ChooseDoorInterface {
    private GridView mGridView;
    /**
     * Row keys and the view ids they fill, matched by position, so item_img goes into
     * R.id.item_img and so on. Each row map from the presenter must use these keys.
     */
    private String[] mFrom = {"item_img", "item_title", "item_txt"};
    private int[] mTo = {R.id.item_img, R.id.item_title, R.id.item_txt};
    private boolean isUnlock;
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentExtras();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_choose_door;
    }

    @Override
    public void getIntentExtras() {
        isUnlock = getIntent().getBooleanExtra("is_unlock", true);
    }

    @Override
    public void initViews() {
        mGridView = (GridView) $(R.id.grid_choose_door);
        if (SPUtils.get().getBoolean("oldAccount")) {
            mPresenter.getDoorList(true);
        } else {
            mPresenter.getNewDoorList();
        }
        mGridView.setOnItemClickListener(mItemClickListener);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            handleUnclockAndCall(position);
        }
    };

    /**
     * Old accounts unlock by position, or call with isCallOut true. Other accounts check isEQ_5K
     * on the door at the same position in SessionCache.getAllDoors, so grid positions must line up
     * with that list. Their calls pass isCallOut false.
     */
    private void handleUnclockAndCall(int position) {
        if (SPUtils.get().getBoolean("oldAccount")) {
            if (isUnlock) {
                mPresenter.unlock(position);
            } else {
                toCallVideo(true, position);
            }
        } else {
            if (isUnlock) {
                if (((Equipment_Mobile) SessionCache.get().getAllDoors().get(position)).isEQ_5K()) {
                    mPresenter.unlockFor5KUser(position);
                } else {
                    mPresenter.unlockForNewUser(position);
                }
            } else {
                toCallVideo(false, position);
            }
        }
    }

    /**
     * Refuses to open the call screen until CloudCall reports a connection; it shows a connecting
     * message and keeps this screen open. Otherwise the presenter fills the intent, and this
     * chooser finishes so it is not left on the back stack.
     */
    private void toCallVideo(boolean isCallOut, int position) {
        Log.v("------ : ", " connected : " + CloudCall.isConnected());
        if (!CloudCall.isConnected()) {
            showMsg(R.string.cloudcall_isConnecting);
            return;
        }
        Intent intent = new Intent(this, CallVideoActivity.class);
        mPresenter.getCallVideoIntent(isCallOut, position, intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void onXmlClick(View view) {
        if (view.getId() == R.id.btn_choose_door_close) {
            finish();
        }
    }

    @Override
    protected ChooseDoorPresenter createPresenter() {
        return new ChooseDoorPresenter();
    }

    @Override
    public void getDoorFailure(String message) {
        showMsg(message);
        finish();
    }

    @Override
    public void setData(List<Map<String, Object>> data) {
        mAdapter = new SimpleAdapter(this, data, R.layout.item_img_text, mFrom, mTo);
        mGridView.setAdapter(mAdapter);
        mGridView.setSelection(data.size());

        // Exactly one door skips the choice: position 0 is handled as if tapped, so the door may
        // be unlocked or the call screen opened immediately.
        if (data != null && data.size() == 1) {
            handleUnclockAndCall(0);
        }
    }

    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public String getStrById(int strId, Object... object) {
        return getString(strId, object);
    }

    @Override
    protected boolean isNeedToolbar() {
        return false;
    }

    @Override
    protected boolean isNeedStatusBarFontDark() {
        return false;
    }

}
