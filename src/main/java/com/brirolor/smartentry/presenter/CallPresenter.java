/*
 * Drives a door-call screen: it resolves the caller's identifier to a door name and number from
 * the session's cached device lists, runs a one-second countdown that hangs the call up at a
 * deadline, sends unlock requests for a matched door, and writes a call record to the local
 * database. Resolved names and numbers are cached in fields, so later lookups return the first
 * non-empty result without searching again. A lookup with an empty identifier or no matching
 * device asks the view to hang up with a door-info error. The countdown runnable and the unlock
 * callbacks run later, so both check that a view is still attached.
 */
package com.brirolor.smartentry.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.brirolor.code.app.AppGlobal;
import com.brirolor.code.mvp.presenter.MvpBasePresenter;
import com.brirolor.db.SQLiteBasics;
import com.brirolor.global.util.SPUtils;
import com.brirolor.mobileapi.process.TcDoorProcess;
import com.brirolor.mobileapi.process.TcProcessCallback;
import com.brirolor.mobileapi.utils.SessionCache;
import com.brirolor.smartentry.R;
import com.brirolor.smartentry.entity.CallRecord;
import com.brirolor.smartentry.viewinterface.CallInterface;
import com.brirolor.smartentryapi.entity.CatEyeMachine;
import com.brirolor.smartentryapi.entity.Equipment_2k3k;
import com.brirolor.smartentryapi.entity.Equipment_5k;
import com.brirolor.smartentryapi.entity.Equipment_Mobile;
import com.brirolor.global.util.TimeUtil;

import java.util.List;

public class CallPresenter extends MvpBasePresenter<CallInterface> {

    /**
     * Created lazily by getRecord and shared between the name lookups, which set its door name,
     * and addRecord, which completes and stores it.
     */
    CallRecord mRecord;

    public CallRecord getRecord() {
        if (mRecord == null) {
            mRecord = new CallRecord();
        }
        return mRecord;
    }

    /**
     * Does nothing until getRecord has created a record. The duration comes from TimeUtil
     * comparing the stored start time with the end time set here, so the start time must already
     * be on the record.
     */
    public void addRecord() {
        if (mRecord != null) {
            mRecord.setEnd_time(TimeUtil.getCurrentTime());
            mRecord.setDuration(TimeUtil.getDurationTime(mRecord.getStart_time(), mRecord.getEnd_time()));
            Log.i("lmy", mRecord.toString() + "");
            SQLiteBasics.get().insert(mRecord);
        }
    }

    /**
     * Start of the current countdown in epoch milliseconds; with timeOut it fixes the deadline
     * beginTime + timeOut that the runnable checks.
     */
    private long beginTime;
    private long timeOut;

    /**
     * Restarts the countdown: any pending tick is cancelled first so only one chain of ticks runs,
     * then the first tick is scheduled one second later. For example, setTimeOut(30) sets timeOut
     * to 30000 ms and the deadline 30 seconds from now.
     */
    public void setTimeOut(int second) {
        removeTimeOut();
        beginTime = System.currentTimeMillis();
        timeOut = second * 1000;
        resendTimeOut();
    }

    /**
     * Each tick schedules the next one, so removing the single queued tick from the shared handler
     * ends the whole chain.
     */
    public void removeTimeOut() {
        AppGlobal.getHandler().removeCallbacks(mTimeOutRunnable);
    }

    private void resendTimeOut() {
        AppGlobal.getHandler().postDelayed(mTimeOutRunnable, 1000);
    }

    /**
     * Runs once per second: past the deadline it asks the view to hang up and does not reschedule;
     * otherwise it shows the whole seconds left and schedules itself again. With a 30000 ms
     * timeout and 12400 ms elapsed, rest is 17600 ms and the view shows 17.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the view has detached, the tick returns without rescheduling, which ends the
            // countdown.
            if (getView() == null) {
                return;
            }
            Log.d(TAG, "setTimeOut: hangup");
            if (System.currentTimeMillis() >= beginTime + timeOut) {
                getView().hangup(true, null, null);
            } else {
                long rest = beginTime + timeOut - System.currentTimeMillis();
                getView().showTimeOutSecond((int) (rest / 1000));
                resendTimeOut();
            }
        }
    };

    /**
     * Cached lookup results; an empty value counts as not yet resolved, so lookups keep searching
     * until a non-empty value is found.
     */
    String mDoorName;
    String mDoorNum;

    /**
     * 根据sip查询名字
     */
    public String getDoorName(String c) {
        // A name found earlier is returned without searching again, even when a different
        // identifier is passed.
        if (!TextUtils.isEmpty(mDoorName)) {
            return mDoorName;
        }

        if (TextUtils.isEmpty(c)) {
            Log.d(TAG, "getDoorName: c null hangup");
            getView().hangup(true, R.string.door_info_err, null);
            return null;
        }

        return getDoorInfo(true, c);
    }

    /**
     * 根据sip查询号码
     */
    public String getDoorNum(String c) {
        if (!TextUtils.isEmpty(mDoorNum)) {
            return mDoorNum;
        }

        if (TextUtils.isEmpty(c)) {
            Log.d(TAG, "getDoorNum: c null hangup");
            getView().hangup(true, R.string.door_info_err, null);
            return null;
        }

        return getDoorInfo(false, c);
    }

