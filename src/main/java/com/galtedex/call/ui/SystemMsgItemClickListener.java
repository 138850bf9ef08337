/*
 * Item click listener for the system message list; it looks up the tapped item but does nothing
 * with it, so a tap has no visible effect.
 */
package com.galtedex.call.ui;

import android.view.View;
import android.widget.AdapterView;

final class SystemMsgItemClickListener implements AdapterView.OnItemClickListener {

    final SystemMsgActivity activity;

    SystemMsgItemClickListener(final SystemMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        parent.getItemAtPosition(position);
    }
}
