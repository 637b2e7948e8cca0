/*
 * Shows a list of doors for unlocking, using a OneKeyAdapter built with the activity's dialog. The
 * intent's "isUnlock" and "equipment" extras are read into fields. Only the cancel view finishes
 * the screen, because the back key is intercepted.
 */
package com.welmelor.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.welmelor.app.R;
import com.welmelor.app.adapter.OneKeyAdapter;
import com.welmelor.app.base.BaseActivity;
import com.welmelor.app.entity.EquipmentDoor;

import java.util.List;

public class AccessDoorActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_access_door;
    }

    private ListView mListView;
    private List<EquipmentDoor> mDoorList;
    private boolean isUnlock;
    private String doorStr;
    private OneKeyAdapter mAdapter;

    @Override
    protected void initBundle(Bundle bundle) {
        // Defaults to true when the extra is absent.
        isUnlock = getIntent().getBooleanExtra("isUnlock", true);
        doorStr = getIntent().getStringExtra("equipment");
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.lv_door);
    }

    @Override
    protected void initData() {
        mAdapter = new OneKeyAdapter(this, getDialog(), true);
        mListView.setAdapter(mAdapter);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onXmlClick(View v) {
        if (v.getId() == R.id.iv_door_cancel) finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events, both down and up, go to the adapter's cancelUnclock and are consumed
        // without calling super. Pressing back therefore never finishes the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mAdapter.cancelUnclock();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
