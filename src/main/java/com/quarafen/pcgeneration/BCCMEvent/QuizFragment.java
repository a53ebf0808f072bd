/*
 * Lists the quizzes of the current event for the current user. onCreateView applies the theme and
 * event logo, sets the title from the arguments, then calls showData. showData loads the event's
 * quizzes, flags those the user has answered using UserQuizDB rows, sorts them by sequence and
 * binds them to a new QuizesAdapter. Tapping a row opens QuizDetail if the quiz is answered, or
 * BCCMUserQuizAnswerFragment if not, passing the ids in a Bundle and adding the transaction to the
 * back stack. The activity's refresh icon reruns showData.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.Adapter.QuizesAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.QuizessDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserQuizDB;
import com.quarafen.pcgeneration.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuizFragment extends Fragment {

    ListView listView;
    TextView default_text,notes_text;

    /**
     * Rebuilt on every showData call; the item click listener reads the tapped quiz from whichever
     * adapter is current.
     */
    QuizesAdapter adapter;
    List<QuizessDB> list;
    String event_id,theme_id,title;
    ProgressBarCircle progress;
    /**
     * Theme row for the intent's theme id. Its content font colour also goes to the adapter.
     */
    ThemesDB t;
    SessionManager sessionManager;

    


    public QuizFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_bccm_polls, container, false);

        default_text=(TextView) v.findViewById(R.id.default_text);
        progress=(ProgressBarCircle) v.findViewById(R.id.progress);
        listView=(ListView) v.findViewById(R.id.listView);
        notes_text=(TextView) v.findViewById(R.id.notes_text);
        sessionManager=new SessionManager(getActivity());

        Intent intent=getActivity().getIntent();
        event_id=intent.getStringExtra("EventsDB Id");
        ImageView bg=(ImageView) v.findViewById(R.id.bg);

        theme_id=intent.getStringExtra("Theme Id");

        List<ThemesDB> themeList=ThemesDB.find(ThemesDB.class,"theme_id=?",theme_id);
        Log.e("Theme Size::", "" + themeList.size());
        // get(0) requires a theme row matching the intent's theme id.
        t=themeList.get(0);
            if(!t.skin_image.equals("")) {
                CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH()+t.skin_image), bg, CommonData.noPlaceholder());
            }
            else
            {
                bg.setBackgroundColor(Color.parseColor(t.background_color));
            }

        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));

        // The arguments must carry "title"; it becomes the heading, is forwarded to the detail
        // screens and appears in the empty-list message.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        notes_text.setText(title);

        ImageView logo=(ImageView) v.findViewById(R.id.logo);

        // Throws if no event row has this p_id.
        EventsDB eventsDB=EventsDB.find(EventsDB.class,"p_id=?",event_id).get(0);

        if(!eventsDB.inside_logo_url.equals(""))
        CommonData.initUiv(getActivity()).displayImage("file://"+ Uri.parse(sessionManager.getPATH()+eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        else
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        showData();

        ImageView refresh=(ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        AnalyticDB analyticDB=new AnalyticDB("Quiz","","page view",sessionManager.getUserId(),event_id,"Android");
        analyticDB.save();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Bundle bundle = new Bundle();
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                // The position indexes the adapter's sorted list, so it matches what showData
                // displayed.
                QuizessDB userQuizitem = (QuizessDB) adapter.getItem(position);
                Log.e("id",""+userQuizitem.question);
                // Prefixing "" turns a null value into the text "null" instead of passing null.
                bundle.putString("Id", "" + userQuizitem.qId);
                bundle.putString("title", "" + title);
                bundle.putString("question", ""+userQuizitem.question);


                // isAnswered and userAnswer are set only in showData, when a UserQuizDB row exists
                // for this quiz and user.
                if(userQuizitem.isAnswered) {

                    Fragment quizDetail = new QuizDetail();
                    // QuizDetail compares this stored answer with the quiz's correct answer to
                    // choose its message.
                    bundle.putString("answer", userQuizitem.userAnswer);
                    quizDetail.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    // Replaces the content of fragmentLayout and records the step under a
                    // back-stack name, so Back returns to this list.
                    transaction.replace(R.id.fragmentLayout, quizDetail).addToBackStack("BCCMQuizDetail").commit();
                }
                else {

                    Fragment quizUserAnswer = new BCCMUserQuizAnswerFragment();
                    quizUserAnswer.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, quizUserAnswer).addToBackStack("BCCMUserQuizAnswer").commit();
                }




            }
        });
        return v;
    }
    private void showData() {

        progress.setVisibility(View.VISIBLE);

        // The table-wide count is only logged; the list shown comes from the event query below.
        Long size=QuizessDB.count(QuizessDB.class,null,null);
        Log.e("Size Of Table::",""+size);
        // showData is called from click handlers and onCreateView, which run on the UI thread, so
        // runOnUiThread runs the block at once and the queries run synchronously.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Concatenating with "" makes a null event id query for the text "null".
                List<QuizessDB> list =QuizessDB.find(QuizessDB.class,"event_id=? ",""+event_id);


                Log.e("Size Of List::", "" + list.size());

                if (list.size() > 0) {

                    // mark the quizzes the current user has already answered
                    for (QuizessDB quiz : list) {

                        // One query per quiz. If several rows match, the answer from the first is
                        // used.
                        List<UserQuizDB> result = UserQuizDB.find(UserQuizDB.class, "quiz_id=? AND user_id=?", quiz.qId, sessionManager.getUserId());

                        Log.e("Size Of Result::", "" + result.size());

                        if (result.size() > 0) {
                            // These flags live only on the in-memory objects; each refresh
                            // re-reads fresh rows and marks them again.
                            quiz.isAnswered=true;
                            quiz.userAnswer=result.get(0).answer;
                        }


                    }

                    // Sorted by numeric sequence before binding, so list positions follow that
                    // order.
                    Collections.sort(list, new QuizFragment.SortListComparator());
                    adapter = new QuizesAdapter(getActivity(), list,t.content_font_color);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    default_text.setVisibility(View.GONE);
                    progress.setVisibility(View.GONE);

                }else
                {
                    // For example, the title "Quiz" gives "No Quiz available".
                    hideList("No "+title+" available");
                }


            }
        });

    }
    /**
     * Shows the message and hides both the list and the spinner; used when the event has no
     * quizzes.
     */
    private void hideList(String msg)
    {
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }
    /**
     * Orders quizzes by sequence parsed as an int, so "2" sorts before "10". A non-numeric
     * sequence throws NumberFormatException during the sort.
     */
    public static class SortListComparator implements Comparator<QuizessDB> {

        public int compare(QuizessDB c1, QuizessDB c2) {
            int returnVal = 0;
            int seq1 = Integer.parseInt(c1.sequence);
            int seq2 = Integer.parseInt(c2.sequence);
            if(seq1 < seq2){
                returnVal =  -1;
            }else if(seq1 > seq2){
                returnVal =  1;
            }else if(seq1 == seq2){
                returnVal =  0;
            }
            return returnVal;
        }
    }


}
