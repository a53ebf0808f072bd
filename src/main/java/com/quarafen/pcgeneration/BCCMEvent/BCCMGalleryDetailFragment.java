/*
 * Shows one gallery image at full size in a ViewPager next to a horizontal thumbnail strip, both
 * fed from the image list that the grid screen stores in the application-wide Global before
 * opening this fragment. The arguments bundle gives the starting index and title, and the theme
 * and event rows found from the activity's intent extras set the colours, background and logo.
 * Tapping a thumbnail moves the pager, and scrolling the pager moves the thumbnail selection; both
 * store the current position in the session manager. If the event has a sharing icon, a bottom
 * sheet lists apps that accept JPEG sends, and picking one starts MyAsynchTask, which downloads
 * the shown image, inserts it into the media store and sends it to that app. A share made while
 * logged in sets a flag that onResume turns into a points toast when the event has a leaderboard.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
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

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.Adapter.ViewPagerAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.GalleryDetailAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.SocialAdapter11;
import com.quarafen.pcgeneration.BCCMEvent.Model.Image;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventIconsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Global;
import com.quarafen.pcgeneration.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class BCCMGalleryDetailFragment extends Fragment {
    TwoWayView lvItems;
    ViewPager pager;
    ViewPagerAdapter pagerAdapter;
    GalleryDetailAdapter adapter;
    List<Image> data;
    CleverTapAPI ct;
    /**
     * Id of the image at the starting index, used only for the page-view analytic row.
     */
    int id;
    ProgressBarCircle progress;
    ThemesDB t;
    SessionManager sessionManager;
    InternetConnectionDetector icd;
    String theme_id;
    ImageView share, image;
    Global global;
    Image image1;
    String path, event_id;
    /**
     * isSharing and isLeaderBoard come from icon lookups in onCreateView. isShared is set by the
     * background share task and cleared by onResume, so the points toast appears once per
     * successful share.
     */
    boolean isSharing = false, isShared = false, isLeaderBoard = false;
    private Matrix matrix = new Matrix();
    private float scale = 1f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_gallery_detail, container, false);
        lvItems = (TwoWayView) v.findViewById(R.id.lvItems);
        pager = (ViewPager) v.findViewById(R.id.pager);
        share = (ImageView) v.findViewById(R.id.share);
        final TextView gallery_text = (TextView) v.findViewById(R.id.gallery_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        global = ((Global) getActivity().getApplicationContext());
        // Permits every operation on the calling thread, so StrictMode does not flag disk or
        // network work done on the main thread after this point.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        sessionManager = new SessionManager(getActivity());
        icd = new InternetConnectionDetector(getActivity());
        // The same list object backs the thumbnail adapter, the pager adapter and the share task,
        // so positions in all three refer to the same image.
        data = global.images;
        Log.e("Size", "" + global.images);
        adapter = new GalleryDetailAdapter(data, getActivity());
        lvItems.setAdapter(adapter);
        final ImageView bg = (ImageView) v.findViewById(R.id.bg);

        final Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);

        // Only active leaderboard icon rows for this event count; any match enables the points
        // toast in onResume.
        List<EventIconsDB> icones = EventIconsDB.find(EventIconsDB.class,
                "event_id=? AND name=? AND menu_visibilty=?", event_id + "", "leaderboard", "active");
        if (icones.size() > 0) {
            isLeaderBoard = true;
        }

        final List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", lis.size() + "");
        // A theme row must exist for the theme id, because an empty result makes get(0) throw.
        t = lis.get(0);
        gallery_text.setTextColor(Color.parseColor(t.content_font_color));

        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + (Uri.parse(sessionManager.getPATH() + t.skin_image)),
                    bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        final ImageView logo = (ImageView) v.findViewById(R.id.logo);
        final List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        final EventsDB eventsDB = lis1.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + ((Uri) (Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url))),
                    logo, CommonData.noPlaceholder());
        } else {
            // default logo drawable resource
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo,
                    logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());


        // Unlike the leaderboard lookup, there is no visibility filter here, so any row with this
        // name turns on the share button.
        List<EventIconsDB> iconsSharing = EventIconsDB.find(EventIconsDB.class,
                "event_id=? AND name=?", event_id + "", "social_sharings");
        if (iconsSharing.size() > 0) {
            isSharing = true;
        }

        if (isSharing) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }

        pagerAdapter = new ViewPagerAdapter(getActivity(), data, pager);
        pager.setAdapter(pagerAdapter);


        Bundle bundle = getArguments();
        // The index must lie inside data, or data.get below throws. It is also stored as a string,
        // for example 3 becomes "3", through setID.
        final int pic = bundle.getInt("index");
        sessionManager.setID(pic + "");
        final String title = bundle.getString("title");
        gallery_text.setText(title);
        image1 = data.get(pic);
        id = image1.id;

        // Both views start on the tapped image so that the strip and the pager agree from the
        // first frame.
        lvItems.setSelection(pic);
        pager.setCurrentItem(pic);

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is stored before the pager moves. The pager's scroll callback then
                // stores it again as the page animates.
                sessionManager.setID(position + "");
                pager.setCurrentItem(position);

            }

        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog shareDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
                final View view1 = getActivity().getLayoutInflater().inflate(R.layout.share_popup, null);
                GridView gridShare = (GridView) view1.findViewById(R.id.show_all_grid);
                final TextView title = (TextView) view1.findViewById(R.id.title);

                title.setTextColor(Color.parseColor(t.content_font_color));
                title.setBackgroundColor(Color.parseColor(t.bar_color));

                gridShare.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stops the dialog's parents from taking over the gesture so the grid can
                        // scroll inside the sheet. Returning false still lets the grid handle the
                        // touch itself.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                shareDialog.setContentView(view1);
                shareDialog.setCancelable(true);
                shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                shareDialog.setCanceledOnTouchOutside(true);
                shareDialog.show();

                // Collects every activity that can receive a JPEG send and passes the list through
                // LeadersFragment.getResolveInfos before it fills the grid.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);
                List<ResolveInfo> infos = LeadersFragment.getResolveInfos(activities, getActivity());
                Log.e("Gallery", "Size of final list:" + infos);
                final SocialAdapter11 adapter = new SocialAdapter11(getActivity(), infos);
                gridShare.setAdapter(adapter);

                gridShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        ResolveInfo info = (ResolveInfo) adapter.getItem(i);
                        // Uses the pager's current item at click time, not the starting index, so
                        // the image on screen is the one that gets shared.
                        MyAsynchTask task = new MyAsynchTask(pager.getCurrentItem(), info);
                        task.execute();

                        shareDialog.dismiss();
                    }
                });

            }
        });

        // Saved once each time the view is created, tagged with the starting image's id.
        AnalyticDB analyticDB = new AnalyticDB("Gallery", id + "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            // onPageScrolled fires repeatedly while dragging, with the left-most visible page as
            // position. The strip selection and stored id therefore follow the swipe rather than
            // waiting for it to settle.
            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                sessionManager.setID(position + "");
                lvItems.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        return v;
    }

    /**
     * Downloads and shares one image off the main thread. flag carries success from doInBackground
     * to onPostExecute, where false produces the failure toast.
     */
    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {

        int position;
        ResolveInfo info;
        boolean flag = false;

        public MyAsynchTask(int position, ResolveInfo info) {
            this.position = position;
            this.info = info;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String url = data.get(position).image_url;

            // The name is used only in saveImage's log lines. For an image with id 12 it is
            // "Gallery12".
            Bitmap bmp = saveImage(url, "Gallery" + data.get(position).id);
            if (bmp != null) {
                Log.e("Calling Intent", "Url::- " + bmp + "--");
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                Activity activity = getActivity();
                // If the fragment is detached while the download runs, getActivity returns null.
                // path then stays null and the share counts as failed; a failed media-store insert
                // also returns null.
                String path = activity == null ? null
                        : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bmp, "", "");
                if (path != null) {
                    flag = true;
                    Uri screenshotUri = Uri.parse(path);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    shareIntent.setType("image/jpeg");
                    activity.startActivity(shareIntent);
                    // The share intent is sent either way. Only a session with both a key and a
                    // token records the share analytic and earns the points flag.
                    if (!sessionManager.getKEY().isEmpty() &&
                            !sessionManager.getAuthenticationToken().isEmpty()) {
                        AnalyticDB analyticDB = new AnalyticDB("Gallery", data.get(position).id + "", "share",
                                sessionManager.getUserId(), event_id, "Android");
                        analyticDB.save();
                        isShared = true;
                    }


                } else {
                    flag = false;
                }
            } else {
                flag = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.setVisibility(View.GONE);
            // The failure toast is skipped when the fragment is no longer attached, because there
            // is no context to show it in.
            if (!flag && getActivity() != null) {
                Toast.makeText(getActivity(), "This image can not be shared.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Downloads and decodes the URL into a Bitmap without writing it to disk, and blocks the
     * calling thread, so it runs from doInBackground. It returns null for a null or empty URL, for
     * any URL containing "missing.png" (no connection is made), for malformed URLs, for I/O
     * errors, and when the stream cannot be decoded.
     */
    public Bitmap saveImage(String url, String name) {
        Bitmap bmp = null;
        Log.e("Save Image:: Url:- ", url + " -- " + name);
        Log.e("Save Image:: Flag ", (url != null && (!url.equals("") || url.contains("missing.png"))) + "");
        if (url != null) {
            if (!url.equals("") && !url.contains("missing.png")) {
                try {
                    URL imageUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bmp = BitmapFactory.decodeStream(input);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                    bmp = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception " + url);
                    bmp = null;
                }
                if (bmp != null) {
                    Log.e("Saved Image:: Url:- ", " -- " + bmp);
                } else {
                    Log.e("Saved Image:: Url:- ", " --  Empty" + name);
                    bmp = null;
                }
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty" + name);
                bmp = null;
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty" + name);
            bmp = null;
        }
        return bmp;
    }

    @Override
    public void onResume() {
        // Runs when the user comes back from the share target. Clearing isShared first means a
        // later resume with no new share shows nothing.
        if (isShared && isLeaderBoard) {
            isShared = false;
            Toast.makeText(getActivity(), "You earned 5 points", Toast.LENGTH_SHORT).show();

        }

        super.onResume();
    }

}
