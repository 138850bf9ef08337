/*
 * Holds query pieces for the system call log: its content URI and selection strings that match
 * missed calls, optionally by a number bound to the ? placeholder.
 */
package com.galtedex.call.utils;

import android.net.Uri;
import android.provider.CallLog.Calls;

public final class CallLogQuery {
    public static final Uri callLogUri =  Calls.CONTENT_URI;
    public static String callTypeFilter = "type=" + Calls.MISSED_TYPE;
    public static String callTypeSelection = "type=" + Calls.MISSED_TYPE;
    public static String numberSelection = "number= ?";
    public static String numberTypeSelection = "number= ? AND type=" + Calls.MISSED_TYPE + " ";
    public static String limitFilter = " 1 ";
}
