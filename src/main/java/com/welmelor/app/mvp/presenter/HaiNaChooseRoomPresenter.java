/*
 * Drives a drill-down list picker with three modes chosen by the page type: areas, communities and
 * rooms. Each fetch shows loading and calls PublicApi; through ListCallback it stores the returned
 * list before sending its names to the view, so a later tap position indexes that same stored
 * list. getNextLevelDate maps each tap either to the next fetch or to the end of the selection
 * through gotLastAndGoBack. Room picking walks community structures, accumulating their names, and
 * switches to a room list when a structure has no children.
 */
package com.welmelor.app.mvp.presenter;

import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.mobileapi.base.PublicApi;
import com.brirolor.mobileapi.pub.Area;
import com.brirolor.mobileapi.pub.Community;
import com.brirolor.mobileapi.pub.CommunityStruct;
import com.brirolor.mobileapi.pub.RoomView;
import com.brirolor.mvp.MvpBasePresenter;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.HaiNaChooseRoomInterface;
import com.welmelor.app.page.haina.HaiNaBindRoomActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定房间的逐级选择（公有云数据）：
 * 地域可有多级，选到没有下级的地域为止；小区一级选完即返回；
 * 房间先逐级选楼层结构（楼栋、单元……），没有下级结构时列出该结构下的房间，选中房间返回。
 */
public class HaiNaChooseRoomPresenter extends MvpBasePresenter<HaiNaChooseRoomInterface> {

    /**
     * Each list is replaced by the latest successful response. getNextLevelDate indexes them by
     * position, so it should run only after the matching fetch has succeeded.
     */
    private List<Area> mAreas;
    private List<Community> mCommunities;
    private List<CommunityStruct> mStructs;
    private List<RoomView> mRooms;
    /** 上一次点选、正在查下级的地域；下级为空时它就是选中的地域 */
    private Area mPickedArea;
    /**
     * Remembered so that deeper structure requests from getNextLevelDate reuse the same community.
     */
    private String mCommunityId;
    /** 已选的楼层结构名称，拼在房间名前 */
    private String mStructName = "";
    /** 正在查下级的结构名称，请求成功后才记入 mStructName */
    private String mPendingStructName = "";

    public void getAreaList(String parentId) {
        getView().showLoading();
        PublicApi.getArea(parentId).enqueue(new ListCallback<Area>() {
            @Override
            void onList(List<Area> list) {
                // An empty first level, with no area picked yet, still reaches setDate with no
                // names instead of finishing.
                if (list.isEmpty() && mPickedArea != null) {
                    // Example: picking a province, then a city whose child list is empty, returns
                    // that city's id and name. Areas carry no private cloud address, hence null.
                    getView().gotLastAndGoBack(mPickedArea.getID(), mPickedArea.getName(), null);
                    return;
                }
                mAreas = list;
                List<String> names = new ArrayList<>();
                for (Area area : list) {
                    names.add(area.getName());
                }
                getView().setDate(names);
            }
        });
    }

    public void getCommunityList(String areaId) {
        getView().showLoading();
        PublicApi.getCommunity(areaId).enqueue(new ListCallback<Community>() {
            @Override
            void onList(List<Community> list) {
                mCommunities = list;
                List<String> names = new ArrayList<>();
                for (Community community : list) {
                    names.add(community.getName());
                }
                getView().setDate(names);
            }
        });
    }

    public void getCommunityStructList(final String communityId, final String csId) {
        mCommunityId = communityId;
        getView().showLoading();
        PublicApi.getCommunityStruct(communityId, csId).enqueue(new ListCallback<CommunityStruct>() {
            @Override
            void onList(List<CommunityStruct> list) {
                // Empty children under a picked structure mean its rooms hang directly under it,
                // so the room list for that structure is fetched. At the top level, where csId is
                // null, an empty list is shown as is.
                if (list.isEmpty() && csId != null) {
                    getRoomList(csId);
                    return;
                }
                mStructs = list;
                // Clearing mRooms puts getNextLevelDate back into structure mode.
                mRooms = null;
                // The prefix resets at the top level. Otherwise it takes the staged name only now
                // that the request has succeeded, so a failed request leaves the prefix unchanged.
                mStructName = csId == null ? "" : mPendingStructName;
                List<String> names = new ArrayList<>();
                for (CommunityStruct struct : list) {
                    names.add(struct.getName());
                }
                getView().setDate(names);
            }
        });
    }

    private void getRoomList(String csId) {
        getView().showLoading();
        PublicApi.getRoom(csId).enqueue(new ListCallback<RoomView>() {
            @Override
            void onList(List<RoomView> list) {
                mRooms = list;
                // Example: picking building "B1", then unit "U2" with no substructure, makes the
                // prefix "B1U2", so room "301" is returned as "B1U2301" with no separator.
                mStructName = mPendingStructName;
                List<String> names = new ArrayList<>();
                for (RoomView room : list) {
                    names.add(room.getName());
                }
                getView().setDate(names);
            }
        });
    }

    /**
     * 点选列表第 position 项：查下一级，或者已到最后一级时把结果交回页面。
     */
    public void getNextLevelDate(int type, int position) {
        switch (type) {
            case HaiNaBindRoomActivity.CHOOSE_AREA:
                // The area is remembered before fetching because an empty reply means this area is
                // the final choice.
                mPickedArea = mAreas.get(position);
                getAreaList(mPickedArea.getID());
                break;
            case HaiNaBindRoomActivity.CHOOSE_COMMUNITY:
                Community community = mCommunities.get(position);
                // Communities have no deeper level here: one tap finishes, with a null private
                // cloud address.
                getView().gotLastAndGoBack(community.getID(), community.getName(), null);
                break;
            case HaiNaBindRoomActivity.CHOOSE_ROOM:
                if (mRooms != null) {
                    RoomView room = mRooms.get(position);
                    // Rooms are the only level that returns a private cloud address.
                    getView().gotLastAndGoBack(room.getID(), mStructName + room.getName(), room.getPriUrl());
                } else {
                    CommunityStruct struct = mStructs.get(position);
                    // The new prefix is staged, not applied, until the structure request succeeds.
                    mPendingStructName = mStructName + struct.getName();
                    getCommunityStructList(mCommunityId, struct.getID());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 列表请求的公共处理：失败时提示，成功时把（可能为空的）列表交给 onList。
     */
    private abstract class ListCallback<T> implements Callback<ResultList<T>> {

        abstract void onList(List<T> list);

        @Override
        public void onResponse(RequestCall<ResultList<T>> call, Response<ResultList<T>> response) {
            // A detached view gets nothing, not even hideLoading.
            if (getView() == null) {
                return;
            }
            getView().hideLoading();
            ResultList<T> result = response.body();
            if (result != null && result.isState()) {
                // Null data becomes an empty list so onList never sees null; the callers test for
                // emptiness.
                onList(result.getData() == null ? new ArrayList<T>() : result.getData());
            } else if (result != null) {
                getView().showMsg(result.getMsg());
            } else {
                getView().showMsg(R.string.try_again);
            }
        }

        @Override
        public void onFailure(RequestCall<ResultList<T>> call, Throwable t) {
            if (getView() != null) {
                getView().hideLoading();
                getView().showMsg(R.string.network_exception);
            }
        }
    }
}
