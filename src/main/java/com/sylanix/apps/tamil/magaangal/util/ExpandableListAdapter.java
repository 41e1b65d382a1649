/*
 * Feeds an ExpandableListView from two plain collections: group titles indexed by position, and
 * chapter titles looked up in a map under that same group position. Group rows and child rows both
 * go through one helper. It inflates or reuses a TextView row, sets the bundled typeface only when
 * the titles are in TSCII, and writes the title as given. The adapter converts no text itself.
 */
package com.sylanix.apps.tamil.magaangal.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sylanix.apps.tamil.magaangal.R;

import java.util.HashMap;
import java.util.List;

/**
 * The sections menu: a group row per section and a child row per chapter, in the bundled font
 * when the titles have been converted to TSCII.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groupTitles;
	/**
	 * Keyed by group position from 0. Every group index below groupTitles.size() needs an entry,
	 * or getChildrenCount and getChild fail on a null list.
	 */
	private HashMap<Integer, List<String>> childTitles;
	private Typeface fontFace;
	private boolean isUnicodeRequired;

	public ExpandableListAdapter(Context context, List<String> groupTitles,
			HashMap<Integer, List<String>> childTitles, Typeface fontFace, boolean isUnicodeRequired) {
		this.context = context;
		this.groupTitles = groupTitles;
		this.childTitles = childTitles;
		this.fontFace = fontFace;
		this.isUnicodeRequired = isUnicodeRequired;
	}

	@Override
	public int getGroupCount() {
		return groupTitles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childTitles.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childTitles.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child ids repeat across groups; for example, the first chapter of every section has id 0.
	 * That fits hasStableIds returning false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return getRowView(R.layout.list_group, (String) getGroup(groupPosition), convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return getRowView(R.layout.list_item, (String) getChild(groupPosition, childPosition), convertView, parent);
	}

	// Chapters must be selectable, or the list never passes their clicks on.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View getRowView(int layout, String title, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, so both row layouts must have a TextView as their
		// root. The typeface is only ever set, never cleared, which stays consistent because the
		// flag is fixed for the adapter's life.
		TextView rowView = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layout, parent, false));
		if (isUnicodeRequired) {
			rowView.setTypeface(fontFace);
		}
		rowView.setText(title);
		return rowView;
	}
}
