/*
 * Shows a list of WorldPopulation items as rows of names and lets the user narrow the list by a
 * case-insensitive substring of the name. Two lists are kept: the caller's list, which the rows
 * show and which filter clears and refills in place, and a private copy of every item taken at
 * construction that filter rebuilds from. Clicking a row opens AudioPlayerActivity with that row's
 * name, URL and position.
 */
package com.velvonia.milinagmay;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {
	
	// Declare Variables
	Context mContext;
	LayoutInflater inflater;
	/**
	 * The same object the caller passed in, so filtering also changes the caller's list.
	 */
	private List<WorldPopulation> worldpopulationlist = null;
	/**
	 * Copy of all items made once in the constructor; items the caller adds to its own list later
	 * are not in it, so they drop out on the next filter.
	 */
	private ArrayList<WorldPopulation> arraylist;
	public ListViewAdapter(Context context,
			List<WorldPopulation> worldpopulationlist) {
		mContext = context;
		this.worldpopulationlist = worldpopulationlist;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<WorldPopulation>();
		this.arraylist.addAll(worldpopulationlist);
	}
	
	public class ViewHolder {
		TextView name;
	}
	@Override
	public int getCount() {
		return worldpopulationlist.size();
	}
	@Override
	public WorldPopulation getItem(int position) {
		return worldpopulationlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position in the current, possibly filtered, list.
		return position;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row inflates the layout and looks up the TextView; a recycled row takes the
		// holder it stored in its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_item, null);
			// Locate the TextViews in listview_item.xml
			holder.name = view.findViewById(R.id.text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Set the results into TextViews
		holder.name.setText(worldpopulationlist.get(position).getMiliname());
		// Listen for ListView Item Click
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Open the player for the clicked item
				Intent intent = new Intent(mContext, AudioPlayerActivity.class	);
				intent.putExtra("name", (worldpopulationlist.get(position).getMiliname()));
				intent.putExtra("Nurl",(worldpopulationlist.get(position).getUrl()));
				// Pass a single position
				intent.putExtra("id", position);
				mContext.startActivity(intent);
			}
		});
		return view;
	}
	// Filters the list by name, case-insensitively
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		worldpopulationlist.clear();
		// An empty query restores every item from the copy, in its original order.
		if (charText.length() == 0) {
			worldpopulationlist.addAll(arraylist);
		} else {
			for (WorldPopulation wp : arraylist) {
				if (wp.getMiliname().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					worldpopulationlist.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
}
