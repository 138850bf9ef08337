/*
 * Builds one call-log row from a CallbackInfo and inserts it through the content resolver at
 * CallLogQuery.callLogUri. A null argument or a missing resolver makes it do nothing, and a failed
 * insert is only printed.
 */
package com.galtedex.call.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.galtedex.call.callback.CallbackInfo;

/**
 * 
 * 保存通话记录
 * 
 */

public final class CallLogWriter {
	/**
	 * 把通话记录的相关信息保存在系统数据库中
	 * 
	 * @param callbackInfo
	 *            呼叫信息
	 */
	public synchronized static void saveCallLog(CallbackInfo callbackInfo,
			Context context) {
		Log.i("calllog", "保存历史记录");
		if (callbackInfo == null || context == null) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put("number", callbackInfo.getCaller());// 对方号码
		values.put("name", callbackInfo.getAccount());
		values.put("date", System.currentTimeMillis());// 日期
		values.put("duration", Long.valueOf(callbackInfo.getTimestamp()));// 通话时长
		values.put("type", callbackInfo.getCallLogType());// 类型，接收、外发，未接
		// The row is marked new, and its date is the current time rather than any time taken from
		// the callback.
		values.put("new", 1);
		ContentResolver resolver = context.getContentResolver();
		if (resolver != null) {
			try {
				resolver.insert(CallLogQuery.callLogUri, values);// 保存通话记录
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
