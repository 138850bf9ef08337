/*
 * Builds call-log queries and deletes against callLogUri from
 * com.galtedex.call.utils.CallLogQuery, with a scope filter and an extra filter as shared state.
 * query and deleteCalls post asynchronous work to a caller-supplied AsyncQueryHandler. clear
 * deletes synchronously through the ContentResolver captured in the constructor. Call setScope and
 * setExtraFilter before query or clear for their filters to apply, because the selection is built
 * from the current fields each time.
 */
package com.galtedex.call.db;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

public final class CallLogQuery {

	private String[] projection = new String[] {
			"_id",
			"number",
			"name",
			"name",
			"duration" };

	/**
	 * Starts as limitFilter; deleteCalls and clear compare it with callTypeFilter to decide
	 * whether callTypeSelection is added to the where clause.
	 */
	private String scopeFilter = com.galtedex.call.utils.CallLogQuery.limitFilter;
	private String[] logColumns = new String[] {
			"_id", "number", "name",
			"date", "type" };

	/** 筛选约束*/
	private String selectionTemplate = "number= ?";
	private String extraFilter = "";

	/** 排序*/
	private String sortOrder = "date DESC,number ASC";

	ContentResolver resolver;

	public CallLogQuery(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * Rows reach the handler's onQueryComplete under token 0, not through the return value; the
	 * selection is the plain concatenation extraFilter + scopeFilter.
	 */
	public final Cursor query(AsyncQueryHandler handler) {
		handler.startQuery(0, null, com.galtedex.call.utils.CallLogQuery.callLogUri,
				this.projection, (this.extraFilter + this.scopeFilter), null,
				this.sortOrder);
		return null;
	}

	/**
	 * Posts the delete under token 2 and then queues a new query so the handler receives refreshed
	 * rows; when the scope is callTypeFilter, the caller's where is narrowed with AND
	 * callTypeSelection.
	 */
	public final void deleteCalls(AsyncQueryHandler handler, String where) {
		String whereString = where;
		if (com.galtedex.call.utils.CallLogQuery.callTypeFilter
				.equals(this.scopeFilter)) {
			whereString = whereString + " AND "
					+ com.galtedex.call.utils.CallLogQuery.callTypeSelection;
		}
		handler.startDelete(2, null, com.galtedex.call.utils.CallLogQuery.callLogUri,
				whereString, null);
		query(handler);
	}

	public final void setExtraFilter(String extraFilter) {
		this.extraFilter = extraFilter;
	}

	public final void setScope(String scopeFilter, String selection) {
		this.scopeFilter = scopeFilter;
		this.selectionTemplate = selection;
	}

	public final String[] getProjection() {
		return this.projection;
	}

	// 删除当前范围内的通话记录
	public final void clear() {
		// Runs on the calling thread, unlike deleteCalls, and reads the extra and scope filters as
		// they stand at the moment of the call.
		String whereString = this.extraFilter;
		if (com.galtedex.call.utils.CallLogQuery.callTypeFilter
				.equals(this.scopeFilter))
			whereString = whereString
					+ com.galtedex.call.utils.CallLogQuery.callTypeSelection;
		else
			whereString = whereString + " 1";
		this.resolver.delete(com.galtedex.call.utils.CallLogQuery.callLogUri,
				whereString, null);
	}
}
