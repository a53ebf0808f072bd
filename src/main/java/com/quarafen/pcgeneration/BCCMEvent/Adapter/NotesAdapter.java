/*
 * Lists the user's notes from UserNotesDB in notes_item rows, each showing the note text and its
 * date, both in the adapter's color. Rows are recycled through a holder kept in the view tag. Each
 * bind parses the stored "dd/MM/yyyy HH:mm:ss" date and prints only the day, month and year,
 * joined by dashes.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.pcgeneration.DataBase.UserNotesDB;
import com.quarafen.pcgeneration.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @Description   Adapter to dynamically list the notes in Notes Screen
 */

public class NotesAdapter extends BaseAdapter 
{
	Context context;
	List<UserNotesDB> NotesdataList;	
	/**
	 * Refers to the holder of the row bound last and is reassigned on every getView call.
	 */
	OptionGridViewHolder viewHolder;
	String color;

	public NotesAdapter(Context context, List<UserNotesDB> NotesdataList, String color) 
	{
		super();
		this.context = context;
		this.NotesdataList = NotesdataList;
		this.color = color;

	}

	/**
	 * Get Notes List size
	 */
	@Override
	public int getCount() 
	{
		return NotesdataList.size();
	}

	/**
	 * Get Notes List item
	 */
	@Override
	public Object getItem(int position) 
	{
		return NotesdataList.get(position);
	}

	/**
	 * Get Notes List item index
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
			rowView = inflater.inflate(R.layout.notes_item, null);
			viewHolder = new OptionGridViewHolder(rowView);
			rowView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (OptionGridViewHolder) rowView.getTag();
		}


		viewHolder.notes.setText(NotesdataList.get(position).description);

		// converts the stored note date into dd-MM-yyyy format
		String inputPattern = "dd/MM/yyyy HH:mm:ss";
		// Both formatters use the default time zone, so the printed day is the stored day with the
		// time of day dropped.
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		String str = "";		
		try 
		{
			// If the stored date does not match the pattern, str stays empty and the date view is
			// left blank.
			Date date = inputFormat.parse(NotesdataList.get(position).date);
			SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			str = outputFormat.format(date);
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}

		// displays date on each row
		viewHolder.date.setText(str);

		viewHolder.date.setTextColor((Color.parseColor(color)));
		viewHolder.notes.setTextColor((Color.parseColor(color)));

		return rowView;
	}

	class OptionGridViewHolder 
	{
		TextView header2, notes;		
		TextView date;

		/**
		 * Looks up the note and date views once per inflated notes_item row.
		 */
		OptionGridViewHolder(View base) 
		{
			notes = (TextView) base.findViewById(R.id.notes);
			date = (TextView) base.findViewById(R.id.date);
		}
	}

}
