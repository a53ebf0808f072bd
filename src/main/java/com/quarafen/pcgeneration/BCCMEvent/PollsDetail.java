/*
 * Shows one poll's question, up to six answer options, each option's share of the votes as a
 * percentage label and a bar, and the stored total vote count. onCreateView reads the theme and
 * event ids from the hosting activity's intent and the poll id, chosen answer and title from the
 * fragment arguments. It then applies theme colours, skin and logo, measures the screen width and
 * calls showData, which re-reads the poll row and fills every option view. The activity's refresh
 * image reruns showData. The page-view analytics record reads pd, so it can only be built after
 * the first showData call has set that field.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class PollsDetail extends Fragment {
    ImageView volumeControl1, volumeControl2, volumeControl3, volumeControl4, volumeControl5, volumeControl6;
    LinearLayout infoLay1, option1main, option2main, option3main, option4main, option5main, option6main;
    TextView question1, option1, option2, option3, option4, option5, option6, total_count, notes_text, response;
    TextView option1per, option2per, option3per, option4per, option5per, option6per, totalTxt, deftext;
    ThemesDB t;
    /**
     * pd and count are both set to the same first row of the poll query, so count's vote fields
     * always belong to the record whose texts pd supplies.
     */
    PollDB pd, count;
    String event_id, theme_id, id, title, answer;
    Button backpolls;
    /**
     * width is the screen width in pixels and must be set before showData runs. The o1 to o6
     * counts and total are overwritten on each showData call.
     */
    int width, o1 = 0, o2 = 0, o3 = 0, o4 = 0, o5 = 0, o6 = 0, total = 0;
    SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_polls_detail, container, false);
        sessionManager = new SessionManager(getActivity());
        question1 = (TextView) v.findViewById(R.id.qustion);
        deftext = (TextView) v.findViewById(R.id.deftext);
        totalTxt = (TextView) v.findViewById(R.id.total);
        infoLay1 = (LinearLayout) v.findViewById(R.id.infoLay1);
        option1main = (LinearLayout) v.findViewById(R.id.option1main);
        option2main = (LinearLayout) v.findViewById(R.id.option2main);
        option3main = (LinearLayout) v.findViewById(R.id.option3main);
        option4main = (LinearLayout) v.findViewById(R.id.option4main);
        option5main = (LinearLayout) v.findViewById(R.id.option5main);
        option6main = (LinearLayout) v.findViewById(R.id.option6main);
        option1 = (TextView) v.findViewById(R.id.option1);
        option2 = (TextView) v.findViewById(R.id.option2);
        option3 = (TextView) v.findViewById(R.id.option3);
        option4 = (TextView) v.findViewById(R.id.option4);
        option5 = (TextView) v.findViewById(R.id.option5);
        option6 = (TextView) v.findViewById(R.id.option6);
        total_count = (TextView) v.findViewById(R.id.total_count);
        notes_text = (TextView) v.findViewById(R.id.notes_text);
        response = (TextView) v.findViewById(R.id.response);
        option1per = (TextView) v.findViewById(R.id.option1per);
        option2per = (TextView) v.findViewById(R.id.option2per);
        option3per = (TextView) v.findViewById(R.id.option3per);
        option4per = (TextView) v.findViewById(R.id.option4per);
        option5per = (TextView) v.findViewById(R.id.option5per);
        option6per = (TextView) v.findViewById(R.id.option6per);
        backpolls = (Button) v.findViewById(R.id.backpolls);
        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        theme_id = intent.getStringExtra("Theme Id");
        // Only the first theme row for theme_id is used. get(0) throws if no row matches.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        // The button's own background drawable is recoloured in place for ShapeDrawable and
        // GradientDrawable backgrounds. Any other drawable type keeps its colour, while the text
        // colour still changes.
        Drawable background = backpolls.getBackground();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // every theme colour field used here must hold a valid colour.
        backpolls.setTextColor(Color.parseColor(t.button_content_color));
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(t.button_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(t.button_color));
        }
        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        deftext.setTextColor(Color.parseColor(t.content_font_color));
        question1.setTextColor(Color.parseColor(t.content_font_color));
        option1.setTextColor(Color.parseColor(t.content_font_color));
        option2.setTextColor(Color.parseColor(t.content_font_color));
        option3.setTextColor(Color.parseColor(t.content_font_color));
        option4.setTextColor(Color.parseColor(t.content_font_color));
        option5.setTextColor(Color.parseColor(t.content_font_color));
        option6.setTextColor(Color.parseColor(t.content_font_color));
        option1per.setTextColor(Color.parseColor(t.content_font_color));
        option2per.setTextColor(Color.parseColor(t.content_font_color));
        option3per.setTextColor(Color.parseColor(t.content_font_color));
        option4per.setTextColor(Color.parseColor(t.content_font_color));
        option5per.setTextColor(Color.parseColor(t.content_font_color));
        option6per.setTextColor(Color.parseColor(t.content_font_color));
        response.setTextColor(Color.parseColor(t.content_font_color));
        totalTxt.setTextColor(Color.parseColor(t.content_font_color));
        total_count.setTextColor(Color.parseColor(t.content_font_color));

        // A non-empty skin image is loaded from the session's base path plus the file name.
        // Otherwise the theme's plain background colour fills the view.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity())
                    .displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The event row matched by p_id decides the logo. A non-empty inside_logo_url loads a
        // local file; otherwise the bundled action-bar logo is shown.
        List<EventsDB> lis1 = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = lis1.get(0);
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity())
                    .displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.logoactionbar, logo, CommonData.noPlaceholder());
        }
        // Hands the logo view and this fragment's manager to the activity's showOptionsScreen.
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        // The arguments must carry "Id", "answer" and "title". The answer is lowercased in
        // showData whenever options are visible, so it has to be present then.
        Bundle bundle = getArguments();
        id = bundle.getString("Id");
        answer = bundle.getString("answer");
        title = bundle.getString("title");
        notes_text.setText(title);
        volumeControl1 = (ImageView) v.findViewById(R.id.volume_bar1);
        volumeControl2 = (ImageView) v.findViewById(R.id.volume_bar2);
        volumeControl3 = (ImageView) v.findViewById(R.id.volume_bar3);
        volumeControl4 = (ImageView) v.findViewById(R.id.volume_bar4);
        volumeControl5 = (ImageView) v.findViewById(R.id.volume_bar5);
        volumeControl6 = (ImageView) v.findViewById(R.id.volume_bar6);
        backpolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the fragment back stack, returning to whatever was shown before this detail
                // page.
                getActivity().getFragmentManager().popBackStack();
            }
        });
        // The width is measured before showData because each bar's pixel width is derived from it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;

        showData();
        // The refresh image is found in the activity's view, not this fragment's layout. Each tap
        // re-queries the poll, so updated counts replace the old percentages and bars.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        /*
        * Save to Database
        * */
        AnalyticDB analyticDB = new AnalyticDB("Poll", pd.pollId, "page view",
                sessionManager.getUserId(), event_id, "Android");
        // Uses pd.pollId, which exists only because showData already ran above.
        analyticDB.save();
        /*
        * Save to Database End
        * */
        return v;
    }

    /**
     * Re-reads the poll by id on every call, so refreshes pick up new counts. Only the first
     * matching row is used.
     */
    private void showData() {
        List<PollDB> listPoll = PollDB.find(PollDB.class, "poll_id=?", id);
        pd = listPoll.get(0);
        count = listPoll.get(0);
        Log.e("Polls seq before save", "--" + pd.sequence);
        Log.e("Polls Visibility", "--" + pd.optionVisible);
        // An optionVisible value of "no", in any case, hides the whole info block and skips all
        // other filling. A null value falls through to the normal display.
        if (pd.optionVisible != null && pd.optionVisible.equalsIgnoreCase("no")) {
            infoLay1.setVisibility(View.GONE);
        } else {
            question1.setText(pd.question);
            // Each option row is shown only when its text is non-empty. Resetting the text from pd
            // on every call also keeps the answer marker below from piling up on repeated
            // refreshes.
            if (pd.option1.length() > 0) {
                option1main.setVisibility(View.VISIBLE);
                option1.setText(pd.option1);
            } else {
                option1main.setVisibility(View.GONE);
            }
            if (pd.option2.length() > 0) {
                option2main.setVisibility(View.VISIBLE);
                option2.setText(pd.option2);
            } else {
                option2main.setVisibility(View.GONE);
            }
            if (pd.option3.length() > 0) {
                option3main.setVisibility(View.VISIBLE);
                option3.setText(pd.option3);
            } else {
                option3main.setVisibility(View.GONE);
            }
            if (pd.option4.length() > 0) {
                option4main.setVisibility(View.VISIBLE);
                option4.setText(pd.option4);
            } else {
                option4main.setVisibility(View.GONE);
            }
            if (pd.option5.length() > 0) {
                option5main.setVisibility(View.VISIBLE);
                option5.setText(pd.option5);
            } else {
                option5main.setVisibility(View.GONE);
            }
            if (pd.option6.length() > 0) {
                option6main.setVisibility(View.VISIBLE);
                option6.setText(pd.option6);
            } else {
                option6main.setVisibility(View.GONE);
            }
            System.out.println("ANSWER 2 ------ " + answer);

            // Appends " *" to the option the user chose. Keys "option1" to "option6" match
            // case-insensitively; any other answer marks nothing.
            switch (answer.toLowerCase()) {
                case "option1":
                    option1.setText(option1.getText() + " *");
                    break;
                case "option2":
                    option2.setText(option2.getText() + " *");
                    break;
                case "option3":
                    option3.setText(option3.getText() + " *");
                    break;
                case "option4":
                    option4.setText(option4.getText() + " *");
                    break;
                case "option5":
                    option5.setText(option5.getText() + " *");
                    break;
                case "option6":
                    option6.setText(option6.getText() + " *");
                    break;
            }
            o1 = count.option1count;
            o2 = count.option2count;
            o3 = count.option3count;
            o4 = count.option4count;
            o5 = count.option5count;
            o6 = count.option6count;
            total = count.total;
            Log.e("Size:-", "" + total);
            Log.e("Option1:-", "" + o1);
            Log.e("Option2:-", "" + o2);
            Log.e("Option3:-", "" + o3);
            Log.e("Option4:-", "" + o4);
            Log.e("Option5:-", "" + o5);
            Log.e("Option6:-", "" + o6);
            // The bars share 75% of the screen width. For a 1080 px screen, wid is 810, so each
            // percentage point is 8.1 px.
            double wid = width * 0.75;

            if (o1 != 0) {
                // The percentage is computed in float, not integer, division. With 3 of 8 votes,
                // per is 37.5, the label reads "38%" and the bar is round(37.5 × 8.1) = 304 px
                // wide.
                float per = (float) o1 / total * 100;
                option1per.setText(Math.round(per) + "%");
                volumeControl1.getLayoutParams().width = (int) (Math.round(per * (wid / 100)));
            } else {
                // An option with zero votes still gets a 1% bar (8 px on a 1080 px screen), so the
                // bar stays visible. Skipping the division also avoids dividing when the count is
                // zero.
                option1per.setText("0%");
                volumeControl1.getLayoutParams().width = (int) (Math.round(1 * (wid / 100)));
            }
            if (o2 != 0) {
                float per = (float) o2 / total * 100;
                Log.e("Option2 %:-", "" + per);
                option2per.setText(Math.round(per) + "%");
                volumeControl2.getLayoutParams().width = (int) (Math.round(per * (wid / 100)));
            } else {
                float per = 0;
                Log.e("else Option2 %:-", "" + per);
                option2per.setText("0%");
                volumeControl2.getLayoutParams().width = (int) (Math.round(1 * (wid / 100)));
            }
            if (o3 != 0) {
                float per = (float) o3 / total * 100;
                Log.e("Option3 %:-", "" + per);
                option3per.setText(Math.round(per) + "%");
                volumeControl3.getLayoutParams().width = (int) (Math.round(per * (wid / 100)));
            } else {
                option3per.setText("0%");
                volumeControl3.getLayoutParams().width = (int) (Math.round(1 * (wid / 100)));
            }
            if (o4 != 0) {
                float per = (float) o4 / total * 100;
                Log.e("Option4 %:-", "" + per);
                option4per.setText(Math.round(per) + "%");
                volumeControl4.getLayoutParams().width = (int) (Math.round(per * (wid / 100)));
            } else {
                option4per.setText("0%");
                volumeControl4.getLayoutParams().width = (int) (Math.round(1 * (wid / 100)));
            }
            if (o5 != 0) {
                float per = (float) o5 / total * 100;
                Log.e("Option5 %:-", "" + per);
                option5per.setText(Math.round(per) + "%");
                volumeControl5.getLayoutParams().width = (int) (Math.round(per * (wid / 100)));
            } else {
                option5per.setText("0%");
                volumeControl5.getLayoutParams().width = (int) (Math.round(1 * (wid / 100)));
            }
            if (o6 != 0) {
                float per = (float) o6 / total * 100;
                Log.e("Option6 %:-", "" + per);
                option6per.setText(Math.round(per) + "%");
                volumeControl6.getLayoutParams().width = (int) (Math.round(per * (wid / 100)));
            } else {
                option6per.setText("0%");
                volumeControl6.getLayoutParams().width = (int) (Math.round(1 * (wid / 100)));
            }
            // Shows the stored total from the record, not a sum of the six option counts.
            total_count.setText("" + count.total);
        }
    }

    /**
     * Formats a float without a fractional part when it is whole. For example, 25.0 becomes "25"
     * and 37.5 stays "37.5".
     */
    public String getInt(float f) {
        String s;
        if (f == Math.floor(f)) {
            s = Integer.toString((int) f);
        } else {
            s = Float.toString(f);
        }
        return s;
    }
}
