/*
 * Adapter that groups contacts into letter sections for a pinned-header list. buildSections runs
 * from the constructor and from setContacts. It gives each contact an uppercase pinyin key, sorts
 * the list in place with IndexComparator, and records the section names, each section's start
 * position and a name-to-start map. getView, getSectionForPosition, getSectionState and
 * configureHeader all read those tables. The list passed in is therefore reordered, and its
 * Contact objects get sort and section letters written into them.
 */
package com.galtedex.call.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.contact.Contact;
import com.galtedex.call.utils.IndexComparator;
import com.galtedex.call.utils.PinyinUtils;
import com.galtedex.call.wiget.PinnedHeaderListView;
import com.galtedex.call.wiget.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewContactListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, SectionIndexer,PinnedSectionAdapter {
	private LayoutInflater inflater;
	Context context;
	List contacts;
	/** Position of the last pinned section */
	private int lastPinnedSection = -1;
	 /** Section names */
	private List sections;
	/** Grouped entries for each section name */
	private Map sectionBuckets;
	/** Start position of each section */
	private List sectionPositions;
	/** Contact names, used to build the pinyin index */
	private String[] names;
	/** Sorts contacts by their pinyin */
	private IndexComparator comparator;
	/**
	 * Maps each uppercase section name to its first position, holding the same numbers as
	 * sectionPositions; getSectionIndexMap returns this same map.
	 */
	private Map sectionIndexMap;

	
	public NewContactListAdapter(Context context, List contacts) {
		this.inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.context = context;
		this.comparator = new IndexComparator();
		sections = new ArrayList();
		sectionBuckets = new HashMap();
		sectionPositions = new ArrayList();
		sectionIndexMap = new HashMap();
		buildSections(contacts);
	}
	

	// 0: header gone, 1: header visible, 2: header pushed by the next section
	@Override
	public int getSectionState(int position) {
		// Negative positions give state 0, meaning no header.
		if (position < 0 || (lastPinnedSection != -1 && lastPinnedSection == position)) return 0;
		lastPinnedSection = -1;
		int result = 1;

			// Example with sections starting at 0, 3 and 7: position 6 lies in section 1, the next
			// start is 7, and 6 == 7 - 1, so it returns 2. Position 8 lies in the last section,
			// getPositionForSection returns -1, and the result stays 1.
			int next = getPositionForSection(getSectionForPosition(position) + 1);
			if (next != -1 && position == next - 1) {
				result = 2;
			}

		return result;
	}		
	public Map getSectionIndexMap(){
		return sectionIndexMap;
	}
	
	@Override
	public void configureHeader(View pinnedView, int position) {
		TextView pinnedHeaderText = (TextView) pinnedView
				.findViewById(R.id.friends_list_header_text);
		// A position outside the list gives section -1, so the else branch shows the red message
		// instead of a section name.
		int section = this.getSectionForPosition(position);
		Object[] sections = this.getSections();
		// Show the section name when the position belongs to a known section
		if (section != -1 && sections.length > section) {
			
			pinnedHeaderText.setTextColor(Color.parseColor("#000000"));
			pinnedHeaderText.setText(((String) sections[section]));
		} else {
			pinnedHeaderText.setTextColor(Color.RED);
			pinnedHeaderText.setText("\u6ca1\u627e\u5230\u76f8\u5173\u4fe1\u606f\uff01 \uff01");
		}
	}
	
	public void setContacts(List contacts) {
		this.contacts = contacts;
		buildSections(contacts);
		notifyDataSetChanged();
	}

	public int getCount() {
		return contacts.size();
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}


	public int getPositionForSection(int section) {
		// Out-of-range section indexes return -1; getSectionState relies on this to detect the
		// last section.
		return section >= 0 && section < sections.size() ? ((Integer) sectionPositions
				.get(section)).intValue() : -1;

	}

	public int getSectionForPosition(int position) {
		int result = -1;
		if (position >= 0 && position < this.getCount()) {
			// sectionPositions is ascending because it is built from running sums. With starts [0,
			// 3, 7], position 3 is found at index 1. Position 5 is not found and gives -(2) - 1 =
			// -3, which -(-3) - 2 turns into section 1. Position 0 always matches the first start,
			// so the result is never -1 for a valid position.
			result = Arrays.binarySearch(sectionPositions.toArray(),
					new Integer(position));
			if (result < 0) {
				result = -result - 2;
			}
		}
		return result;
	}

	public Object[] getSections() {
		return sections.toArray();
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		NewContactViewHolder holder;
		if (convertView == null) {
			holder = new NewContactViewHolder(this);
			convertView = inflater.inflate(R.layout.contact_item, null);
			holder.callButton = (ImageButton) convertView
					.findViewById(R.id.contact_call);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.contact_photo);
			holder.nameText = (TextView) convertView.findViewById(R.id.friends_item);
			holder.phoneText = (TextView) convertView.findViewById(R.id.contact_phonenumber);
			holder.headerLayout = (LinearLayout) convertView
					.findViewById(R.id.friends_item_header_parent);
	
			holder.headerText = (TextView) convertView.findViewById(R.id.friends_item_header_text);
			convertView.setTag(holder);

		} else {
			holder = (NewContactViewHolder) convertView.getTag();
		}
		 // Show the header on the first item of a section
		if (getPositionForSection(section) == position) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.headerText.setText(((String) sections.get(section)).toUpperCase());
		}
		else {
			holder.headerLayout.setVisibility(View.GONE);
		}
		holder.nameText.setText(((Contact) contacts.get(position)).getName());
		holder.phoneText.setText(((Contact) contacts.get(position)).getNumber());
		// A new listener is attached on every bind, so a recycled row always calls the position it
		// now shows.
		holder.callButton.setOnClickListener(new ContactCallClickListener(
				this, position));
		return convertView;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
				if(view instanceof PinnedHeaderListView) {
					  PinnedHeaderListView listView = (PinnedHeaderListView) view;
					  // Lets the pinned header follow the first visible row; other list types are
					  // left untouched.
					  listView.updatePinnedHeader(firstVisibleItem);
					}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	private void buildSections(List contacts) {

		// Clear the data of the previous build
		if (sections.size() != 0 || sectionPositions.size() != 0
				|| sectionIndexMap.size() != 0) {
			sections.clear();
			sectionPositions.clear();
			sectionIndexMap.clear();
		}
	
		
		names = new String[contacts.size()];
		String[] pinyin = new String[contacts.size()];
		for (int i = 0; i < contacts.size(); i++) {
			names[i] = ((Contact) contacts.get(i)).getName();
		}
		for(int i=0;i<contacts.size();i++)// Build the pinyin of each name and fill the pinyin array
		{
			// The uppercase pinyin is each contact's sort key, and its first character is the
			// section letter. An empty pinyin gives an empty letter, which fails the A–Z test
			// below unless the name itself starts with A–Z.
			pinyin[i] = PinyinUtils.toPinyin(((Contact) contacts.get(i)).getName()).toUpperCase();
			
			((Contact)contacts.get(i)).setSortLetters(pinyin[i]);
			String firstLetter = pinyin[i].substring(0, Math.min(1, pinyin[i].length()));
			((Contact)contacts.get(i)).setSectionLetter(firstLetter);
			
			if(firstLetter.matches("^[A-Z].*$") || names[i].substring(0, Math.min(1, names[i].length())).matches("^[A-Z].*$")){
				if (sections.contains(firstLetter)) {
					((List) sectionBuckets.get(firstLetter))
							.add(pinyin[i]);	
				}		
				else {
					sections.add(firstLetter);
					List bucket = new ArrayList();
					bucket.add(pinyin[i]);
					sectionBuckets.put(firstLetter, bucket);
				}
			}
			else{
				// "#" is the first section, so its names sort before every letter
				((Contact)contacts.get(i)).setSortLetters("#" + pinyin[i]);
				if (sections.contains("#")) {
					((List) sectionBuckets.get("#"))
							.add(pinyin[i]);	
				}		
				else {
					sections.add("#");
					List bucket = new ArrayList();
					bucket.add(pinyin[i]);
					sectionBuckets.put("#", bucket);
				}
			}
		}
		
		

		// Start positions are sums of bucket sizes in sorted section order. This only lines up
		// with rows if the comparator keeps each section's contacts together and in that same
		// order. For example, buckets #:3, A:4 and B:2 give starts 0, 3 and 7.
		Collections.sort(contacts, comparator);// Sort the contacts by letter
		Collections.sort(sections );
		int sum = 0;
		for (int i = 0; i < sections.size(); i++) {
			Log.i("mSections","" + sections.get(i)+"@@@@"+sum);
			sectionIndexMap.put(((String) sections.get(i)).toUpperCase(), sum);
			sectionPositions.add(sum);
			sum += ((List) sectionBuckets.get(sections.get(i))).size();
		}
	}
		

}
