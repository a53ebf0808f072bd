/*
 * Feeds a list view with one row per speaker record, showing the speaker's name and designation in
 * a colour given by the caller, plus a profile picture. Each row is inflated once and then reused,
 * with a holder kept in the view's tag so later binds skip the view lookups. The picture is read
 * from a local file under the session's stored path when the record names one, and otherwise a
 * bundled default image is shown. Both cases go through the shared image loader helper.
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
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.SpeakerDB;
import com.quarafen.pcgeneration.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BCCMSpeakerStaticAdapter extends BaseAdapter {
    Context context;
    /**
     * Colour string that is parsed with Color.parseColor on every bind, so it must be in a form
     * that method accepts, such as "#RRGGBB"; an invalid value throws while a row is being bound.
     */
    String  color;
    /**
     * Holds the holder of the row bound most recently; each getView call overwrites it, and it is
     * only read within that call.
     */
    OptionGridViewHolder viewHolder;
   List<SpeakerDB> SpeakerList;
   private SessionManager sessionManager;

    public BCCMSpeakerStaticAdapter(Context context, List<SpeakerDB> SpeakerList, String color) {

        this.context = context;
        this.SpeakerList = SpeakerList;
        this.color = color;
        sessionManager = new SessionManager(context);
    }

    public int getCount() {
        return SpeakerList.size();
    }

    public Object getItem(int arg0) {
        return SpeakerList.get(arg0);
    }

    public long getItemId(int arg0) {
        // The id is just the position, so ids do not stay with a record if the list is reordered.
        return arg0;
    }

    public View getView(final int position, View arg1, ViewGroup arg2) {
        View v = arg1;


        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.bccm_speakers_item_static, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            // A reused row already carries its holder, set in the inflation branch, which is what
            // makes this cast valid.
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        SpeakerDB data = SpeakerList.get(position);
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        viewHolder.name.setTypeface(bold);
        viewHolder.designation.setTypeface(bold);
        viewHolder.name.setText((data.speaker_name));
        viewHolder.name.setTextColor(Color.parseColor(color));
        viewHolder.designation.setTextColor(Color.parseColor(color));
        // An empty file name selects the default image; the field must not be null, because equals
        // is called on it.
        if(!data.profile_pic_file_url.equals("")) {
            // The stored path and the file name are joined with no separator added, so one of them
            // must supply the slash between folder and file.
            CommonData.initUiv(context).displayImage("file://"+Uri.parse(sessionManager.getPATH()+data.profile_pic_file_url), viewHolder.logo, CommonData.noPlaceholder());
        }
        else
        {
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.eventdefault, viewHolder.logo, CommonData.noPlaceholder());

        }
        viewHolder.designation.setText((data.designation));
        return v;
    }


    class OptionGridViewHolder {
        RoundedImageView logo;
        TextView name,designation;
        OptionGridViewHolder(View base) {
            logo = (RoundedImageView) base.findViewById(R.id.logo);
            name = (TextView) base.findViewById(R.id.name);
            designation = (TextView) base.findViewById(R.id.designation);

        }
    }
}
