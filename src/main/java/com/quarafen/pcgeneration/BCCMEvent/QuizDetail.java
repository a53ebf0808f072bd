/*
 * Shows the result of one quiz question that the current user has already answered. onCreateView
 * reads the event and theme ids from the host activity's intent, and the quiz id, the user's
 * answer and the title from the fragment arguments. It then applies the theme row's colours and
 * fonts, records the screen width, and calls showData, which loads the quiz row and fills in the
 * verdict, the correct answer and the percentage bar. showData must run before the analytics
 * record is built, because that record reads quiz.qId from the row showData stored.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.quarafen.pcgeneration.DataBase.QuizessDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class QuizDetail extends Fragment {

    TextView question, answerT, percent, option1per, notes_text, totalT, total_count, congrats_text;
    LinearLayout option1main;
    Button backpolls;
    ImageView volumeControl1;
    /**
     * Screen width in pixels. It is set in onCreateView before the first showData call, and
     * showData sizes the percentage bar from it.
     */
    int width;
    int correctCount = 0;
    int total = 0;
    String answer;
    String event_id, theme_id, title, id;
    ThemesDB theme;
    SessionManager sessionManager;

    /**
     * Quiz row loaded by the most recent showData call; each refresh replaces it.
     */
    QuizessDB quiz;

    public QuizDetail() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_quiz_detail, container, false);

        sessionManager=new SessionManager(getActivity());
        question = (TextView) v.findViewById(R.id.question);

        congrats_text = (TextView) v.findViewById(R.id.congrats_text);
        percent = (TextView) v.findViewById(R.id.percent);
        answerT = (TextView) v.findViewById(R.id.answer);
        option1per = (TextView) v.findViewById(R.id.option1per);
        totalT = (TextView) v.findViewById(R.id.total);
        option1main = (LinearLayout) v.findViewById(R.id.option1main);
        total_count = (TextView) v.findViewById(R.id.total_count);
        notes_text = (TextView) v.findViewById(R.id.notes_text);

        backpolls = (Button) v.findViewById(R.id.backpolls);

        Typeface regularFace = Typeface.createFromAsset(getActivity().getAssets(), "font/Helvetica.otf");
        Typeface lightfac = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-LT_2.OTF");
        Typeface boldfac = Typeface.createFromAsset(getActivity().getAssets(), "font/HELVETICANEUELTPRO-BD_0.OTF");

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");

        // get(0) needs at least one theme row with this id; an empty result throws
        // IndexOutOfBoundsException.
        List<ThemesDB> themeList =ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
        Log.e("Theme Size::",""+themeList.size());
        theme=themeList.get(0);

        Drawable background = backpolls.getBackground();
        // Color.parseColor throws IllegalArgumentException if the stored colour string cannot be
        // parsed; the same holds for every theme colour below.
        backpolls.setTextColor(Color.parseColor(theme.button_content_color));
        // Only shape and gradient backgrounds can be tinted this way; any other drawable type
        // keeps its own colour.
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(Color.parseColor(theme.button_color));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(Color.parseColor(theme.button_color));
        }

        backpolls.setText("Back To Quiz");
        question.setTextColor(Color.parseColor(theme.content_font_color));
        percent.setTextColor(Color.parseColor(theme.content_font_color));
        congrats_text.setTextColor(Color.parseColor(theme.content_font_color));

        answerT.setTextColor(Color.parseColor(theme.content_font_color));
        option1per.setTextColor(Color.parseColor(theme.content_font_color));
        total_count.setTextColor(Color.parseColor(theme.content_font_color));
        totalT.setTextColor(Color.parseColor(theme.content_font_color));
        notes_text.setTextColor(Color.parseColor(theme.content_font_color));

        notes_text.setTypeface(regularFace);
        question.setTypeface(regularFace);

        congrats_text.setTypeface(regularFace);

        answerT.setTypeface(regularFace);
        option1per.setTypeface(regularFace);
        percent.setTypeface(regularFace);
        totalT.setTypeface(regularFace);
        total_count.setTypeface(regularFace);

        percent.setText("Percentage of correct answers");
        if(!theme.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH()+theme.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(theme.background_color));
        }

        ImageView logo = (ImageView) v.findViewById(R.id.logo);

        List<EventsDB> eventList =EventsDB.find(EventsDB.class,"p_id=?",event_id);
        // Like the theme lookup, this needs a matching event row.
        EventsDB eventsDB=eventList.get(0);

        // An empty inside logo falls back to the bundled header_logo drawable.
        if(!eventsDB.inside_logo_url.equals(""))
            CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH()+eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        else
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // QuizFragment fills these arguments when an answered row is tapped: "Id" is the quiz id,
        // "answer" is the user's stored answer, and "title" is the section title.
        Bundle bundle = getArguments();
        id = bundle.getString("Id");

        answer = bundle.getString("answer");
        title = bundle.getString("title");
        notes_text.setText(title);
        //initialize the percentage bar
        volumeControl1 = (ImageView) v.findViewById(R.id.volume_bar1);
        // The bar is painted in the content font colour; only its width changes with the result.
        volumeControl1.setBackgroundColor(Color.parseColor(theme.content_font_color));

        backpolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QuizFragment added this fragment to the back stack, so popping it returns to the
                // quiz list.
                getActivity().getFragmentManager().popBackStack();
            }
        });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);



        width = displaymetrics.widthPixels;

        showData();

        // The refresh icon belongs to the activity's layout, not to this fragment's view. Tapping
        // it reruns showData, which re-reads the row so that updated counts appear.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });


        // Logs a page view tagged with this quiz's id, the current user id and the event id.
        AnalyticDB analyticDB=new AnalyticDB("Quiz",quiz.qId,"page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();



        return v;
    }

    private void showData() {
        // Looks up the quiz by q_id. get(0) throws if no row matches the id passed in the
        // arguments.
        List<QuizessDB> list =QuizessDB.find(QuizessDB.class,"q_id=?",id);
        quiz=list.get(0);

        // Exact, case-sensitive string match between the user's stored answer and the row's
        // correct answer.
        if (answer.equals(quiz.correct_answer)){
            congrats_text.setText("Congratulations, your answer is correct:");
        }
        else
        {
            congrats_text.setText("Ooops, your answer is incorrect. The correct answer is:");
        }

        question.setText(quiz.question);
        Log.e("ANSWER 2 ------ ",""+answer);
        answerT.setText(""+quiz.correct_answer);
        // the bar spans at most three quarters of the screen width
        double wid = width * 0.75;

        // Both counts are stored as strings; parseInt throws NumberFormatException if either is
        // not a whole number.
        correctCount = Integer.parseInt(quiz.get_correct_answer_count);
        total = Integer.parseInt(quiz.get_total_answer_);

        if (correctCount != 0) {
            // Example: 3 correct out of 12 gives 25%. On a 1200 px screen, wid is 900, so the bar
            // is 25 × 9 = 225 px wide.
            float correctPercent = ((float) correctCount / total)*100;
            option1per.setText(Math.round(correctPercent) + "%");
            volumeControl1.getLayoutParams().width = (int) Math.round(correctPercent * (wid / 100));
        } else {
            option1per.setText("0%");
            volumeControl1.getLayoutParams().width = (int) Math.round(1 * (wid / 100));
        }



        // Shows the stored total string as is, without parsing.
        total_count.setText(""+quiz.get_total_answer_);
    }



}