    /**
     * Chooses the device source by the session's community type: types 0 and 3 search the mobile
     * door and cat-eye lists, types 1 and 2 the 2k3k list, and any other type returns an empty
     * string without hanging up.
     */
    public String getDoorInfo(boolean isName, String c) {
        int type = SessionCache.get().getCurCommunityType();
        switch (type) {
            case 0:
            case 3:
                return getU9OrNewDoors(isName, c);
            case 1:
            case 2:
                return get2k3kDoors(isName, c);
        }
        return "";
    }

    public String get2k3kDoors(boolean isName, String c) {
        List<Equipment_2k3k> ds = SessionCache.get().get2k3kDoors();
        if (ds != null && ds.size() > 0) {
            for (Equipment_2k3k d : ds) {
            }
        }
        Log.d(TAG, "get2k3kDoors: ds null hangup");
        getView().hangup(true, R.string.door_info_err, null);
        return null;
    }

    public String getU9OrNewDoors(boolean isName, String c) {
        // The oldAccount preference is checked first, then the account type: old accounts and
        // account type 1 use the U9 list, and every other case uses the full door list.
        List<Equipment_Mobile> ds = null;
        if (SPUtils.get().getBoolean("oldAccount")) {
            ds = SessionCache.get().getU9Doors();
        } else {
            int accountType = SessionCache.get().getCurAccountType();
            if (accountType == 1) {
                ds = SessionCache.get().getU9Doors();
            } else {
                ds = SessionCache.get().getAllDoors();
            }
        }

        if (ds != null && ds.size() > 0) {
            // Doors are matched on their talk name and the first match wins; c must be non-null
            // here because equals is called on it.
            for (Equipment_Mobile d : ds) {
                if (c.equals(d.getEQ_TalkName())) {
                    if (isName) {
                        mDoorName = d.getEQ_Name();
                        // An empty name still triggers a hang-up request, but the empty value is
                        // stored and returned, and because the cache check uses isEmpty it will
                        // not short-circuit the next lookup.
                        if (TextUtils.isEmpty(mDoorName)) {
                            Log.d(TAG, "getU9OrNewDoors: dn null hangup");
                            getView().hangup(true, R.string.door_info_err, null);
                        }
                        Log.d(TAG, "getU9OrNewDoors: name=" + mDoorName);

                        // Only a name lookup writes to the call record; the number branch leaves
                        // the record unchanged.
                        getRecord().setDoor_name(mDoorName);
                        return mDoorName;
                    } else {
                        mDoorNum = d.getEQ_Num();
                        Log.i("lmy", "mDoorNum:" + mDoorNum);
                        if (TextUtils.isEmpty(mDoorNum)) {
                            Log.d(TAG, "getU9OrNewDoors: n null hangup");
                            getView().hangup(true, R.string.door_info_err, null);
                        }
                        Log.d(TAG, "getU9OrNewDoors: num=" + mDoorNum);

                        return mDoorNum;
                    }
                }
            }

        }

        // Reached only when no door matched. Cat-eye devices are then matched on their account
        // instead of a talk name, with the device name and device id supplying the door name and
        // number.
        List<CatEyeMachine> catEyeMachines = SessionCache.get().getCatEyes();
        if (catEyeMachines != null && catEyeMachines.size() > 0) {
            for (CatEyeMachine catEyeMachine : catEyeMachines) {
                if (c.equals(catEyeMachine.getAccount())) {
                    if (isName) {
                        mDoorName = catEyeMachine.getDeviceName();

                        if (TextUtils.isEmpty(mDoorName)) {
                            Log.d(TAG, "getU9OrNewDoors: dn null hangup");
                            getView().hangup(true, R.string.door_info_err, null);
                        }
                        Log.d(TAG, "getU9OrNewDoors: name=" + mDoorName);

                        getRecord().setDoor_name(mDoorName);
                        return mDoorName;
                    } else {
                        mDoorNum = catEyeMachine.getDeviceId();
                        if (TextUtils.isEmpty(mDoorNum)) {
                            Log.d(TAG, "getU9OrNewDoors: n null hangup");
                            getView().hangup(true, R.string.door_info_err, null);
                        }
                        Log.d(TAG, "getU9OrNewDoors: num=" + mDoorNum);
                        return mDoorNum;
                    }
                }
            }

        }

        // Neither list had a match, or both were empty, so the call is hung up with a door-info
        // error.
        Log.d(TAG, "getU9OrNewDoors: ds null hangup");
        getView().hangup(true, R.string.door_info_err, null);
        return null;
    }

