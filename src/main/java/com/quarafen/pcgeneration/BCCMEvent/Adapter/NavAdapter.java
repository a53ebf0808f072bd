/*
 * Builds the rows of the navigation drawer menu, one bccm_main_menu row per EventIconsDB entry.
 * Each row shows the page title in the theme's drawer font color over a background filled with the
 * drawer back color. Its icon is loaded from a file under the SessionManager base path, or from a
 * default drawable when no icon path is stored. This adapter keeps no holder: it runs findViewById
 * on every bind and stores the found views in fields.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description   Adapter to dynamically list the left navigation menu icon list in drawer
 */

public class NavAdapter extends BaseAdapter 
{
	private Activity activity;
	/**
	 * showTv, imageShow and bg refer to the views of the row bound last, because getView reassigns
	 * them on each call.
	 */
	private TextView showTv;
	private ImageView imageShow;
	List<EventIconsDB> list;
	private RelativeLayout layout1;
	private ArrayList<String> menus;
	/**
	 * Supplies the drawer font and background colors applied to every row.
	 */
	ThemesDB theme;
	SessionManager sessionManager;
	/**
	 * Created on the first getView call and reused for every later inflation.
	 */
	private LayoutInflater inflater;
	private ImageView bg;
	int menuFlag = 0;

	public NavAdapter(Activity activity, List<EventIconsDB> list,
			ThemesDB theme) 
	{

		this.activity = activity;
		this.list = list;
		this.theme = theme;
		sessionManager = new SessionManager(activity);
	}

	/**
	 * Get Main Menu List size
	 */
	public int getCount() 
	{
		return list.size();
	}

	/**
	 * Get Main Menu List item
	 */
	public Object getItem(int position) 
	{
		return list.get(position);
	}

	/**
	 * Get Main Menu List item index
	 */
	public long getItemId(int position) 
	{
		return position;
	}

	/**
	 * @Description   Method to display the required contents in each row of the list
	 */
	public View getView(final int pos, View cv, ViewGroup parent) 
	{
		menuFlag = 0;
		if (inflater == null)
		{
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Recycled rows are reused as they are, and the lookups below run again each time.
		if (cv == null) 
		{
			cv = inflater.inflate(R.layout.bccm_main_menu, null);
		}

		imageShow = (ImageView) cv.findViewById(R.id.image_show);
		bg = (ImageView) cv.findViewById(R.id.bg);
		showTv = (TextView) cv.findViewById(R.id.text_show);
		showTv.setText(list.get(pos).page_title);			
		// The font color is parsed as stored, so unlike the background color it must already
		// include the '#'.
		showTv.setTextColor(Color.parseColor(theme.drawer_menu_font_color));
		// The back color may be stored with or without a leading '#'; a stored "FF0000" is turned
		// into "#FF0000" before parsing.
		if (theme.drawer_menu_back_color.contains("#")) 
		{
			bg.setBackgroundColor(Color.parseColor(theme.drawer_menu_back_color.trim()));
		} 
		else 
		{
			bg.setBackgroundColor(Color.parseColor("#" + theme.drawer_menu_back_color.trim()));
		}
				
		// The URI is built before the emptiness check and is only used in the file branch.
		Uri uri = Uri.parse(sessionManager.getPATH()+ list.get(pos).menu_icon_url);

		if (!list.get(pos).menu_icon_url.equals("")) 
		{
			CommonData.initUiv(activity).displayImage(
					"file://" + uri, imageShow,
					CommonData.noPlaceholder());
		} 
		else 
		{
			CommonData.initUiv(activity).displayImage(
					"drawable://" + R.drawable.icon_default,
					imageShow, CommonData.noPlaceholder());
		}

		return cv;
	}
}
