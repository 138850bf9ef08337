/*
 * Posted by DiscoveryLoadTask once items are parsed. It binds the adapter to the list, hands it
 * the activity's items, and notifies it so the rows redraw.
 */
package com.galtedex.call.ui;

final class SetAdapterTask implements Runnable {

    final DiscoveryLoadTask task;
	SetAdapterTask(DiscoveryLoadTask task) {
        this.task = task;
	}

	@Override
	public void run() {
		task.activity.listView.setAdapter(task.activity.adapter);
		task.activity.adapter.setItems(task.activity.items);     
		task.activity.adapter.notifyDataSetChanged();
	}

}
