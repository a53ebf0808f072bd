/*
 * Binds speaker rows with a rounded photo, the speaker's name and the designation. The photo comes
 * from a local file at the session path joined with profile_pic_file_url, and is cleared when that
 * url is empty. The holder and each child view are stored as tags on the row, and each child also
 * gets the row's current position.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BCCMSpeakerAdapter extends BaseAdapter {

	Context context ;
	OptionGridViewHolder viewHolder;
	List<SpeakerDB> SpeakerList;
	/**
	 * Shared field that each getView call overwrites with the speaker it is binding.
	 */
	SpeakerDB data;
	SessionManager sessionManager;

	public BCCMSpeakerAdapter(Context context,List<SpeakerDB> SpeakerList) {
		this.context = context;
		this.SpeakerList = SpeakerList;
		sessionManager = new SessionManager(this.context);
	}

	@Override
	public int getCount() {
		return SpeakerList.size();
	}

	@Override
	public Object getItem(int position) {
		return SpeakerList.get(position);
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
			v = inflater.inflate(R.layout.bccm_speakers_item, null);
			viewHolder = new OptionGridViewHolder(v);
			v.setTag(viewHolder);
			// The child views are also stored under their ids as keyed tags on the row.
			v.setTag(R.id.logo, viewHolder.logo);
			v.setTag(R.id.name, viewHolder.name);
			v.setTag(R.id.designation, viewHolder.designation);
		}
		else
			viewHolder = (OptionGridViewHolder) v.getTag();
		// Positions are rewritten on every bind because a recycled row now shows a different
		// speaker.
		viewHolder.logo.setTag(position);
		viewHolder.name.setTag(position);
		viewHolder.designation.setTag(position);
		data=SpeakerList.get(position);
		// With an empty url the image is cleared, so a recycled row does not keep the previous
		// speaker's photo.
		if(!data.profile_pic_file_url.equals("")){
			Uri uri=Uri.parse(sessionManager.getPATH()+data.profile_pic_file_url);
			CommonData.initUiv(context).displayImage("file://"+uri, viewHolder.logo, CommonData.noPlaceholder());
		}
		else
			viewHolder.logo.setImageDrawable(null);
		// The name and designation are set on every bind, so recycled rows show the current
		// speaker's text.
		viewHolder.name.setText(data.speaker_name);
		viewHolder.designation.setText(data.designation);
		return v;
	}

	/**
	 * The logo is cast to RoundedImageView, so the layout's logo view must be of that type or the
	 * cast throws ClassCastException.
	 */
	class OptionGridViewHolder{
		RoundedImageView logo;
		TextView name,designation;
		OptionGridViewHolder(View base) {
			logo = (RoundedImageView)base.findViewById(R.id.logo);
			name=(TextView)base.findViewById(R.id.name);
			designation=(TextView)base.findViewById(R.id.designation);
		}
	}

}
