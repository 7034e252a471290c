/*
 * Generic BaseAdapter over a list of any type, where subclasses only write onEntrada to fill one
 * row view from one entry. getCount and getItem read the very list given at construction, not a
 * copy. A caller that changes that list must call notifyDataSetChanged, as ListGroups does after
 * each search.
 */
package com.jallavia.publigroupfbfree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

//Adaptador de una lista: infla la fila indicada y entrega cada entrada con su vista a onEntrada
public abstract class ListAdapter extends BaseAdapter {

	private final Context context;
	private final int rowLayout;
	private final ArrayList<?> entries;

	public ListAdapter(Context context, int rowLayout, ArrayList<?> entries) {
		this.context = context;
		this.rowLayout = rowLayout;
		this.entries = entries;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row arrives non-null and is reused, so onEntrada must set every field it
		// shows or the old entry's values stay visible.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(rowLayout, parent, false);
		}
		onEntrada(getItem(position), view);
		return view;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the list is refilled or filtered.
		return position;
	}

	public abstract void onEntrada(Object entrada, View view);
}
