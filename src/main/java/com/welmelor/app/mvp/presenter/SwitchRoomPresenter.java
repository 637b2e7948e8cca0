/*
 * Loads the user's rooms from the private API into mRoomList, shows them on the view, and sends
 * requests that make one of those rooms the default. getRoomList asks by session token and then
 * starts getUserCommunities, which only caches or logs its result and never touches the view;
 * getNewRoomList asks by a code instead. The two default-room methods index into mRoomList, so a
 * list response must have arrived first. On success they write the returned default room id and
 * the chosen room into SessionCache, clear the cached doors, and hand the list to the view again.
 */
package com.welmelor.app.mvp.presenter;

import android.util.Log;

import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.http.Callback;
import com.brirolor.http.RequestCall;
import com.brirolor.http.Response;
import com.brirolor.http.ResultList;
import com.brirolor.http.ResultObj;
import com.brirolor.mobileapi.base.PrivateApi;
import com.brirolor.mobileapi.pri.MyCommunity;
import com.brirolor.mobileapi.pri.PriRoomView;
import com.brirolor.mobileapi.pub.House;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.util.LoadingUtil;
import com.welmelor.app.R;
import com.welmelor.app.mvp.mvpinterface.SwitchRoomInterface;

import java.util.List;

/**
 * Presenter for the room-switching view; the list and default-room callbacks check getView()
 * before using it, because responses can arrive after the view has detached.
 */
public class SwitchRoomPresenter extends MvpBasePresenter<SwitchRoomInterface> {

    /**
     * Stays null until a list response arrives, and is replaced by every response, even an empty
     * or null one. If it is null or the position is out of range, the lookup throws, and the catch
     * block shows a retry message on the view.
     */
    List<PriRoomView> mRoomList;
    public SwitchRoomPresenter() {

    }

