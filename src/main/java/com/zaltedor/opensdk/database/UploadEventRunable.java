/*
 * Periodically uploads stored events to the event server in batches and prunes old ones. Each run
 * starts a worker thread that only acts when the network is available. If the last successful
 * upload is more than the retention window before today's start, the worker first deletes old
 * events, then posts the oldest rows and deletes them once the server accepts them. The same run
 * then reposts itself on the handler, so each run queues the next.
 */
package com.zaltedor.opensdk.database;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zaltedor.opensdk.Constants;
import com.zaltedor.opensdk.YXSDK;
import com.zaltedor.opensdk.utils.DeviceUtil;
import com.zaltedor.opensdk.utils.LogUtil;
import com.zaltedor.opensdk.utils.TimeUtils;
import com.zaltedor.opensdk.utils.files.SPUtil;
import com.zaltedor.opensdk.utils.net.HttpPostUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadEventRunable implements Runnable {
	Handler handler = null;
	Context mContext = null;

	private JSONArray result;
	/**
	 * Batch size. A batch that comes back full means more rows may remain.
	 */
	private int count = 10;


	public UploadEventRunable(Handler handler, Context context) {
		this.handler = handler;
		this.mContext = context;
	}


	@Override
	public void run() {
	    final Thread t = new Thread(){
            @Override
            public void run() {
                if (DeviceUtil.isNetWorkAvailable(mContext)) {
                    long updateTime = SPUtil.getLong(mContext, "uploadTime",
                            0);
                    long current = TimeUtils.getZeroTime();
                    // uploadTime is written from System.currentTimeMillis(), while current is a
                    // start-of-day value. With dates at 7, the gap must exceed 604,800,000 ms.
                    if (current - updateTime > YXEventDaoDbImpl.dates * 24 * 60 * 60 * 1000) {
                        delOldEvent();
                    }
                    uploadEvent();
                }
            }
        };
	    t.start();

		int time = SPUtil.getInt(mContext, "event_interval", -1);
		if (time <= 0) {
			time = YXSDK.getInstance().getEventUploadInterval();
		}

		// The next run is queued at once, without waiting for the worker. The interval is in
		// minutes, so 5 becomes 300,000 ms, and a stored 0 from a reply without a time falls back
		// to the SDK default.
		handler.postDelayed(this, time * 60 * 1000);
	}


	private void delOldEvent() {

		// This local count shadows the batch-size field.
		int count = YXEventDaoDbImpl.getInstance(mContext).finEventCountByTime();
		if (count < 1) {
            Log.i("test", "未查询到N天前的相关数据");
		} else {
            Log.i("test", "查询到天前数据长度 ：" + count + "并进行删除");

			YXEventDaoDbImpl.getInstance(mContext).delOldEvent();
		}

	}

	private void uploadEvent() {
		String data = selectEventByCount();
        if (data != null) {
            // result was just filled by selectEventByCount, so its length is the number of rows
            // sent.
            int length = result.length();
            String eventUrl = Constants.getEvent_Url();
            if (TextUtils.isEmpty(eventUrl)) {
                return;
            }
            String event_url = eventUrl + "/api/log/affair";

            LogUtil.iT("", "begin upload event data data=");
            JSONObject jsonObject = HttpPostUtil.doHttpPostReturnJsonObjects(mContext, event_url, data);
            if (jsonObject != null) {
                int resultCode = jsonObject.optInt("resultCode");
                // Any non-negative code counts as success. Any other code, or a null reply, leaves
                // the rows in place for the next run.
                if (resultCode >= 0) {
                    try {
                        int time = jsonObject.getJSONObject("result")
                                .optInt("time");
                        SPUtil.setInt(mContext, "event_interval", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    SPUtil.setLong(mContext, "uploadTime",
                            System.currentTimeMillis());
                    // Removes the same rows that were sent, because both queries take the lowest
                    // ids in order.
                    YXEventDaoDbImpl.getInstance(mContext)
                            .delEventByCount(length);
                    if (length == count) {
                        Log.i("test", "继续查找删除数据");
                        // Recurses until a short batch or a failed post, draining a backlog 10
                        // rows at a time.
                        uploadEvent();
                    }
                }
            }
        }
	}

	/**
	 * 查询指定条数的事件
	 */
	private String selectEventByCount() {
		// Fills the shared result field that uploadEvent later reads for the batch length. A null
		// return here means the database could not be opened.
		result = YXEventDaoDbImpl.getInstance(mContext).findEventsByCount(count);
		String data = null;
		if (result == null || result.length() == 0) {
			Log.i("test", "未查询到相关数据");
		} else {
            Log.i("test", "查询到的数据条数为==" + result.length());
			data = result.toString();
		}
		return data;
	}




}