    /**
     * Uses the same list choice and talk-name match as getU9OrNewDoors, but returns the whole door
     * entry and caches its number as a side effect; cat-eye devices are not searched here.
     */
    public Equipment_Mobile getDoorDetail(String c) {

        if (TextUtils.isEmpty(c)) {
            Log.d(TAG, "getDoorDetail: c null hangup");
            getView().hangup(true, R.string.door_info_err, null);
            return null;
        }

        List<Equipment_Mobile> ds = null;
        if (SPUtils.get().getBoolean("oldAccount")) {
            ds = SessionCache.get().getU9Doors();
        } else {
            int accountType = SessionCache.get().getCurAccountType();
            if (accountType == 1) {
                ds = SessionCache.get().getU9Doors();
            } else {
                ds = SessionCache.get().getAllDoors();
            }
        }
        if (ds != null && ds.size() > 0) {
            for (Equipment_Mobile d : ds) {
                if (c.equals(d.getEQ_TalkName())) {
                    mDoorNum = d.getEQ_Num();
                    Log.i("lmy", "mDoorNum:" + mDoorNum);
                    if (TextUtils.isEmpty(mDoorNum)) {
                        Log.d(TAG, "getDoorDetail: n null hangup");
                        getView().hangup(true, R.string.door_info_err, null);
                    }
                    Log.d(TAG, "getDoorDetail: num=" + mDoorNum);
                    return d;
                }
            }
        }

        Log.d(TAG, "getDoorDetail: ds null hangup");
        getView().hangup(true, R.string.door_info_err, null);
        return null;
    }

    /**
     * Looks the door up by number only in the U9 list and sends the unlock with the session token.
     * An empty number or no match shows a short error message and sends nothing.
     */
    public void unlock(String doorNum) {
        if (TextUtils.isEmpty(doorNum)) {
            getView().showShort(R.string.door_info_err);
            return;
        }

        List<Equipment_Mobile> list = SessionCache.get().getU9Doors();
        Equipment_Mobile door = null;
        if (list != null && list.size() > 0) {
            for (Equipment_Mobile d : list) {
                if (doorNum.equals(d.getEQ_Num())) {
                    door = d;
                    break;
                }
            }
        }
        if (door == null) {
            getView().showShort(R.string.door_info_err);
            return;
        }

        // The callbacks arrive after the request completes, so each checks that the view is still
        // attached. A failure shows the returned message followed by the result code, formatted
        // through the brackets_value resource.
        new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showShort(R.string.unlock_successful);
                }
            }

            @Override
            public void onUnlockFail(int resultCode, String msg) {
                if (getView() != null) {
                    getView().showShort(msg + getView().getStrById(R.string.brackets_value, resultCode));
                }
            }

            @Override
            public void onError(int msgCode, String msg) {

            }

            @Override
            public void onSuccessful() {

            }

        }).unlock(SessionCache.get().getToken(), door);
    }
    /**
     * Unlike unlock, picks the list by account type alone and ignores the oldAccount preference:
     * type 1 searches the U9 list and other types the full list. No token is passed with the
     * request.
     */
    public void newUnlock(String doorNum) {
        if (TextUtils.isEmpty(doorNum)) {
            getView().showShort(R.string.door_info_err);
            return;
        }

        int accountType = SessionCache.get().getCurAccountType();
        List<Equipment_Mobile> ds;
        if (accountType == 1) {
            ds = SessionCache.get().getU9Doors();
        } else {
            ds = SessionCache.get().getAllDoors();
        }
        Equipment_Mobile door = null;
        if (ds != null && ds.size() > 0) {
            for (Equipment_Mobile d : ds) {
                if (doorNum.equals(d.getEQ_Num())) {
                    door = d;
                    break;
                }
            }
        }
        if (door == null) {
            getView().showShort(R.string.door_info_err);
            return;
        }

        new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showShort(R.string.unlock_successful);
                }
            }

            @Override
            public void onUnlockFail(int resultCode, String msg) {
                if (getView() != null) {
                    getView().showShort(msg + getView().getStrById(R.string.brackets_value, resultCode));
                }
            }

            @Override
            public void onError(int msgCode, String msg) {

            }

            @Override
            public void onSuccessful() {

            }

        }).newUnlock(door);
    }

    /**
     * Searches the 5K door list, matching on its number field, and shows the same success and
     * failure messages as the other unlock paths.
     */
    public void unlock_5K(String doorNum) {
        if (TextUtils.isEmpty(doorNum)) {
            getView().showShort(R.string.door_info_err);
            return;
        }
        List<Equipment_5k> list = SessionCache.get().get5KDoors();
        Equipment_5k door = null;
        if (list != null && list.size() > 0) {
            for (Equipment_5k d : list) {
                if (doorNum.equals(d.getNum())) {
                    door = d;
                    break;
                }
            }
        }
        if (door == null) {
            getView().showShort(R.string.door_info_err);
            return;
        }

        new TcDoorProcess(new TcProcessCallback() {
            @Override
            public void onUnlockSuccessful() {
                if (getView() != null) {
                    getView().showShort(R.string.unlock_successful);
                }
            }

            @Override
            public void onUnlockFail(int resultCode, String msg) {
                if (getView() != null) {
                    getView().showShort(msg + getView().getStrById(R.string.brackets_value, resultCode));
                }
            }

            @Override
            public void onError(int msgCode, String msg) {

            }

            @Override
            public void onSuccessful() {

            }

        }).unlock_5K(door);
    }
}
