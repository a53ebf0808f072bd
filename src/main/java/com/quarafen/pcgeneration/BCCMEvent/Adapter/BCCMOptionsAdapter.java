/*
 * Binds the event's option menu. Each cell shows its page_title as a caption in the given color
 * and an icon, loaded from a local file at the session path joined with main_icon_url or the
 * default icon when that url is empty. Recycled cells reuse their holder from the view tag.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class BCCMOptionsAdapter extends BaseAdapter {

	Context context ;
	OptionGridViewHolder viewHolder;
	List<EventIconsDB> optionList;
	/**
	 * Parsed with Color.parseColor for every cell, so it must be a valid color string such as
	 * "#336699".
	 */
	String color;
	SessionManager sessionManager;
	public BCCMOptionsAdapter(Context context,List<EventIconsDB> optionList,String color) {
		this.context = context;
		this.optionList = optionList;
		this.color=color;
		sessionManager = new SessionManager(this.context);
	}

	@Override
	public int getCount() {
		return optionList.size();
	}

	@Override
	public Object getItem(int position) {
		return optionList.get(position);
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
			v = inflater.inflate(R.layout.option_item, null);
			viewHolder = new OptionGridViewHolder(v);
			v.setTag(viewHolder);
		}
		else
			viewHolder = (OptionGridViewHolder) v.getTag();

		// The caption text and color are set on every bind, so a recycled cell never keeps the
		// previous option's title.
		viewHolder.caption.setText(optionList.get(position).page_title);
		viewHolder.caption.setTextColor(Color.parseColor(color));
		// main_icon_url must be non-null; an empty value selects the default icon instead of a
		// file path.
		if(optionList.get(position).main_icon_url.equals("")) {
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.icon_default, viewHolder.logo, CommonData.noPlaceholder());
		}else{
			Uri uri=Uri.parse(sessionManager.getPATH()+optionList.get(position).main_icon_url);
            CommonData.initUiv(context).displayImage("file://"+uri, viewHolder.logo, CommonData.noPlaceholder());
        }
		return v;
	}

	/**
	 * Caches the icon and caption views of one cell.
	 */
	class OptionGridViewHolder{
		ImageView logo;
		TextView caption;
		OptionGridViewHolder(View base) {
			logo = (ImageView)base.findViewById(R.id.logo);
			caption = (TextView)base.findViewById(R.id.caption);
		}
	}
}
