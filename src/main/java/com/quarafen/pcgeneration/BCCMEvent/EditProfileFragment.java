/*
 * Reads the event and theme ids from the host activity's intent and loads the matching theme and
 * event rows. Those rows paint the background, logo, button and all eleven fields. The fields are
 * then filled from the first stored profile row for that event. Save trims every field, copies the
 * values back into that same row, marks and stores it, resets the alarm and swaps this screen for
 * UserProfileFragment. When the event has no profile row, the form is hidden behind a message
 * instead.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserInfoDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * Edits the user's profile for the current event. The row is saved with status "Pending", which the
 * sync sends as MyProfile.
 */
public class EditProfileFragment extends Fragment {

    /**
     * These form fields are filled from userInfoDB on creation and read back into it on Save.
     */
    EditText first_name, last_name, company_name, designation, mobile_no, about, interested_topics,
            twitter_id, facebook_id, google_id, linkedin_id;
    Button save;
    String event_id, theme_id;
    /**
     * This is the profile row being edited. It stays null when the event has no profile row, and
     * in that case no save handler is attached.
     */
    UserInfoDB userInfoDB;
    /**
     * This theme row supplies the colours and skin image that paint this screen.
     */
    ThemesDB t;

    /**
     * Colours the field (text and underline) with a theme colour given with or without '#'.
     */
    public static void setedtcolor(EditText edt, String color) {
        // Theme colours may be stored without '#': for example, FF8800 becomes #FF8800.
        // Color.parseColor throws IllegalArgumentException on any value it cannot read.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        edt.setTextColor(Color.parseColor(color));
        // mutate() gives this field its own drawable state, so tinting it does not tint other
        // views that share the same background resource.
        if (edt.getBackground() != null) {
            edt.getBackground().mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Both ids come from the host activity's intent and are the keys for the theme and event
        // lookups below.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
        SessionManager sessionManager = new SessionManager(getActivity());
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        TextView faq_text = (TextView) v.findViewById(R.id.faq_text);
        TextView default_text = (TextView) v.findViewById(R.id.default_text);
        save = (Button) v.findViewById(R.id.save);
        first_name = (EditText) v.findViewById(R.id.first_name);
        last_name = (EditText) v.findViewById(R.id.last_name);
        company_name = (EditText) v.findViewById(R.id.company_name);
        designation = (EditText) v.findViewById(R.id.designation);
        mobile_no = (EditText) v.findViewById(R.id.mobile_no);
        about = (EditText) v.findViewById(R.id.about);
        interested_topics = (EditText) v.findViewById(R.id.interested_topics);
        twitter_id = (EditText) v.findViewById(R.id.twitter_id);
        facebook_id = (EditText) v.findViewById(R.id.facebook_id);
        google_id = (EditText) v.findViewById(R.id.google_id);
        linkedin_id = (EditText) v.findViewById(R.id.linkedin_id);
        final EditText[] fields = {first_name, last_name, company_name, designation, mobile_no, about,
                interested_topics, twitter_id, facebook_id, google_id, linkedin_id};

        // A matching theme row must exist, because get(0) on an empty result throws
        // IndexOutOfBoundsException; the event lookup below has the same precondition.
        t = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id).get(0);
        // A non-empty skin image, stored under the session path, is used as the background;
        // otherwise the plain background colour is used.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        faq_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        // The hint, text and underline of every field share the content font colour.
        for (EditText field : fields) {
            field.setHintTextColor(Color.parseColor(t.content_font_color));
            setedtcolor(field, t.content_font_color);
        }
        save.setTextColor(Color.parseColor(t.button_content_color));
        save.setBackgroundColor(Color.parseColor(t.button_color));

        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        // The event's own inside logo is shown when set; otherwise the bundled splash logo is
        // used.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.mipmap.splash_only_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        List<UserInfoDB> userInfoDBList = UserInfoDB.find(UserInfoDB.class, "event_id=?", "" + event_id);
        // Without a profile row, the fields and button are hidden and the method returns before
        // the save handler is attached, so nothing can be saved.
        if (userInfoDBList.size() == 0) {
            default_text.setText("Profile data not found..!");
            default_text.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);
            for (EditText field : fields) {
                field.setVisibility(View.GONE);
            }
            return v;
        }
        // Only the first matching row is edited if several exist.
        userInfoDB = userInfoDBList.get(0);
        first_name.setText(userInfoDB.first_name);
        last_name.setText(userInfoDB.last_name);
        company_name.setText(userInfoDB.company_name);
        designation.setText(userInfoDB.designation);
        mobile_no.setText(userInfoDB.mobile_no);
        about.setText(userInfoDB.about);
        interested_topics.setText(userInfoDB.interested_topics);
        twitter_id.setText(userInfoDB.twitter_id);
        facebook_id.setText(userInfoDB.facebook_id);
        google_id.setText(userInfoDB.google_id);
        linkedin_id.setText(userInfoDB.linkedin_id);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentFocus returns null when no view has focus, so the keyboard is hidden
                // only when some view holds it.
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
                userInfoDB.first_name = first_name.getText().toString().trim();
                userInfoDB.last_name = last_name.getText().toString().trim();
                // The display name is rebuilt only when at least one name part is non-empty. For
                // example, Ann with an empty last name gives Ann, while two empty parts keep the
                // old name_of_the_invitee.
                String name = (userInfoDB.first_name + " " + userInfoDB.last_name).trim();
                if (!name.isEmpty()) {
                    userInfoDB.name_of_the_invitee = name;
                }
                userInfoDB.company_name = company_name.getText().toString().trim();
                userInfoDB.designation = designation.getText().toString().trim();
                userInfoDB.mobile_no = mobile_no.getText().toString().trim();
                userInfoDB.about = about.getText().toString().trim();
                userInfoDB.interested_topics = interested_topics.getText().toString().trim();
                userInfoDB.twitter_id = twitter_id.getText().toString().trim();
                userInfoDB.facebook_id = facebook_id.getText().toString().trim();
                userInfoDB.google_id = google_id.getText().toString().trim();
                userInfoDB.linkedin_id = linkedin_id.getText().toString().trim();
                userInfoDB.status = "Pending";
                // The status is set before save() so the stored row carries it, and resetAlarm is
                // called only after the row has been stored.
                userInfoDB.save();
                Log.e("EditProfile", "saved profile " + userInfoDB.userId);
                AlarmManagerBroadcastReceiver.resetAlarm(getActivity());

                // popBackStack is queued like a transaction, so it runs before the replace below.
                // The profile screen then takes the popped entry's place and is recorded under the
                // name BCCMMyProfile.
                getActivity().getFragmentManager().popBackStack();
                Fragment fragment = new UserProfileFragment();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMMyProfile").commit();
            }
        });
        return v;
    }
}
