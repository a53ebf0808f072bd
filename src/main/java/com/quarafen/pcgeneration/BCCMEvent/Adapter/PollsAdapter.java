/*
 * Lists poll questions from PollVM in polls_item rows. Each row shows the question in the
 * adapter's color. Its icon, loaded through the image loader from CommonData, is one drawable for
 * answered polls and another for unanswered ones. Rows are recycled through a holder kept in the
 * view tag.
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

import com.quarafen.pcgeneration.BCCMEvent.Model.PollVM;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * 
 * @Description   Adapter to dynamically list the questions in POLLS screen
 */

public class PollsAdapter extends BaseAdapter {

	Context context;
	List<PollVM> pollsdataList;	
	/**
	 * Refers to the holder of the row bound last and is reassigned on every getView call.
	 */
	OptionGridViewHolder viewHolder;
	String color;

	public PollsAdapter(Context context, List<PollVM> pollsdataList, String color) {
		super();
		this.context = context;
		this.pollsdataList = pollsdataList;
		this.color=color;


	}

	/**
	 * Get polls list size
	 */
	@Override
	public int getCount() 
	{
		return pollsdataList.size();
	}

	/**
	 * Get polls list item
	 */
	@Override
	public Object getItem(int position) 
	{
		return pollsdataList.get(position);
	}

	/**
	 * Get polls list item index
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

			rowView = inflater.inflate(R.layout.polls_item, null);
			viewHolder = new OptionGridViewHolder(rowView);
			rowView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (OptionGridViewHolder) rowView.getTag();
		}
		
		
		// Display a different symbol for answered and unanswered polls
		if (pollsdataList.get(position).isAnswered) 
		{ 
			CommonData.initUiv(context).displayImage(
					"drawable://" + R.drawable.quiz_answered,
				    viewHolder.logo, CommonData.noPlaceholder());
		}
		else 
		{
			CommonData.initUiv(context).displayImage(
					"drawable://" + R.drawable.quiz_unanswered,
				    viewHolder.logo, CommonData.noPlaceholder());
		}
		viewHolder.notes.setText(pollsdataList.get(position).question);
		// The color string is parsed on every bind, so it must be a valid value such as "#RRGGBB".
		viewHolder.notes.setTextColor((Color.parseColor(color)));

		return rowView;
	}

	/**
	 * Caches the icon and question views of one inflated polls_item row.
	 */
	class OptionGridViewHolder 
	{
		TextView notes;		
		ImageView logo;

		OptionGridViewHolder(View base) 
		{
			logo = (ImageView) base.findViewById(R.id.logo);
			// The question text goes into the layout view whose id is R.id.date.
			notes = (TextView) base.findViewById(R.id.date);
		}
	}

}
