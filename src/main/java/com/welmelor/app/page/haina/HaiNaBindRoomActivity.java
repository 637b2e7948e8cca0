/*
 * Lets the user pick an area, then a community, then a room, each through HaiNaChooseRoomActivity
 * opened for a result, and hands the chosen room to the presenter for binding. The three request
 * codes double as the 'type' extra, so the chooser knows which list to load and onActivityResult
 * knows which level came back. Each level's id gates the next: community needs an area id, room
 * needs a community id, and submit needs a room id. Choosing a higher level clears every lower
 * selection, and when the presenter reports success the screen returns RESULT_OK and closes.
 */
package com.welmelor.app.page.haina;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brirolor.global.base.BaseActivity;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.HaiNaBindRoomInterface;
import com.welmelor.app.mvp.presenter.HaiNaBindRoomPresenter;

public class HaiNaBindRoomActivity extends BaseActivity<HaiNaBindRoomInterface, HaiNaBindRoomPresenter> implements HaiNaBindRoomInterface {

    /**
     * Shared with HaiNaChooseRoomActivity, which switches on the 'type' extra with these same
     * values to pick the title and list to load.
     */
    public static final int CHOOSE_AREA = 1;
    public static final int CHOOSE_COMMUNITY = 2;
    public static final int CHOOSE_ROOM = 3;
    private TextView mAreaTxt;
    private TextView mCommunityTxt;
    private TextView mRoomTxt;
    /**
     * Null or empty means that level is not chosen yet; onXmlClick checks these ids to enforce the
     * order area, community, room.
     */
    private String mCurAreaId;
    private String mCurCommunityId;
    private String mCurRoomId;
    /**
     * Comes back with the room choice under 'pri_url' and is passed unchanged with the room id to
     * bindRoom.
     */
    private String mCurPriUrl;

    @Override
    public void initViews() {
        super.initViews();
        initToolBar(true, "");
        getToolbar().setBackgroundColor(getResources().getColor(R.color.haina_cheme_color));
        ((TextView) $(R.id.toolbar_tittle)).setText(R.string.bind_room);
        mAreaTxt = $(R.id.txt_bind_room_area);
        mCommunityTxt = $(R.id.txt_bind_room_community);
        mRoomTxt = $(R.id.txt_bind_room_room);
    }

    @Override
    public void onXmlClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_room_submit:
                // Submit is refused until a room id has come back from the chooser.
                if (TextUtils.isEmpty(mCurRoomId)) {
                    showMsg(R.string.please_select_your_room_first);
                    return;
                }
                mPresenter.bindRoom(mCurRoomId, mCurPriUrl);
                break;
            case R.id.lly_bind_room_area:
                // The area list is the top level, so no parent id is sent.
                startActivityForResult(new Intent(this, HaiNaChooseRoomActivity.class).putExtra("type", HaiNaBindRoomActivity.CHOOSE_AREA), HaiNaBindRoomActivity.CHOOSE_AREA);
                break;
            case R.id.lly_bind_room_community:
                if (TextUtils.isEmpty(mCurAreaId)) {
                    showMsg(R.string.please_select_your_area_first);
                    return;
                }
                // The chooser gets the area id under 'id' so it can load that area's communities.
                startActivityForResult(new Intent(this, HaiNaChooseRoomActivity.class)
                        .putExtra("type", HaiNaBindRoomActivity.CHOOSE_COMMUNITY)
                        .putExtra("id", mCurAreaId), HaiNaBindRoomActivity.CHOOSE_COMMUNITY);
                break;
            case R.id.lly_bind_room_room:
                if (TextUtils.isEmpty(mCurCommunityId)) {
                    showMsg(R.string.please_select_your_community_first);
                    return;
                }
                startActivityForResult(new Intent(this, HaiNaChooseRoomActivity.class)
                        .putExtra("type", HaiNaBindRoomActivity.CHOOSE_ROOM)
                        .putExtra("id", mCurCommunityId), HaiNaBindRoomActivity.CHOOSE_ROOM);
                break;
            default:
                break;
        }
    }

    @Override
    protected HaiNaBindRoomPresenter createPresenter() {
        return new HaiNaBindRoomPresenter();
    }

    @Override
    protected boolean isNeedToolbar() {
        return true;
    }

    @Override
    protected boolean isNeedStatusBarFontDark() {
        return true;
    }

    @Override
    protected int setContentViewId() {
        return R.layout.activity_bind_room_haina;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser leaves every selection as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_AREA:
                    mAreaTxt.setText(data.getStringExtra("name"));
                    mCurAreaId = data.getStringExtra("id");
                    // A new area makes the old community and room invalid, so their labels and ids
                    // are cleared and the user must pick them again before submit is allowed.
                    mCommunityTxt.setText("");
                    mCurCommunityId = null;
                    mRoomTxt.setText("");
                    mCurRoomId = null;
                    break;
                case CHOOSE_COMMUNITY:
                    mCommunityTxt.setText(data.getStringExtra("name"));
                    mCurCommunityId = data.getStringExtra("id");
                    // A new community invalidates only the room, so the area stays selected.
                    mRoomTxt.setText("");
                    mCurRoomId = null;
                    break;
                case CHOOSE_ROOM:
                    mRoomTxt.setText(data.getStringExtra("name"));
                    mCurRoomId = data.getStringExtra("id");
                    // Only the room result carries 'pri_url'.
                    mCurPriUrl = data.getStringExtra("pri_url");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void bindRoomSuccessfulBackToMainAty() {
        // RESULT_OK tells a caller that started this screen for a result that the room is now
        // bound.
        setResult(RESULT_OK);
        finish();
    }
}
