/*
 * Lists the user's saved contacts, the FavoriteInviteeDB entries, in row_mynetworks rows. Each row
 * shows a profile picture, the name, the designation and the company name. The picture comes from
 * a file under the SessionManager base path, or from a default drawable when no picture path is
 * stored. Text fields get their first letter upper-cased and are tinted with the adapter's color,
 * which also fills the divider view. Rows are recycled through a holder kept in the view tag.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.FavoriteInviteeDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * 
 * @Description   Adapter to dynamically list Mynetwork details in Mynetwork Screen
 */

public class MynetworksAdapter extends BaseAdapter 
{
	Context context;
	List<FavoriteInviteeDB> mynetworks_list;	
	OptionGridViewHolder viewHolder;
	String color;
	/**
	 * Supplies the base directory that is prefixed to each stored relative profile-picture path.
	 */
	SessionManager sessionManager;

	public MynetworksAdapter(Context context, List<FavoriteInviteeDB> mynetworks_list, String color) 
	{
		super();
		this.context = context;
		this.mynetworks_list = mynetworks_list;
		this.color = color;
		sessionManager = new SessionManager(this.context);
	}

	/**
	 * Get Mynetwork List size
	 */
	@Override
	public int getCount() 
	{
		return mynetworks_list.size();
	}

	/**
	 * Get Mynetwork List item
	 */
	@Override
	public Object getItem(int position) 
	{
		return mynetworks_list.get(position);
	}

	/**
	 * Get Mynetwork List item index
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

			rowView = inflater.inflate(R.layout.row_mynetworks, null);
			viewHolder = new OptionGridViewHolder(rowView);
			rowView.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (OptionGridViewHolder) rowView.getTag();
		}
		
		// displays user image
		if (mynetworks_list.get(position).profile_pic_url.isEmpty()) 
		{
			CommonData.initUiv(context).displayImage(
					"drawable://" + R.drawable.profile_default,
					viewHolder.userimage, CommonData.noPlaceholder());
		} 
		else 
		{
			CommonData.initUiv(context).displayImage(
					"file://"+Uri.parse(sessionManager.getPATH()+ mynetworks_list.get(position).profile_pic_url),
					viewHolder.userimage, CommonData.noPlaceholder());
		}
		
		// Both typefaces are created from the asset files again on every bind, including for
		// recycled rows.
		Typeface tf_reg = Typeface.createFromAsset(context.getAssets(),
				"font/Helvetica.otf");
		Typeface btf = Typeface.createFromAsset(context.getAssets(),
				"font/HELVETICANEUELTPRO-BD_0.OTF");
		viewHolder.username.setTypeface(btf);
		viewHolder.userdesignation.setTypeface(tf_reg);
		viewHolder.txt_companyname.setTypeface(tf_reg);

		// User Name
		if (!mynetworks_list.get(position).name_of_the_invitee.equals("")
				&& mynetworks_list.get(position).name_of_the_invitee.length() > 0) 
		{
			viewHolder.username.setText(Character.toUpperCase(mynetworks_list.get(position).name_of_the_invitee.charAt(0))+ mynetworks_list.get(position).name_of_the_invitee.substring(1));
		} 
		else 
		{
			viewHolder.username.setText(mynetworks_list.get(position).name_of_the_invitee);
		}

		// User Designation
		if (!mynetworks_list.get(position).designation.equals("")
				&& mynetworks_list.get(position).designation.length() > 0) 
		{
			viewHolder.userdesignation
			.setText(Character.toUpperCase(mynetworks_list.get(position).designation.charAt(0))
					+ mynetworks_list.get(position).designation.substring(1));
		} 
		else 
		{
			viewHolder.userdesignation.setText(mynetworks_list.get(position).designation);
		}

		// Company Name
		if (!mynetworks_list.get(position).companyName.equals("")
				&& mynetworks_list.get(position).companyName.length() > 0) 
		{
			viewHolder.txt_companyname
			.setText(Character.toUpperCase(mynetworks_list.get(position).companyName.charAt(0))
					+ mynetworks_list.get(position).companyName.substring(1));
		} 
		else 
		{
			viewHolder.txt_companyname.setText(mynetworks_list.get(position).companyName);
		}
		viewHolder.userdesignation.setTextColor((Color.parseColor(color)));
		viewHolder.username.setTextColor((Color.parseColor(color)));
		viewHolder.txt_companyname.setTextColor((Color.parseColor(color)));
		// The divider view is filled with the same color that tints the text.
		viewHolder.view.setBackgroundColor(Color.parseColor(color));

		return rowView;
	}

	/**
	 * Caches the three text views, the picture view and the divider of one inflated row.
	 */
	class OptionGridViewHolder 
	{
		TextView username, userdesignation, txt_companyname;
		ImageView userimage;
		View view;

		OptionGridViewHolder(View base) 
		{
			username = (TextView) base.findViewById(R.id.txt_name);
			userdesignation = (TextView) base.findViewById(R.id.txt_designation);
			txt_companyname = (TextView) base.findViewById(R.id.txt_companyname);
			userimage = (ImageView) base.findViewById(R.id.user);
			view = (View) base.findViewById(R.id.view);
		}
	}

}
