/*
 * Shows an event's "about" page, reading the event id and theme id from the hosting activity's
 * intent and the page title from the fragment arguments. It saves a page-view analytics record,
 * styles the views with the theme's fonts, colors and background, and fills description, date and
 * venue from the stored event row through showData, which the refresh button reruns. The share
 * button hands the event text to a shared helper and sets isShared. onResume reads that flag and,
 * when the event's leaderboard icon is active and the session still holds a shared flag, clears it
 * and shows a points toast.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class AboutBCCMFragment extends Fragment {

    TextView about_venue, about_date, about_discription, about_text, city;
    String event_id;
    EventsDB eventsDB;
    SessionManager sessionManager;
    ImageView share;
    ShareDialog shareDialog1;
    CallbackManager callbackManager;
    InternetConnectionDetector icd;
    /**
     * isLeaderBoard is set once per view creation from the icon table; isShared is set by the
     * share click and consumed in onResume.
     */
    boolean isSharing = false, isShared = false, isLeaderBoard = false;

    String theme_id;
    ThemesDB theme;
    String title1;
    CleverTapAPI ct;

    public AboutBCCMFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_about_bccm, container, false);
        // The event id comes from the activity's intent, not from the fragment arguments, so every
        // fragment of the same activity sees the same id.
        Intent intent1 = getActivity().getIntent();
        event_id = intent1.getStringExtra("EventsDB Id");
        icd = new InternetConnectionDetector(getActivity());
        sessionManager = new SessionManager(getActivity());
        // Only icon rows whose menu_visibilty is "active" count here, so a hidden leaderboard icon
        // leaves isLeaderBoard false.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=? AND menu_visibilty=?", "" + event_id, "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        } else {
            isLeaderBoard = false;
        }

        // A new record is saved every time the view is created, so returning to this fragment logs
        // another page view.
        com.quarafen.pcgeneration.DataBase.AnalyticDB analyticDB = new com.quarafen.pcgeneration.DataBase.AnalyticDB("About", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        //Facebook Sharing Instances
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // The share dialog is bound to the activity and is used by shareData for the Facebook link
        // content.
        shareDialog1 = new ShareDialog(getActivity());

        //Initialising Views
        about_venue = (TextView) v.findViewById(R.id.about_venue);
        about_date = (TextView) v.findViewById(R.id.about_date);
        about_discription = (TextView) v.findViewById(R.id.about_discription);
        about_text = (TextView) v.findViewById(R.id.about_text);
        share = (ImageView) v.findViewById(R.id.share);
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        Typeface font_regular = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface font_light = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface font_bold = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        about_date.setTypeface(font_light);
        about_discription.setTypeface(font_regular);
        about_venue.setTypeface(font_bold);
        // about_date receives two typefaces; the bold one applies because it is set last.
        about_date.setTypeface(font_bold);

        theme_id = intent1.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // get(0) needs at least one theme row with this id; an empty result throws
        // IndexOutOfBoundsException.
        List<ThemesDB> themeList = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themeList.size());
        theme = themeList.get(0);

        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed, which would fail view creation.
        about_discription.setTextColor(Color.parseColor(theme.content_font_color));
        about_venue.setTextColor(Color.parseColor(theme.content_font_color));
        about_date.setTextColor(Color.parseColor(theme.content_font_color));
        about_text.setTextColor(Color.parseColor(theme.content_font_color));
        // A non-empty skin image name is loaded as a file URI under the session's storage path; an
        // empty name falls back to the theme's plain background color.
        if (!theme.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + theme.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(theme.background_color));
        }
        //Receiving Extra
        Bundle arg = getArguments();
        // getArguments() must be non-null here, or this line throws; a missing "title" key only
        // leaves the header text null.
        title1 = arg.getString("title");
        about_text.setText(title1);
        // Must run before the logo check below, because showData is what assigns eventsDB.
        showData();

        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The refresh button is looked up in the activity's layout, not in this fragment's view,
        // so the activity must contain it.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        // An empty inside logo name falls back to the bundled header logo drawable.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // Unlike the leaderboard query, this one ignores menu visibility: any social_sharings row
        // for the event enables sharing.
        List<EventIconsDB> iconsSharing = EventIconsDB.find(EventIconsDB.class, "event_id=? AND name=?", "" + event_id, "social_sharings");
        if (iconsSharing.size() > 0) {
            isSharing = true;
        }
        if (isSharing) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    // The share text joins the about text, the displayed date and the venues, one
                    // per line.
                    String shareText1 = eventsDB.about + "\n" + about_date.getText().toString() + "\n" + eventsDB.venues;
                    BCCMSpeakersPeofileFragment.shareData(getActivity(), theme, shareText1, null, "", eventsDB.insideUrl, "About", "", event_id);
                    // isShared is set as soon as the share helper is called, whether or not the
                    // user completes the share.
                    isShared = true;
                } else {
                    isShared = false;
                    new SweetAlertDialog(getActivity(), 3).setTitleText("No Internet Connection").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }).setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.").show();
                }
            }
        });
        return v;
    }

    /**
     * Reloads the event row each call, so refresh picks up changes stored since the view was
     * built; at least one row with this p_id must exist or get(0) throws.
     */
    private void showData() {
        List<EventsDB> eventList = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        eventsDB = eventList.get(0);
        about_discription.setText(eventsDB.about);
        // The date string built by the highlight fragment helper is treated as HTML, so its markup
        // is rendered rather than shown.
        about_date.setText(Html.fromHtml(BCCMHilightFragment.getDate(eventsDB)));
        about_venue.setText(eventsDB.venues);
    }

    /**
     * Builds a bottom sheet grid of apps that accept plain-text sends; picking one either opens
     * the Facebook link share or sends an explicit intent.
     */
    private void shareData() {
        final Dialog shareDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        View view = getActivity().getLayoutInflater().inflate(R.layout.share_popup, null);
        final GridView gridShare = (GridView) view.findViewById(R.id.show_all_grid);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(theme.content_font_color));
        title.setBackgroundColor(Color.parseColor(theme.bar_color));

        // Returning false after asking the parent not to intercept lets the grid handle its own
        // scrolling inside the dialog.
        gridShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        shareDialog.setContentView(view);
        shareDialog.setCancelable(true);
        shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        final PackageManager pm = getActivity().getPackageManager();
        // Matches every activity that accepts a plain-text ACTION_SEND; the leaders fragment
        // helper then narrows this list before it is shown.
        final List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent,
                0);
        List<ResolveInfo> finalList = LeadersFragment.getResolveInfos(matches, getActivity());
        Log.e("ABout", "Size of final list:" + finalList);
        final SocialAdapter11 adapter = new SocialAdapter11(getActivity(), finalList);
        gridShare.setAdapter(adapter);
        gridShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                ResolveInfo best = (ResolveInfo) adapter.getItem(position);

                String type = best.activityInfo.applicationInfo
                        .loadLabel(getActivity().getPackageManager())
                        .toString();
                // Lowercasing the app label makes the "facebook" match below case-insensitive.
                type = type.toLowerCase();
                // This text uses the event description, while the share button path uses the about
                // text.
                String shareText = eventsDB.description + "\n" + about_date.getText().toString() + "\n" + eventsDB.venues;
                shareDialog.dismiss();

                if (type.contains("facebook")) {

                        // When the SDK cannot show link content, nothing is shared and the sheet
                        // is already dismissed.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            String url = sessionManager.getLOGOURL();
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentTitle(title1)
                                    .setContentDescription("" + eventsDB.description)
                                    .setContentUrl(Uri.parse("https://www.google.co.in"))
                                    .setImageUrl(Uri.parse(url))
                                    .build();

                            shareDialog1.show(linkContent);

                        }
                } else {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // Setting the class name makes the intent explicit, so it goes straight to the
                    // chosen app instead of opening a chooser.
                    intent.setClassName(best.activityInfo.packageName,
                            best.activityInfo.name);
                    intent.setType("text/plain");

                    intent.putExtra(Intent.EXTRA_SUBJECT, title1);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    getActivity().startActivity(intent);
                }
            }
        });
    }


    /**
     * Runs when the user returns, for example after leaving for another app to share.
     */
    @Override
    public void onResume() {
        // isShared is cleared only when the leaderboard is active, so without a leaderboard it
        // stays true across later resumes.
        if (isShared) {
            if (isLeaderBoard) {
                isShared = false;
                if (sessionManager != null) {
                    if (sessionManager.isShared()) {
                        // Clearing the session flag before the toast means one share yields one
                        // message, even if onResume runs again.
                        sessionManager.setShared(false);
                        Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        super.onResume();
    }
}