    /**
     * enqueue returns at once, so the room request is only started here and its result arrives
     * later in onResponse or onFailure.
     */
    public void getRoomList() {
        LoadingUtil.stopLoadingDialog();
        try {
            PrivateApi.getRoomList(SessionCache.get().getToken())
                    .enqueue(new Callback<ResultList<PriRoomView>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<PriRoomView>> call, Response<ResultList<PriRoomView>> response) {
                            LoadingUtil.stopLoadingDialog();
                            // Returning here also skips the update of mRoomList, so a response
                            // that arrives after detach leaves the old list in place.
                            if(getView() == null)
                                return;
                            ResultList<PriRoomView> result = response.body();

                            // Three outcomes: a body with state true (data path), a body with
                            // state false (the server's message is shown), or no body at all (a
                            // generic retry message is shown).
                            if (result != null && result.isState()) {
                                mRoomList = result.getData();
                                if (mRoomList != null && mRoomList.size() > 0) {
                                    getView().setData(mRoomList);
                                } else {
                                    // A successful response with no rooms is shown to the user the
                                    // same way as a missing body.
                                    getView().showShort(getContext().getResources().getString(R.string.try_again));
                                }
                            } else  if (result != null && !result.isState()) {
                                getView().showShort(result.getMsg());
                            } else {
                                getView().showShort(getContext().getResources().getString(R.string.try_again));
                            }

                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<PriRoomView>> call, Throwable t) {
                            // Network or parse failures end here; the throwable's message goes to
                            // the view as it is.
                            t.printStackTrace();
                            LoadingUtil.stopLoadingDialog();
                            if(getView() != null) {
                                getView().showShort(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
        }

        // Runs after the try/catch, so the community fetch starts whether or not the room request
        // could be enqueued, and it does not wait for the room response.
        getUserCommunities();
    }

    /**
     * Caches the resident's communities in SessionCache only when the server returns a non-empty
     * list; in every other case it just logs, so an earlier cached list stays as it was.
     */
    public void getUserCommunities() {
        try {
            PrivateApi.getUserCommunities(SessionCache.get().getToken())
                    .enqueue(new Callback<ResultList<MyCommunity>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<MyCommunity>> call, Response<ResultList<MyCommunity>> response) {
                            ResultList<MyCommunity> result = response.body();

                            if (result != null && result.isState()) {
                                List<MyCommunity> communityList = result.getData();
                                if (communityList != null && communityList.size() > 0) {
                                    // 缓存住户所属的社区列表。
                                    SessionCache.get().setCommunities(communityList);
                                    Log.d(TAG, "getUserCommunities: cache communities size = " + communityList.size());
                                } else {
                                    Log.d(TAG, "getUserCommunities: communities is null");
                                }
                            } else  if (result != null && !result.isState()) {
                                // A state-false response is only logged with the server's message;
                                // nothing reaches the user.
                                Log.d(TAG, "getUserCommunities: " + result.getMsg());
                            } else {
                                Log.d(TAG, "getUserCommunities: result is null");
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<MyCommunity>> call, Throwable t) {
                            // Only the failure path closes the loading dialog; onResponse in this
                            // method leaves it open.
                            LoadingUtil.stopLoadingDialog();
                            t.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            LoadingUtil.stopLoadingDialog();
            e.printStackTrace();
        }
    }


    /**
     * Same response handling as getRoomList, but the request is keyed by pCode with no session
     * token, and the community list is not fetched afterwards.
     */
    public void getNewRoomList(String pCode){
        LoadingUtil.stopLoadingDialog();
        try {
            PrivateApi.getNewRoomList(pCode)
                    .enqueue(new Callback<ResultList<PriRoomView>>() {
                        @Override
                        public void onResponse(RequestCall<ResultList<PriRoomView>> call, Response<ResultList<PriRoomView>> response) {
                            LoadingUtil.stopLoadingDialog();
                            if(getView() == null)
                                return;
                            ResultList<PriRoomView> result = response.body();

                            if (result != null && result.isState()) {
                                mRoomList = result.getData();
                                if (mRoomList != null && mRoomList.size() > 0) {
                                    getView().setData(mRoomList);
                                } else {
                                    getView().showShort(getContext().getResources().getString(R.string.try_again));
                                }
                            } else  if (result != null && !result.isState()) {
                                getView().showShort(result.getMsg());
                            } else {
                                getView().showShort(getContext().getResources().getString(R.string.try_again));
                            }

                        }

                        @Override
                        public void onFailure(RequestCall<ResultList<PriRoomView>> call, Throwable t) {
                            t.printStackTrace();
                            LoadingUtil.stopLoadingDialog();
                            if(getView() != null) {
                                getView().showShort(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
        }
    }

    /**
     * Marks the room at position in mRoomList as the default. The room is taken from the list when
     * the request is sent, and that same room is cached when the response succeeds.
     */
    public void setDefRoom(int position) {

        try {
            // final lets the callback cache exactly the room picked now, even if a later list
            // response replaces mRoomList before this reply arrives.
            final PriRoomView room = mRoomList.get(position);
            PrivateApi.setDefRoom(SessionCache.get().getToken(), room.getID())
                    .enqueue(new Callback<ResultObj<House>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {

                            LoadingUtil.stopLoadingDialog();
                            ResultObj<House> result = response.body();
                            if(getView() == null)
                                return;
                            if(result != null && result.isState()){
                                // The stored default id comes from the server's House reply, not
                                // from room.getID().
                                SessionCache.get().setDefRoomId(result.getData().getDefaultRoomId());
                                SessionCache.get().setRoom(room);
                                // Runs after setRoom, so the cache holds the new room and no doors
                                // left from before the switch.
                                SessionCache.get().removeDoors();
                                // This response does not change mRoomList; the view gets the same
                                // list again after the cache update.
                                getView().setData(mRoomList);
                            } else if(result != null && !result.isState()){
                                getView().showShort(result.getMsg());
                            } else {
                                getView().showShort(getContext().getResources().getString(R.string.try_again));
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                            t.printStackTrace();
                            LoadingUtil.stopLoadingDialog();
                            if(getView() != null) {
                                getView().showShort(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
            if(getView() != null) {
                getView().showShort(getContext().getResources().getString(R.string.try_again));
            }
        }

    }

    /**
     * Same flow as setDefRoom, except that the request carries only the room id and no session
     * token; success and failure handling are identical.
     */
    public void setDefaultRoom(int position) {

        try {
            final PriRoomView room = mRoomList.get(position);
            PrivateApi.setDefaultRoom(room.getID())
                    .enqueue(new Callback<ResultObj<House>>() {
                        @Override
                        public void onResponse(RequestCall<ResultObj<House>> call, Response<ResultObj<House>> response) {

                            LoadingUtil.stopLoadingDialog();
                            ResultObj<House> result = response.body();
                            if(getView() == null)
                                return;
                            if(result != null && result.isState()){
                                SessionCache.get().setDefRoomId(result.getData().getDefaultRoomId());
                                SessionCache.get().setRoom(room);
                                SessionCache.get().removeDoors();
                                getView().setData(mRoomList);
                            } else if(result != null && !result.isState()){
                                getView().showShort(result.getMsg());
                            } else {
                                getView().showShort(getContext().getResources().getString(R.string.try_again));
                            }
                        }

                        @Override
                        public void onFailure(RequestCall<ResultObj<House>> call, Throwable t) {
                            t.printStackTrace();
                            LoadingUtil.stopLoadingDialog();
                            if(getView() != null) {
                                getView().showShort(t.getMessage());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LoadingUtil.stopLoadingDialog();
            if(getView() != null) {
                getView().showShort(getContext().getResources().getString(R.string.try_again));
            }
        }
    }
}
