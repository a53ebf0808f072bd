/*
 * Lists travel entries from MyTravelData in ekit_item rows. Each row shows the same
 * travel-document icon and the entry's name in the adapter's color. Rows are recycled through a
 * holder kept in the view tag, and the icon is loaded through the shared image loader from
 * CommonData.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Model.MyTravelData;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * 
 * @Description   Adapter to dynamically list the travel details in Travel Page
 */

public class MyTravelAdapter extends BaseAdapter 
{
	Context context;
	List<MyTravelData> ekitdataList;	
	/**
	 * Refers to the holder of the row bound last and is reassigned on every getView call.
	 */
	OptionGridViewHolder viewHolder;
	String color;

	public MyTravelAdapter(Context context, List<MyTravelData> ekitdataList, String color) 
	{
		super();
		this.context = context;
		this.ekitdataList = ekitdataList;
		this.color = color;
	}

	/**
	 * Get My travel details size
	 */
	@Override
	public int getCount() 
	{
		return ekitdataList.size();
	}

	/**
	 * Get My travel details row item
	 */
	@Override
	public Object getItem(int position) 
	{
		return ekitdataList.get(position);
	}

	/**
	 * Get My travel details row item index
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

			rowView = inflater.inflate(R.layout.ekit_item, null);
			viewHolder = new OptionGridViewHolder(rowView);
			rowView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (OptionGridViewHolder) rowView.getTag();
		}

		CommonData.initUiv(context).displayImage(
				"drawable://" + R.drawable.travel_document,
			    viewHolder.img, CommonData.noPlaceholder());

		// The color string goes through Color.parseColor on every bind, so it must be a valid
		// color string such as "#RRGGBB".
		viewHolder.desc.setTextColor((Color.parseColor(color)));
		viewHolder.desc.setText(ekitdataList.get(position).name);

		return rowView;
	}

	/**
	 * Caches the icon and the name view of one inflated ekit_item row.
	 */
	class OptionGridViewHolder 
	{
		TextView desc;
		ImageView img;

		OptionGridViewHolder(View base) 
		{
			img = (ImageView) base.findViewById(R.id.img);
			// The name is written into the layout view whose id is R.id.question.
			desc = (TextView) base.findViewById(R.id.question);
		}
	}

}
