package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Model.NotificationData;
import com.quarafen.pcgeneration.DataBase.NotificationsDB;
import com.quarafen.pcgeneration.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * @Description   Adapter to dynamically list notification details in notification screen
 */

public class NotificationAdapter extends BaseAdapter 
{
	Context context;
	List<NotificationData> notificationdata;	
	OptionGridViewHolder viewHolder;
	String color;

	public NotificationAdapter(Context context, List<NotificationData> notificationdata, String color) 
	{
		super();
		this.context = context;
		this.notificationdata = notificationdata;
		this.color = color;
	}

	/**
	 * Get notification list size
	 */
	@Override
	public int getCount() 
	{
		return notificationdata.size();
	}

	/**
	 * Get notification list item
	 */
	@Override
	public Object getItem(int position) 
	{
		return notificationdata.get(position);
	}

	/**
	 * Get notification list item index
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
		// A recycled row already holds its holder in the tag, so the lookups by id run only once
		// per inflated row.
		View rowView = convertView;
		if (rowView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.notification_item, null);
			viewHolder = new OptionGridViewHolder(rowView);
			rowView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (OptionGridViewHolder) rowView.getTag();
		}
		
		NotificationData loc_data = notificationdata.get(position);
		NotificationsDB notification_data = loc_data.db;

		viewHolder.notification.setText(notification_data.description);

		viewHolder.notification.setTextColor((Color.parseColor(color)));
		viewHolder.datetime.setTextColor((Color.parseColor(color)));
		
		// Unread items get a half-transparent grey; read ones are set fully transparent, so a
		// recycled row does not keep the grey.
		if(loc_data.unread)
		{
			viewHolder.main_content.setBackgroundColor(Color.parseColor("#80C8C8C8"));
		}
		else
		{
			viewHolder.main_content.setBackgroundColor(Color.parseColor("#00000000"));
		}
				

		// The 'Z' is matched as a literal and no time zone is set, so the time is read in the
		// device zone and the shown day can differ from the UTC day.
		String inputPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
		SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

		// displays the date of the notification 
		String outputPattern = "dd-MM-yyyy";
		String str = "";
		try 
		{
			// A blank push time leaves the date cell empty without trying to parse; a null one
			// throws.
			if(notification_data.push_datetime.trim().length()>0)
			{
				Date date = inputFormat.parse(notification_data.push_datetime);
				SimpleDateFormat outputFormat = new SimpleDateFormat(
						outputPattern, Locale.ENGLISH);
				str = outputFormat.format(date);
			}

		} 
		catch (ParseException e) 
		{

			// On a parse failure the date cell is left empty rather than stopping the row.
			e.printStackTrace();
		}
		viewHolder.datetime.setText(str);


		return rowView;
	}

	class OptionGridViewHolder 
	{
		TextView notification , datetime ;
		RelativeLayout main_content;

		OptionGridViewHolder(View base) 
		{
			datetime = (TextView) base.findViewById(R.id.tv_message_time);
			notification = (TextView) base.findViewById(R.id.tv_message);
			main_content = (RelativeLayout) base.findViewById(R.id.main_content);
		}
	}

}
