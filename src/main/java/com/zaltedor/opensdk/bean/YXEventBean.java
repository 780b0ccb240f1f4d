package com.zaltedor.opensdk.bean;

/**
 * One row of the SDK event log: the session it was made in, its index there, its time and its
 * JSON.
 */
public class YXEventBean {
    public String sid;
    public int sid_index;
    public long occur_time;
    public String event_data;
}
