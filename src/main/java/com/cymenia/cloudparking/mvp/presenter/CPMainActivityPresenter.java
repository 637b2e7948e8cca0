/*
 * Presenter for the main parking screen: it loads the account's cars from the cloud parking server
 * and toggles a car's lock, reloading the whole list after a lock change succeeds. Both requests
 * are built with RestClient on cpBaseUrl, registered with exitPageAutoCancel(this), and sent with
 * post. Their callbacks touch the CPMainInterface view only while getView() is not null. A Handler
 * turns location outcome messages into updates of the location label and the parking lot. The
 * Context given to the constructor is used for string lookups and for the lock request's loading
 * indicator.
 */
package com.cymenia.cloudparking.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cymenia.cloudparking.R;
import com.cymenia.cloudparking.base.CPConfig;
import com.cymenia.cloudparking.entity.cloudparkingentity.CarInfo;
import com.cymenia.cloudparking.mvp.viewInterface.CPMainInterface;
import com.brirolor.code.http.RestClient;
import com.brirolor.code.http.RestClientBuilder;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.global.entity.SessionCache;
import com.brirolor.global.resultcallback.ResultDataCallBack;
import com.brirolor.global.resultcallback.ResultListCallBack;
import com.brirolor.global.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CPMainActivityPresenter extends MvpBasePresenter<CPMainInterface> {
    private static final String TAG = "CPMainAtyPst";
    private String mToken;
    /**
     * Set by the constructor; the location failure branch and lockCar both depend on it being
     * non-null.
     */
    private Context mContext= null;
    /**
     * Copied from CPConfig.CPBASEURL when the presenter is created; both endpoint paths are
     * appended to it.
     */
    private String cpBaseUrl = CPConfig.CPBASEURL;

    //0代表定位成功，1代表定位失败。
    private static final int LOCATION_SUCCESS = 0;
    private static final int LOCATION_FAILED = 1;

    //根据定位结果更新界面
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what picks the branch, and other values are ignored. On success msg.obj must be
            // a String, or the cast throws ClassCastException. On failure the label shows the
            // location_error string and the parking lot is cleared with null.
            switch (msg.what) {
                case LOCATION_SUCCESS:
                    getView().updateLocationTextView((String) msg.obj);
                    break;
                case LOCATION_FAILED:
                    getView().updateLocationTextView(mContext.getString(R.string.location_error));
                    getView().updateParkingLot(null);
                    break;
            }
        }
    };

    private String mParkingRecordId;
    private String mBookingId;
    public String getParkingRecordId() {
        return mParkingRecordId;
    }
    public String getmBookingId() {
        return mBookingId;
    }

    /**
     * The context kept here is separate from getContext(), which getMyCarsList uses for its
     * loading indicator.
     */
    public CPMainActivityPresenter(Context context) {
        mContext = context;

    }
    /**
     * When isLoading is true, a loading indicator is requested on getContext() before the request
     * is built. The account from SessionCache is posted to the index endpoint, and the reply is
     * parsed as a list of CarInfo.
     */
    public void getMyCarsList(final boolean isLoading) {
        RestClientBuilder mRestClientBuilder = RestClient.builder();
        if (isLoading)
            mRestClientBuilder.loading(getContext(), false);

        mRestClientBuilder.url(cpBaseUrl+"/cloud/park/app/v2/index")
                .exitPageAutoCancel(this)
                .param("account", SessionCache.get().getAccount())
                .callback(new ResultListCallBack<CarInfo>(CarInfo.class){
                    @Override
                    public void onSuccess(List<CarInfo> data) {
                        List<CarInfo> datas = data;
                        // A null reply is replaced with an empty list, so setCarsInfo never
                        // receives null.
                        if(datas == null) datas = new ArrayList<>();
                        // The reply can arrive after the view has detached, so nothing is touched
                        // in that case.
                        if (getView() != null){
                            // Each car is logged only when the list has entries.
                            if (Utils.isListNotNull(datas)) {
                                Log.i("lmy", "data size===:" + datas.size());
                                for(int i = 0;i<datas.size();i++){
                                    Log.i("lmy", "onSuccess:"+datas.get(i).toString());
                                }
                            }
                            // An empty list is passed on too, so cars that are gone leave the view.
                            getView().setCarsInfo(datas);
                            // Called on both success and failure, so the view is told that the
                            // refresh ended either way.
                            getView().afterRefresh();
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure only the server message is shown; the cars already in the
                        // view stay as they were.
                        if (getView() != null){
                            getView().showShort(msg);
                            getView().afterRefresh();
                        }
                    }
                }).build().post();
    }

    /**
     * lockType is the opposite of the car's current lockStatus: status "0" sends "1", and any
     * other value, null included, sends "0". It is posted with the account and the car's plateId.
     * On success the whole car list is fetched again rather than one car being patched.
     */
    public void lockCar(CarInfo info) {
        RestClientBuilder mRestClientBuilder = RestClient.builder();
        mRestClientBuilder.url(cpBaseUrl+"/cloud/park/app/v2/lockCar")
                .exitPageAutoCancel(this)
                .loading(mContext, false)
                .param("account", SessionCache.get().getAccount())
                .param("lockType",TextUtils.equals("0",info.getLockStatus())?"1":"0")
                .param("plateId",info.getPlateId())
                .callback(new ResultDataCallBack(String.class){
                    @Override
                    public void onSuccess(Object data) {
                        // Passes true, so the reload also shows a loading indicator.
                        getMyCarsList(true);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // The failure code is only logged; the message reaches the user only while
                        // a view is attached.
                        Log.e("lmy","code:"+code);
                        if(getView() != null){
                            getView().showShort(msg);
                        }
                    }
                }).build().post();
    }

    private List<CarInfo> getSimulationData(){
        List<CarInfo> datas = new ArrayList<>();
        datas.add(new CarInfo("粤CTC88学","1","2018-10-23 18:39:37.0","2018-10-23 18:39:37.0",
                "示例科技园","0","0","2",
                "18","1540526400000","1543118399000",
                "30","0",
                "123456"));
        datas.add(new CarInfo("粤CTC999","2","2018-10-23 18:39:37.0","2018-10-23 18:39:37.0",
                "示例科技园","1","0","3",
                "6","1537699177000","1569235177000",
                "365","1",
                "123456"));
        return datas;
    }

    public void startLocate(){

    }

    public void stopLocate(){

    }

    private void getParkingLot(final double curLatitude,final double curLongitude) {

    }

    public void reLocate(){

    }

    public void getInboundState() {

    }

    public void getBookingState() {

    }
}
