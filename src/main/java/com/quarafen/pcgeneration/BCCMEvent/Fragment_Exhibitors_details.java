/*
 * Shows one exhibitor's details inside the event screen. It reads the exhibitor's name, email,
 * description and image path from the fragment arguments and fills the logo and text views. It
 * then colors the text and background from the theme row matching the host activity's "Theme Id"
 * extra. The event and theme ids come from the hosting activity's intent, not from the arguments,
 * so the fragment relies on that activity having been launched with both extras. Image paths are
 * relative and are joined to the session's storage path before being loaded as file URIs.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class Fragment_Exhibitors_details extends Fragment {
    ImageView companylogo;
    TextView txt_companyname,txt_website,txt_about,faq_text,default_text;
    String exhibitorsId,title,email,name,image_url,website_url,exhibitor_type,description,logo;
    ProgressBarCircle progress;
    CleverTapAPI ct;

    String event_id,theme_id;
    ThemesDB t;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.bccm_exhibitors_details, container, false);
        faq_text = (TextView) v.findViewById(R.id.faq_text);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        companylogo = (ImageView) v.findViewById(R.id.companylogo);
        txt_companyname= (TextView) v.findViewById(R.id.txt_companyname);
        txt_website= (TextView) v.findViewById(R.id.txt_website);
        txt_about= (TextView) v.findViewById(R.id.txt_about);
        Intent intent=getActivity().getIntent();
        event_id=intent.getStringExtra("EventsDB Id");
        SessionManager sessionManager = new SessionManager(getActivity());


//      Parameters

        try{

            // Arguments are read inside a try that swallows NullPointerException, so a fragment
            // created without arguments leaves these fields null instead of failing at this step.
            Bundle bundle=this.getArguments();
            exhibitorsId=bundle.getString("exhibitorsId");
            description=bundle.getString("description");
            email=bundle.getString("email");
            name=bundle.getString("name");
            image_url=bundle.getString("image_url");
            website_url=bundle.getString("website_url");
            exhibitor_type=bundle.getString("exhibitor_type");
            Log.e("exhibitorsId", "" + exhibitorsId);
            Log.e("title", "" + "Exhibitor");
            Log.e("email", "" + email);
            Log.e("name", "" + name);
            Log.e("image_url", "" + image_url);
            Log.e("website_url", "" + website_url);
            Log.e("exhibitor_type", "" + exhibitor_type);


        }
        catch (NullPointerException e)
        {}
//      To load the image


        if (!image_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + image_url), companylogo, CommonData.noPlaceholder());
        } else if (Uri.parse(image_url).equals("")) {
            // When no exhibitor image is given, the bundled header logo drawable is shown in its
            // place.
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, companylogo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, companylogo, CommonData.noPlaceholder());
        }

        txt_companyname.setText(name);
        txt_website.setText(email);
        txt_about.setText(description);

        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),"font/Helvetica.otf");
        Typeface type_n = Typeface.createFromAsset(getActivity().getAssets(),"font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface type_b = Typeface.createFromAsset(getActivity().getAssets(),"font/HELVETICANEUELTPRO-BD_0.OTF");

        theme_id= intent.getStringExtra("Theme Id");
        Log.e("Id Extra::",event_id);
        // Finds the theme rows whose theme_id column equals the activity's extra; get(0) requires
        // that at least one matching theme is stored locally, or an IndexOutOfBoundsException is
        // thrown.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?",theme_id );
        Log.e("Theme Size::",""+lis.size());
        t = lis.get(0);

        // content_font_color must be a string Color.parseColor accepts, such as "#RRGGBB" or
        // "#AARRGGBB"; any other value throws IllegalArgumentException before the view is
        // returned.
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        txt_companyname.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        txt_website.setTextColor(Color.parseColor(t.content_font_color));
        txt_about.setTextColor(Color.parseColor(t.content_font_color));

        // A non-empty skin_image is loaded as a file image into bg; only when it is empty is the
        // flat background_color applied instead.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());

        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        // The event row is looked up by p_id using the activity's "EventsDB Id" extra; get(0)
        // requires that event to exist in the local table.
        List<EventsDB> lis_event = EventsDB.find(EventsDB.class, "p_id=?",event_id );
        EventsDB db= lis_event.get(0);

        ImageView logo = (ImageView) v.findViewById(R.id.logo);

        // The header logo view and this fragment's manager are passed to
        // BCCMEventActivity.showOptionsScreen, which is called before the view is handed back to
        // the framework.
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        return v;
    }
}
