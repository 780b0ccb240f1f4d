package com.zaltedor.opensdk.database;

import com.zaltedor.opensdk.bean.YXEventBean;

import org.json.JSONArray;

/**
 * The SDK event log's table.
 */
public interface YXEventBeanDao {

    JSONArray findAllEvents();

    /**
     * The oldest count events' JSON.
     */
    JSONArray findEventsByCount(int count);

    /**
     * How many events are older than YXEventDaoDbImpl.dates days.
     */
    int finEventCountByTime();

    void delAllCkEvent();

    /**
     * Deletes the oldest deleteCount events.
     */
    void delEventByCount(int deleteCount);

    int delOldEvent();

    void addCkEvent(YXEventBean ckEventBean);
}
