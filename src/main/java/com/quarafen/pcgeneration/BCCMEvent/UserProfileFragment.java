/*
 * Shows the signed-in attendee's profile for one event, built from locally stored records.
 * onCreateView reads the event and theme ids from the hosting activity's intent, styles the screen
 * with the first matching ThemesDB row and the event logo, and then calls showData to fill the
 * views from the first UserInfoDB row for that event. showData runs again whenever the activity's
 * refresh icon is tapped. The userInfoDB field is set by showData and read by the profile-picture
 * click, which opens ConversationImageActivity. The edit button swaps in EditProfileFragment.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * This class for showing the user details including his qr code and we can go to edit profile screen form here
 */

public class UserProfileFragment extends Fragment {

    ImageView user_profile,qrcodeimage;
    Button btn_edit;
    TextView name,designation,company_name,points,description,qrText,faq_text,default_text,emailid,mobile_no;
    RelativeLayout relative_main;
    String event_id,theme_id;
    /**
     * Set to true by showData when the event has an active leaderboard icon; showData never sets
     * it back to false, so once true it stays true for this fragment instance.
     */
    public boolean isLeaderBoard=false;
    /**
     * Stays null until showData finds a user row for the event, which is why the picture click
     * checks it first.
     */
    UserInfoDB userInfoDB;
    CleverTapAPI ct;
    ThemesDB theme;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.user_profile,container,false);
        btn_edit= (Button) v.findViewById(R.id.btn_edit);
        user_profile=(ImageView)v.findViewById(R.id.user_profile);
        qrcodeimage=(ImageView)v.findViewById(R.id.qrcodeimage);
        name=(TextView)v.findViewById(R.id.name);
        designation=(TextView)v.findViewById(R.id.designation);
        points=(TextView)v.findViewById(R.id.points);
        company_name=(TextView)v.findViewById(R.id.company_name);
        description=(TextView)v.findViewById(R.id.description);
        qrText=(TextView)v.findViewById(R.id.qrText);
        faq_text=(TextView) v.findViewById(R.id.faq_text);
        default_text=(TextView) v.findViewById(R.id.default_text);
        relative_main=(RelativeLayout)v.findViewById(R.id.relative_main);

        // The ids come from the hosting activity's intent, not from fragment arguments, so that
        // activity must carry the "EventsDB Id" and "Theme Id" extras.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        final SessionManager sessionManager = new SessionManager(getActivity());
        ImageView bg= (ImageView) v.findViewById(R.id.bg);
        final Typeface typeface_regular = Typeface.createFromAsset(getActivity().getAssets(),
                "font/Helvetica.otf");

        final Typeface typeface_light = Typeface.createFromAsset(getActivity().getAssets(),
                "font/HELVETICANEUELTPRO-LT_2.OTF");
        final Typeface typeface_bold = Typeface.createFromAsset(getActivity().getAssets(),
                "font/HELVETICANEUELTPRO-BD_0.OTF");

        faq_text.setTypeface(typeface_regular);
        points.setTypeface(typeface_regular);

        name.setTypeface(typeface_bold);
        designation.setTypeface(typeface_regular);
        company_name.setTypeface(typeface_regular);

        description.setTypeface(typeface_regular);
        qrText.setTypeface(typeface_regular);

        theme_id = intent.getStringExtra("Theme Id");

        Log.e("Id Extra::", event_id);
        // Only the first matching theme row is used, so a ThemesDB row must exist for theme_id;
        // get(0) throws IndexOutOfBoundsException on an empty result.
        List<ThemesDB> theme_list = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + theme_list.size());
        theme = theme_list.get(0);

        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything it cannot parse, so every theme colour field must
        // be in one of those forms.
        name.setTextColor(Color.parseColor(theme.content_font_color));
        default_text.setTextColor(Color.parseColor(theme.content_font_color));
        designation.setTextColor(Color.parseColor(theme.content_font_color));
        company_name.setTextColor(Color.parseColor(theme.content_font_color));
        points.setTextColor(Color.parseColor(theme.content_font_color));
        description.setTextColor(Color.parseColor(theme.content_font_color));
        qrText.setTextColor(Color.parseColor(theme.content_font_color));
        qrText.setText("Please use this QR code to share your contact details with other attendees");

        faq_text.setTextColor(Color.parseColor(theme.content_font_color));

        // A non-empty skin_image is loaded as a local file under the session storage path;
        // otherwise the background falls back to the theme's plain colour.
        if (!theme.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + theme.skin_image),bg,CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(theme.background_color));
        }



        List<UserInfoDB> userInfoDBList = UserInfoDB.listAll(UserInfoDB.class);
        // The event row is looked up by p_id, and only the first match supplies the logo path.
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB adapterModelData = list.get(0);

        ImageView logo= (ImageView) v.findViewById(R.id.logo);

        // The button background is recoloured only when it is a ShapeDrawable or GradientDrawable;
        // any other drawable keeps its own colour while the text still takes button_content_color.
        Drawable drawable = btn_edit.getBackground();
        btn_edit.setTextColor(Color.parseColor(theme.button_content_color));
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(Color.parseColor(theme.button_color));
        }



        // An empty inside_logo_url falls back to the bundled splash logo resource.
        if (!adapterModelData.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + adapterModelData.inside_logo_url),logo,CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.mipmap.splash_only_logo,logo,CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo,getFragmentManager());

        showData(sessionManager);


        // The refresh icon is looked up in the activity's layout rather than in this fragment's
        // view, so the hosting activity must contain R.id.refresh.
        ImageView refresh=(ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData(sessionManager);
            }
        });

        // Opens a full-image screen for the stored profile picture path; the "uri" type extra is
        // passed along with it.
        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoDB == null) {
                    return;
                }
                Intent Imagintent=new Intent(getActivity(), ConversationImageActivity.class);
                Imagintent.putExtra("imageUrl",userInfoDB.profile_pic_url);
                Imagintent.putExtra("type","uri");
                getActivity().
                        startActivity(Imagintent);
            }
        });

        // Replaces the shared fragmentLayout container with the edit screen and records the change
        // on the back stack as "EditProfile", so pressing back returns here.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Fragment fragment=new EditProfileFragment();


                FragmentManager fragmentManager=getActivity().getFragmentManager();

                FragmentTransaction transaction=fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout,fragment).addToBackStack("EditProfile").commit();

            }

        });

        return v;
    }

    /**
     * Rebuilds every profile view from the database, so it can be called on create and again on
     * each refresh. If the session key or auth token is empty, it hides the profile and shows a
     * message instead. If the user is logged in but has no row for the event, the views are left
     * as they are.
     */
    private void showData(SessionManager sessionManager) {
        // A qr_code icon row for the event decides whether the QR section is shown at all.
        List<EventIconsDB> listContact = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", ""+event_id,"qr_code");
        // Points are shown only when the event's leaderboard icon is marked "active".
        List<EventIconsDB> listContactsFinal = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", ""+event_id,"leaderboard","active");
        if(listContactsFinal.size() >0){
            isLeaderBoard=true;
        }

        // Several rows can match the event, but only the first one is shown.
        List<UserInfoDB> userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id=?", "" + event_id);
        if(isLeaderBoard) {
            points.setVisibility(View.VISIBLE);
        }else{

            points.setVisibility(View.GONE);
        }

        if (sessionManager != null) {
            // Either credential being empty counts as logged out: the main layout and edit button
            // are hidden, and default_text carries the message.
            if (sessionManager.getKEY().isEmpty() || sessionManager.getAuthenticationToken().isEmpty()) {
                default_text.setText("Profile data not found..!");
                relative_main.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
                default_text.setVisibility(View.VISIBLE);
            } else {
                if (userInfoDBList.size() > 0) {
                    userInfoDB = userInfoDBList.get(0);
                    Log.e("profile pic", "" + userInfoDB.profile_pic_url);
                    Log.e("qrcode url", "" + userInfoDB.qr_code_url);
                    Log.e("company", "" + userInfoDB.company_name);
                    // An empty profile_pic_url shows the bundled no_profile drawable; any other
                    // value is treated as a file path relative to the session storage path.
                    if(!userInfoDB.profile_pic_url.equalsIgnoreCase("")) {
                        CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + userInfoDB.profile_pic_url), user_profile,CommonData.noPlaceholder());
                    }
                    else {
                        CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.no_profile, user_profile,CommonData.noPlaceholder());
                    }
                    if(!userInfoDB.name_of_the_invitee.equals("") && userInfoDB.name_of_the_invitee.length()>0){
                        name.setText(userInfoDB.name_of_the_invitee);
                    }else{
                        name.setVisibility(View.GONE);
                    }
                    if(!userInfoDB.company_name.equals("") && userInfoDB.company_name.length()>0){
                        // Only the first character is upper-cased and the rest is kept as stored,
                        // so "acme corp" is shown as "Acme corp".
                        company_name.setText(Character.toUpperCase(userInfoDB.company_name.charAt(0)) + userInfoDB.company_name.substring(1));
                    }else{
                        company_name.setVisibility(View.GONE);
                    }
                    if(!userInfoDB.designation.equals("") && userInfoDB.designation.length()>0){
                        designation.setText(Character.toUpperCase(userInfoDB.designation.charAt(0)) + userInfoDB.designation.substring(1));
                    }else{
                        designation.setVisibility(View.GONE);
                    }

                    if(!userInfoDB.about.equals("")){
                        description.setText( userInfoDB.about);
                    }else{
                        description.setVisibility(View.GONE);
                    }

                    // The label is singular only for the exact string "1": "1" gives "1 Point",
                    // while "0" or "12" gives "0 Points" or "12 Points".
                    if(!userInfoDB.points.equals("")){
                        if(userInfoDB.points.equals("1")) {
                            points.setText(userInfoDB.points + " Point");
                        }else{
                            points.setText(userInfoDB.points + " Points");
                        }
                    }else{
                        points.setVisibility(View.GONE);
                    }

                    // The QR image needs both an event-level qr_code icon and a stored
                    // qr_code_url. Without the icon, the caption and the image are both hidden;
                    // without the URL, only the image is hidden.
                    if(listContact.size()>0) {
                        if (!userInfoDB.qr_code_url.equals("")) {
                            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + userInfoDB.qr_code_url), qrcodeimage,CommonData.noPlaceholder());
                        } else {
                            qrcodeimage.setVisibility(View.GONE);
                        }
                    }else {
                        qrText.setVisibility(View.GONE);
                        qrcodeimage.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

}
