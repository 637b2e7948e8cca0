/*
 * Static helpers over the greenDAO session for call records: insert, delete by primary key, and
 * two queries. Both queries keep only rows whose Uid equals the current house ID from
 * SessionCache, and both sort by start time ascending.
 */
package com.welmelor.app.db;

import com.brirolor.global.entity.SessionCache;
import com.welmelor.app.entity.CallRecord;

import java.util.List;

public class CallRecordDao {

    /**
     * 添加呼叫记录
     * @param callRecord
     */
    public static void insertRecord(CallRecord callRecord) {
        GreenDaoManager.get().getSession().getCallRecordDao().insert(callRecord);
    }

    /**
     * 根据主键删除呼叫记录
     * @param id
     */
    public static void deleteRecord(long id) {
        GreenDaoManager.get().getSession().getCallRecordDao().deleteByKey(id);
    }


    /**
     * 查询当前房屋的呼叫记录
     * @return
     */
    public static List<CallRecord> queryAll() {
        // Rows are returned oldest first, and a house with no records gives an empty list.
        return GreenDaoManager.get().getSession().getCallRecordDao()
                .queryBuilder().where(com.welmelor.app.entity.CallRecordDao.Properties.Uid.eq(SessionCache.get().getHouseId())).orderAsc(com.welmelor.app.entity.CallRecordDao.Properties.StartTime).list();

    }

    /**
     * 查询当前房屋未接听的呼叫记录
     * @return
     */
    public static List<CallRecord> queryByIsAnswer() {
        // IsAnswer is compared against the text "FALSE", so only rows storing exactly that string
        // match.
        return GreenDaoManager.get().getSession().getCallRecordDao()
                .queryBuilder().where(com.welmelor.app.entity.CallRecordDao.Properties.Uid.eq(SessionCache.get().getHouseId()),
                        com.welmelor.app.entity.CallRecordDao.Properties.IsAnswer.eq("FALSE")).orderAsc(com.welmelor.app.entity.CallRecordDao.Properties.StartTime).list();

    }

}
