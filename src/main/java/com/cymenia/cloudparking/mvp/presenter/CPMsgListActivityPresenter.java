/*
 * Presenter for a message list view. It holds which message category to show, defaulting to
 * Extras.TYPE_ORDER, and a page counter that starts at 1 with 20 rows a page.
 */
package com.cymenia.cloudparking.mvp.presenter;

import com.cymenia.cloudparking.base.MvpBasePresenter;
import com.cymenia.cloudparking.entity.push.Extras;
import com.cymenia.cloudparking.mvp.viewInterface.CPMsgListInterface;

public class CPMsgListActivityPresenter extends MvpBasePresenter<CPMsgListInterface> {
    private final String TAG = getClass().getSimpleName();
    
    /**
     * setType can switch this to Extras.TYPE_NOTIFY (2); any int is stored as given, without
     * checks.
     */
    private int mType = Extras.TYPE_ORDER;

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * -  分页属性
     ---------------------------------------*/
    public static final int PAGE_SIZE = 20;
    private int mCurPage = 1;
    /**
     * -  分页方法
     ---------------------------------------*/
    public void addCurPage() {
        mCurPage++;
    }

    /**
     * Page times size, so on page 2 this returns 40.
     */
    public int getCurMaxRaws() {
        return mCurPage * PAGE_SIZE;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int curPage) {
        mCurPage = curPage;
    }

    /**
     * 获取消息信息
     */
    public void getData() {

    }

    /**
     * 删除一条消息通知或订单信息
     * @param id
     */
    public void del(String id) {

    }

    public void clear() {
    }
}
