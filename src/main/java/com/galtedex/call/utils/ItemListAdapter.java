/*
 * Binds MenuEntry items to rows of a layout chosen at construction, with two binding paths: the
 * msgitem layout shows only the entry text, and any other layout shows an icon, a title and,
 * unless compact, the text as subtitle. setItems copies entries into the adapter's own list and
 * creates the inflater, so it must run before rows are drawn. setCompact should be called before
 * rows are inflated, since it hides subtitles when a row is created.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.call.R;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Raw list owned by the adapter, created once in the constructor and refilled by setItems.
     */
    private List items;

    private int layoutRes;

    private int selectedPosition = 0;

    private Context context;

    /**
     * When true, subtitles are hidden and not filled, and entries with unlisted ids get no default
     * icon.
     */
    private boolean compact = false;

    public ItemListAdapter(Context context, int resource) {

        this.layoutRes = resource;
        this.context = context;
        items = new ArrayList();
    }

    public void setCompact() {
        this.compact = true;
    }

    public void setItems(List items) {

        this.items.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter until
        // setItems runs again.
        this.items.addAll(items);
        this.selectedPosition = 0;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        final ItemViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(this.layoutRes, null);
            holder = new ItemViewHolder();
            // Rows of the msgitem layout look up only the title; icon and subtitle stay null, so
            // compact mode needs another layout.
            if (this.layoutRes == R.layout.msgitem) {
                holder.title = (TextView) convertView.findViewById(R.id.msg_text_item);
            }
            else {
                holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
                holder.title = (TextView) convertView.findViewById(R.id.itemName);
                holder.subtitle = (TextView) convertView.findViewById(R.id.ItemText);
            }
            if (this.compact) {
                holder.subtitle.setVisibility(View.GONE);
            }

            convertView.setTag(holder);

        }
        else {

            holder = (ItemViewHolder) convertView.getTag();
        }

        if (index < items.size()) {
            // Every item must be a MenuEntry, or this cast throws ClassCastException.
            MenuEntry info = (MenuEntry) items.get(index);
            if (info != null) {

                if (this.layoutRes == R.layout.msgitem) {
                    holder.title.setText(info.getText());
                }
                else {
                    if (!this.compact)
                        holder.subtitle.setText(info.getText());
	            	  Log.d("91yh","info.getID() " +info.getId());
	            	  // The ids -1, -2, -3, -4 and -6 pick built-in icons; for example, id "-3"
	            	  // gets xlwb. Other ids get jianfen1 only when not compact.
	            	  if(info.getId().equals("-1")){
              holder.icon.setImageResource(R.drawable.cyhd);
            }else if(info.getId().equals("-2")){
              holder.icon.setImageResource(R.drawable.dhsc);
            }else if(info.getId().equals("-3")){
              holder.icon.setImageResource(R.drawable.xlwb);
            }else if(info.getId().equals("-4")){
              holder.icon.setImageResource(R.drawable.fxyl);
            }else if(info.getId().equals("-6")){
              holder.icon.setImageResource(R.drawable.duanxin);
            }else if(!this.compact){
              holder.icon.setImageResource(R.drawable.jianfen1);
            }
                    holder.title.setText(info.getTitle());
                    // An icon path sets the background behind the image resource; it does not
                    // replace the image. Without one a recycled row's background is cleared.
                    if (info.getIconPath() != null && info.getIconPath() != "") {
                        holder.icon.setBackgroundDrawable(Drawable.createFromPath(info.getIconPath()));
                    } else {
                        holder.icon.setBackgroundDrawable(null);
                    }
                }
            }
        }
        return convertView;
    }

}
