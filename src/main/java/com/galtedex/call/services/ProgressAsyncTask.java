/*
 * Base task that runs request() on the background thread and hands its string to onResult() on the
 * UI thread, with a progress dialog built at construction.
 */
package com.galtedex.call.services;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class ProgressAsyncTask extends AsyncTask {
	public ProgressDialog progressDialog;

	public ProgressAsyncTask(Context context) {
		progressDialog = new ProgressDialog(context);
	}

	protected String request() {
		return null;
	}

	/**
	 * Dismisses the dialog; an override that does not call super leaves it open.
	 */
	protected void onResult(String s) {
		progressDialog.dismiss();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request();
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((String) result);
	}
	
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		// publishProgress must be given Integer values, since they are cast and the first is set
		// on the dialog.
		Integer[] progress = (Integer[]) values;
		progressDialog.setProgress(progress[0]);
	}
}
