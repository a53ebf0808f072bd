/*
 * Lists panel names from PannelsDB in panel_item rows. Each row fills its wrapper layout's
 * background with the adapter's color and shows the panel name. Rows are recycled through a holder
 * kept in the view tag.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.DataBase.PannelsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * 
 * @Description   Adapter to dynamically list panels in PANELS screen
 */

public class PanelsAdapter extends BaseAdapter 
{
	Context context;
	List<PannelsDB> names;	
	/**
	 * Refers to the holder of the row bound last and is reassigned on every getView call.
	 */
	OptionGridViewHolder viewHolder;
	String color;

	public PanelsAdapter(Context context, List<PannelsDB> names, String color) 
	{
		super();
		this.context = context;
		this.names = names;
		this.color = color;

	}

	/**
	 * Get Panel List size
	 */
	@Override
	public int getCount() 
	{
		return names.size();
	}

	/**
	 * Get Panel List item
	 */
	@Override
	public Object getItem(int position) 
	{
		return names.get(position);
	}

	/**
	 * Get Panel List item index
	 */
	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * @Description   Method to display the required contents in each row of the list
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View rowView = convertView;
		if (rowView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.panel_item, null);
			viewHolder = new OptionGridViewHolder(rowView);
			rowView.setTag(viewHolder);
		}
		else 
		{
			viewHolder = (OptionGridViewHolder) rowView.getTag();
		}
		
		viewHolder.name.setText(names.get(position).name);		
		viewHolder.name.setText(names.get(position).name);
		// The color fills the row's wrapper layout, not the text, so the name keeps the color set
		// in the layout.
		viewHolder.wrapperdrawer.setBackgroundColor(Color.parseColor(color));

		return rowView;
	}

	/**
	 * Caches the name view and the wrapper layout of one inflated panel_item row.
	 */
	class OptionGridViewHolder 
	{
		RelativeLayout wrapperdrawer;
		TextView name;

		OptionGridViewHolder(View base) 
		{
			name = (TextView) base.findViewById(R.id.name);
			wrapperdrawer = (RelativeLayout) base.findViewById(R.id.wrapperdrawer);
		}
	}
}
