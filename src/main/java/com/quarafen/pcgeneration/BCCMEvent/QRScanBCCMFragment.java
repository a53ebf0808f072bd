/*
 * Applies the event's theme colour, skin image and logo to the poll list layout and shows the
 * title passed in the arguments. It then immediately launches a barcode scan through the ZXing
 * IntentIntegrator. onActivityResult handles the outcome: a successful scan's contents and format
 * are shown in a toast and logged.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.zxing.integration.android.IntentIntegrator;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class QRScanBCCMFragment extends Fragment {
    ListView list;
    String theme_id, event_id;
    ThemesDB t;
    TextView default_text, notes_text;
    ProgressBarCircle progress;
    ListView listView;
    CleverTapAPI ct;
    String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_polls, container, false);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        listView = (ListView) v.findViewById(R.id.listView);
        notes_text = (TextView) v.findViewById(R.id.notes_text);
        // The event and theme ids come from the hosting activity's intent, and the title comes
        // from the fragment arguments, which must be set.
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        SessionManager sessionManager = new SessionManager(getActivity());
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");
        theme_id = intent.getStringExtra("Theme Id");
        Log.e("Id Extra::", event_id);
        // Only the first theme row for theme_id is used. get(0) throws when none matches.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        title = getArguments().getString("title");
        notes_text.setText(title);
        CommonData.initUiv(getActivity())
                .displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        List<EventsDB> events = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = events.get(0);
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // A non-empty inside_logo_url loads the logo file from the session path; otherwise the
        // bundled action-bar logo is used.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity())
                    .displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.logoactionbar, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // A new scan starts each time this fragment's view is created. Because the scan is started
        // from the activity, its result reaches the activity first, and this fragment's
        // onActivityResult runs only if the activity passes it on.
        new IntentIntegrator(getActivity()).initiateScan();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("In QRScan::", " Inside Result..... ");
        Log.e("In QRScan::", " Inside ResultCode..... " + resultCode);
        Log.e("In QRScan::", " Inside RequestCode::" + requestCode);
        // Only results carrying the integrator's request code and RESULT_OK are handled. Cancelled
        // or failed scans fall through silently.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
                Toast toast = Toast.makeText(getActivity(), "xZing contents: " + contents + " format: " + format, Toast.LENGTH_SHORT);
                toast.show();
                Log.e("In QRScan::", " Inside contents: " + contents + " format: " + format);
                System.out.println("In LogIn:: xZing contents: " + contents + " format: ");
            }
        }
    }
}
