/*
 * Lists the active polls of the current event in order of their sequence number and routes a tap
 * to either a result view or the voting screen. onCreateView styles the screen from the event's
 * theme and logo, reads the section title from the fragment arguments, saves a page-view analytics
 * row, and calls showData. The activity's refresh button runs showData again. showData pairs each
 * poll with the current user's saved answer, so the click listener can tell answered polls from
 * open ones.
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

import com.quarafen.pcgeneration.BCCMEvent.Adapter.PollsAdapter;
import com.quarafen.pcgeneration.BCCMEvent.Model.PollVM;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.PollDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserPollDB;
import com.quarafen.pcgeneration.R;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BCCMPollsFragment extends Fragment{
    ThemesDB t;
    /**
     * title comes from the "title" fragment argument. It is shown as the heading, used in the
     * empty-list message and passed on to the next screen.
     */
    String event_id, theme_id, title;
    ListView listView;
    PollsAdapter adapter;
    TextView default_text, notes_text;
    ProgressBarCircle progress;
    List<PollDB> list;
    SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bccm_polls, container, false);
        default_text = (TextView) v.findViewById(R.id.default_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        listView  = (ListView) v.findViewById(R.id.listView);
        notes_text = (TextView) v.findViewById(R.id.notes_text);
        sessionManager = new SessionManager(getActivity());

        Intent intent = getActivity().getIntent();
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);

        theme_id = intent.getStringExtra("Theme Id");

        // The first theme row matching the id supplies the background and the text colours.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", lis.size()+"");
        t = lis.get(0);
        if(!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" +  Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        }else{
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }

        notes_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));

        // Whoever creates this fragment must set arguments, because getArguments() is read here
        // without a check.
        title = getArguments().getString("title");
        notes_text.setText(title);

        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);
        // An empty logo name falls back to the bundled header logo drawable. Otherwise the file is
        // loaded from the session storage path.
        if(!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" +  Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        }else{
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        showData();

        // The refresh button lives in the activity's layout, so it is found through getActivity().
        // Each tap rebuilds the poll list.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });

        // A page-view row for the poll section is saved locally each time the view is created,
        // tagged with the session user id, the event and the platform.
        AnalyticDB analyticDB = new AnalyticDB("Poll", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both target screens receive the poll id and the title as strings. Answered polls
                // also receive the saved answer.
                Bundle bundle = new Bundle();
                FragmentManager manager = getActivity().getFragmentManager();
                PollVM PDitem = (PollVM) adapter.getItem(position);
                Log.e("id",""+PDitem.pollId);

                bundle.putString("Id", "" + PDitem.pollId);
                bundle.putString("title", ""+title);
                // isAnswered is set in showData only when a saved answer exists for this user, so
                // unanswered polls open the voting screen.
                if(PDitem.isAnswered){
                    Fragment fragment = new PollsDetail();
                    bundle.putString("answer", PDitem.answer);

                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    // The transaction replaces the shared fragmentLayout container and adds a
                    // back-stack entry, so Back returns to this list. Each target screen uses its
                    // own entry name.
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMPollDetail").commit();
                }else {
                    Fragment fragment = new BCCMPollsVotingFragment();

                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMPollVoting").commit();
                }
            }
        });

        return v;
    }

    /**
     * Orders polls ascending by their numeric sequence, and equal sequences compare as 0.
     * Collections.sort is stable, so ties keep the database order. For example, sequences 3, 1, 2
     * become 1, 2, 3.
     */
    public static class SortListComparator implements Comparator<PollVM> {
        @Override
        public int compare(PollVM c1, PollVM c2) {
            int returnVal = 0;

            if(c1.sequence < c2.sequence){
                returnVal =  -1;
            }else if(c1.sequence > c2.sequence){
                returnVal =  1;
            }else if(c1.sequence == c2.sequence){
                returnVal =  0;
            }
            return returnVal;
        }
    }

    private void showData(){
        progress.setVisibility(View.VISIBLE);
        Long size = PollDB.count(PollDB.class, null, null);
        Log.e("Size Of Table::", size+"");
        // runOnUiThread runs the action at once on the UI thread, so from onCreateView and the
        // refresh listener the query and view updates happen synchronously.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only polls for this event whose status is exactly "activate" are listed.
                List<PollDB> list = PollDB.find(PollDB.class,"event_id=? AND status=?", event_id+"", "activate");
                Log.e("Size Of List::", list.size() + "");
                List<PollVM> dataList = new ArrayList<PollVM>();
                if(list != null) {
                    if(list.size() > 0) {
                        Log.e("Size Of List::", list.size() + "");
                        for (PollDB PD : list) {
                            // The answer is looked up by poll id and session user id. Any match
                            // marks the poll answered, and the first row's answer is used.
                            Select query = Select.from(UserPollDB.class).where(Condition.prop("poll_id").eq(PD.pollId),Condition.prop("user_id").eq(sessionManager.getUserId()));
                            List<UserPollDB> result = query.list();
                            PollVM pollVM = new PollVM(PD.id, PD.eventId, PD.pollId, PD.question, PD.option1, PD.option2, PD.option3, PD.option5, PD.option4, PD.option6, PD.status, PD.created_at, PD.updated_at, PD.poll_start_date_time, PD.poll_end_date_time, PD.sequence, PD.optionVisible);
                            if(result.size() > 0){
                                pollVM.isAnswered = true;
                                pollVM.answer = result.get(0).answer;
                                System.out.println("ANSWER 1 ------ "+pollVM.answer);
                            }

                            dataList.add(pollVM);
                        }
                        // Sorting happens after all rows are built, just before the adapter is
                        // bound.
                        Collections.sort(dataList, new SortListComparator());
                        adapter = new PollsAdapter(BCCMPollsFragment.this.getActivity(), dataList, t.content_font_color);
                        listView.setAdapter(adapter);
                        listView.setVisibility(View.VISIBLE);
                        default_text.setVisibility(View.GONE);
                        progress.setVisibility(View.GONE);
                        for (PollDB PD : list) {
                            Log.e("Element::", "--" + PD.id + "--" + PD.question + "--" + PD.eventId + "--" + PD.status + "--" + PD.updated_at + "--" + PD.created_at);
                        }

                    }else{
                        // The message includes the section title taken from the arguments.
                        hideList("No "+title+" available now.");
                    }
                }else{
                    hideList("No "+title+" available now.");
                }
            }
        });
    }
    /**
     * Swaps the list for a message and hides the progress circle. It is used for both empty cases
     * in showData.
     */
    private void hideList(String msg){
        default_text.setText(msg);
        default_text.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

}
