/*
 * Lists the user's selected agenda sessions, one bccm_agenda_item row per AgendasDB entry. Each
 * row shows the title, the speaker and a time range, all in the adapter's color, plus a divider
 * view. getView reuses recycled rows through a holder stored in the row tag. It formats both times
 * with getTime, which parses a UTC timestamp and prints it as 12-hour clock time.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * @Description   Adapter to dynamically list the sessions selected by the
 *                user in agenda page
 */

public class MySessionListAdapter extends BaseAdapter 
{
	Context context;
	List<AgendasDB> agendaList;
	/**
	 * Holds the holder of the row bound last; each getView call overwrites it, so it is only
	 * meaningful inside one call.
	 */
	OptionGridViewHolder viewHolder;
	/**
	 * Must be a string Color.parseColor accepts, such as "#RRGGBB"; any other value makes every
	 * row bind throw IllegalArgumentException.
	 */
	String color;

	/**
	 * Leaves context, agendaList and color null, and getCount and getView dereference all of them.
	 */
	public MySessionListAdapter() 
	{
		super();
	}

	public MySessionListAdapter(Context context, List<AgendasDB> agendaList, String color) 
	{
		super();
		this.context = context;
		this.agendaList = agendaList;		
		this.color = color;
	}

	/**
	 * Get agenda list size
	 */
	@Override
	public int getCount() 
	{
		return agendaList.size();
	}

	/**
	 * Get agenda list item
	 */
	@Override
	public Object getItem(int position) 
	{
		return agendaList.get(position);
	}

	/**
	 * Get agenda list index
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
			rowView = inflater.inflate(R.layout.bccm_agenda_item, null);
			viewHolder = new OptionGridViewHolder(rowView);
			rowView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (OptionGridViewHolder) rowView.getTag();
		}

		AgendasDB agendas = agendaList.get(position);
		
		// getTime returns an empty string when the stored value does not match its pattern, so
		// such a row shows only " - end" or " Onwards".
		String start_time = getTime(agendas.start_agenda_time);
		
		// show start time and end time of agenda, or "Onwards" if no end time
		if (! (agendas.end_agenda_time.equals(""))) 
		{
			String end_time = getTime(agendas.end_agenda_time);
			viewHolder.time.setText(start_time + " - " + end_time);
		}
		else
		{
			viewHolder.time.setText(start_time +  " Onwards");
		}
		
		
		// This visibility is overwritten by the block further down, which decides from the
		// position alone.
		if (agendaList.size() > 1) 
			viewHolder.view.setVisibility(View.VISIBLE);
		else 
			viewHolder.view.setVisibility(View.GONE);
		
		
		if (position == agendaList.size() - 1) 
			viewHolder.view.setVisibility(View.GONE);
		
				
		viewHolder.header1.setText(agendas.title);
		viewHolder.header2.setText(agendas.speaker_name);
		viewHolder.time.setTextColor((Color.parseColor(color)));
		viewHolder.header1.setTextColor((Color.parseColor(color)));
		viewHolder.header2.setTextColor((Color.parseColor(color)));
		viewHolder.view.setBackgroundColor(Color.parseColor(color));

		// The final rule draws the divider under every row except the last, so it only separates
		// consecutive sessions.
		if (position == agendaList.size()-1) 
		{
			viewHolder.view.setVisibility(View.GONE);
		} 
		else 
		{
			viewHolder.view.setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	/**
     * @Description    Converts a UTC timestamp into "h:mm a" format
     */
	public static String getTime(String time) 
	{
		// The output formatter keeps the default time zone, so a value parsed as 14:05 UTC is
		// shown in the device's local zone, for example "2:05 PM" on a UTC device.
		String outputPattern = "h:mm a";
		// The quoted 'Z' is matched as literal text rather than parsed as a zone, so the
		// setTimeZone call below is what makes the input count as UTC.
		String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
		Calendar.getInstance();
		inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

		String str = "";

		try 
		{
			// On a ParseException the stack trace is printed and the empty initial str is
			// returned.
			Date date = inputFormat.parse(time);
			SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
			str = outputFormat.format(date);
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}

		return str;
	}

	/**
	 * Looks up the time, title, speaker and divider views once per inflated row, so recycled rows
	 * skip findViewById.
	 */
	class OptionGridViewHolder 
	{
		TextView time, header1, header2;
		View view;

		OptionGridViewHolder(View base) 
		{
			time = (TextView) base.findViewById(R.id.time);
			header1 = (TextView) base.findViewById(R.id.header1);
			header2 = (TextView) base.findViewById(R.id.header2);
			view = (View) base.findViewById(R.id.view1);
		}
	}

}
