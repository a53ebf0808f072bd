/*
 * Binds exhibitor rows that show only a logo. The logo is a local file at the session path joined
 * with image_url, or the default icon when image_url is empty. The holder is stored as the row's
 * tag so recycled rows skip the view lookup.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.ExhibitorsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class BCCMExhibitors_Adapter extends BaseAdapter {

	Context context ;
	OptionGridViewHolder viewHolder;
	List<ExhibitorsDB> exhibitorsDBList;
	String color,Title;
	/**
	 * Shared field that each getView call overwrites with the item it is binding.
	 */
	ExhibitorsDB data;
	SessionManager sessionManager;

	public BCCMExhibitors_Adapter(Context context,List<ExhibitorsDB> exhibitorsDBList,String color,String Title) {
		this.context = context;
		this.exhibitorsDBList = exhibitorsDBList;
		this.color=color;
		this.Title=Title;
		sessionManager = new SessionManager(this.context);
	}

	@Override
	public int getCount() {
		return exhibitorsDBList.size();
	}

	@Override
	public Object getItem(int position) {
		return exhibitorsDBList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.bccm_exhibitors_item, null);
			viewHolder = new OptionGridViewHolder(v);
			v.setTag(viewHolder);
			// The logo view is also stored under its own id key on the row.
			v.setTag(R.id.logo, viewHolder.logo);
		}
		else
			viewHolder = (OptionGridViewHolder) v.getTag();
		// The logo carries its current position, rewritten on every bind because rows are
		// recycled.
		viewHolder.logo.setTag(position);
		data=exhibitorsDBList.get(position);
		if(!data.image_url.equals("")){
			Uri uri=Uri.parse(sessionManager.getPATH()+data.image_url);
			CommonData.initUiv(context).displayImage("file://"+uri, viewHolder.logo, CommonData.noPlaceholder());
		}else
			CommonData.initUiv(context).displayImage("drawable://" + R.drawable.icon_default, viewHolder.logo, CommonData.noPlaceholder());
		return v;
	}

	/**
	 * Only the logo view is looked up from the layout.
	 */
	class OptionGridViewHolder{
		ImageView logo;
		TextView name,designation;
		OptionGridViewHolder(View base) {
			logo = (ImageView)base.findViewById(R.id.logo);
		}
	}
}
