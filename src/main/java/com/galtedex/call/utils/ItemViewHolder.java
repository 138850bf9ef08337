/*
 * Caches one ItemListAdapter row's views, stored as the row's tag.
 */
package com.galtedex.call.utils;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {

    TextView title;

    TextView subtitle;

    ImageView icon;
}
