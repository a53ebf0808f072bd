/*
 * Shows and sends one-on-one chat messages between the session user and one member of an event,
 * using a Retrofit REST API and styling the screen from the event's ThemesDB row. onCreateView
 * wires the views, themes them, registers a broadcast receiver and calls showData. showData
 * fetches chats and either appends them to chatList1 or replaces it, then hands off to showList.
 * showList sorts the list by id, stores the highest id in the field `id` and rebuilds the adapter.
 * Sending a message appends the chat the server returns and calls showList, without fetching
 * again. A "CHAT_ACTION" broadcast whose status is "New" calls showData again. The isAdded flag is
 * shared by all these paths: each path sets it before showList, which passes it to ChatAdapter and
 * then clears it.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarafen.pcgeneration.APIModel.Chat;
import com.quarafen.pcgeneration.BCCMEvent.Adapter.ChatAdapter;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.ContactsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.Model.ChatCreateResp;
import com.quarafen.pcgeneration.Model.ChatResponse;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class ChatFragment extends Fragment {
    /**
     * Every chat on screen. showList needs it to be non-empty, because it reads the last element
     * after sorting.
     */
    List<Chat> chatList1;
    String event_id;
    ProgressBarCircle progress;
    ListView listView;
    Button send_button;
    RestAdapter restAdapter;
    InternetConnectionDetector icd;
    TextView conv_text, default_text;
    EditText message_input;
    /**
     * Set to true just before showList when chats are added to a list that is already shown.
     * showList passes it to ChatAdapter and then resets it to false.
     */
    boolean isAdded = false;
    /**
     * Id of the newest chat, as a string, after the last showList, and sent with every getChats
     * call. It stays empty until a list has been shown.
     */
    String id = "";
    ContactsDB db;
    String title, userId, memberId;
    private API api;
    ChatAdapter adapter;
    SessionManager sessionManager;
    ChatReceiver chatReceiver;
    ThemesDB t;
    String theme_id;

    public ChatFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_chat, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        send_button = (Button) v.findViewById(R.id.send_button);
        conv_text = (TextView) v.findViewById(R.id.conv_text);
        default_text = (TextView) v.findViewById(R.id.default_text);
        message_input = (EditText) v.findViewById(R.id.message_input);
        sessionManager = new SessionManager(getActivity());
        send_button.setText("Send");
        conv_text.setText("");
        sessionManager.setIsAdded(false);
        chatList1 = new ArrayList<>();
        // A single REST adapter built on the base_url resource with logging turned off. The
        // resulting `api` serves both getChats and sendChat.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getResources().getString(R.string.base_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);
        icd = new InternetConnectionDetector(getActivity());
        Intent intent = getActivity().getIntent();
        // The event id comes from the hosting activity's intent, not from the fragment arguments.
        // It keys the API calls and the EventsDB lookup.
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        userId = sessionManager.getUserId();
        sessionManager.setIsChat(true);


        theme_id = intent.getStringExtra("Theme Id");
        // Needs at least one theme row for the intent's theme id, because get(0) throws on an
        // empty result. Color.parseColor throws if the stored colour string cannot be parsed.
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        t = lis.get(0);
        conv_text.setTextColor(Color.parseColor(t.content_font_color));
        default_text.setTextColor(Color.parseColor(t.content_font_color));
        message_input.setTextColor(Color.parseColor(t.content_font_color));
        EditProfileFragment.setedtcolor(message_input, t.content_font_color);
        // A non-empty skin image is loaded as a local file under the session path. Otherwise the
        // theme's plain background colour is used.
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + t.skin_image), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        // Fragment arguments must be set. memberId is the other participant and is sent as the
        // counterpart in both getChats and sendChat.
        Bundle bundle = this.getArguments();
        title = bundle.getString("title");
        memberId = bundle.getString("user_id");
        // Cleared so that the first getChats call for this view carries no last-seen id.
        id = "";
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        // The event row for event_id must exist, or get(0) throws.
        EventsDB eventsDB = EventsDB.find(EventsDB.class, "p_id=?", event_id).get(0);

        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(sessionManager.getPATH() + eventsDB.inside_logo_url), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // The spinner is shown only when a request actually starts. Offline, only the warning
        // dialog appears.
        if (icd.isConnectingToInternet()) {
            progress.setVisibility(View.VISIBLE);
            default_text.setVisibility(View.GONE);
            showData();
        } else {
            showError("No Internet Connection", "Please note some features may not work properly without a WiFi or 3G enabled network.");
        }
        chatReceiver = new ChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CHAT_ACTION");
        // Registration happens on every onCreateView and is undone in onDestroyView, so only the
        // current view's receiver triggers showData calls.
        try {
            getActivity().registerReceiver(chatReceiver, intentFilter);
        } catch (Exception e) {

        }

        // Sending needs a connection and non-empty text. The keyboard is hidden and the input is
        // cleared before the request is made.
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icd.isConnectingToInternet()) {
                    String str = message_input.getText().toString();
                    if (str.length() > 0) {
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        message_input.setText("");
                        // Sends the text as a "one_on_one" chat from userId to memberId, tagged
                        // "android", with an empty Object as the body. On success the returned
                        // chat is appended locally and shown without another fetch.
                        api.sendChat(event_id, sessionManager.getKEY(), sessionManager.getAuthenticationToken(), "one_on_one", userId, str, memberId, "android", new Object(), new Callback<ChatCreateResp>() {
                            @Override
                            public void success(ChatCreateResp appResponse, retrofit.client.Response response) {
                                // Retrofit can deliver the callback after the fragment has
                                // detached. In that case getActivity() is null and all UI work is
                                // skipped.
                                if (getActivity() == null) return;
                                if (appResponse.status.equalsIgnoreCase("Success")) {
                                    chatList1.add(appResponse.chat);
                                    isAdded = true;
                                    showList();
                                } else {
                                    showError1("Error", "Please try again!");
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                if (getActivity() == null) return;
                                showError1("Error", "Please try again!");
                            }
                        });
                    } else {

                        Toast.makeText(getActivity(), "Please enter messsage first.", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    showError("No Internet Connection", "Please note some features may not work properly without a WiFi or 3G enabled network.");
                }
            }
        });
        // The refresh icon belongs to the activity layout, not this fragment. Each fragment that
        // creates its view replaces the icon's listener, so it always refreshes whichever fragment
        // created its view last.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showData();
            }
        });
        return v;
    }

    private void showError(String error, String message) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(error)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setContentText(message)
                .show();
    }

    private void showError1(String error, String message) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText(error)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setContentText(message)
                .show();
    }


    /**
     * Requests chats for the event and the user/member pair, passing `id`. The callback decides
     * whether to append, replace or show the empty state.
     */
    private void showData() {

        api.getChats(event_id, sessionManager.getKEY(), sessionManager.getAuthenticationToken(), userId, memberId, id, new Callback<ChatResponse>() {
            @Override
            public void success(ChatResponse chatResponse, retrofit.client.Response response) {
                if (getActivity() == null) return;
                if (chatResponse.status.equalsIgnoreCase("Success")) {

                    // The header shows the member's first and last names from the response.
                    conv_text.setText(chatResponse.member_first_name + " " + chatResponse.member_last_name);
                    if (chatResponse.chats.size() > 0) {
                        // With chats already shown, the new ones are appended and flagged through
                        // isAdded. On first load the list is replaced by the response's own list
                        // object.
                        if (chatList1.size() > 0) {
                            isAdded = true;
                            chatList1.addAll(chatResponse.chats);
                        } else {
                            chatList1 = chatResponse.chats;
                        }
                        showList();
                    } else if (chatList1.size() == 0) {
                        progress.setVisibility(View.GONE);
                        listView.setVisibility(View.INVISIBLE);
                        default_text.setVisibility(View.VISIBLE);
                        default_text.setText("No chats available.");
                    }
                } else {
                    progress.setVisibility(View.GONE);
                    showError1("Error", "Please try again!");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return;
                progress.setVisibility(View.GONE);
                showError1("Error", "Please try again!");
            }
        });
    }

    /**
     * Sorts by id ascending, so the last element is the newest. For example, ids 5, 3, 8 become 3,
     * 5, 8 and `id` becomes "8". A new ChatAdapter with font colour "#ffffff" is built each time,
     * then the list jumps to the last row.
     */
    private void showList() {
        listView.setVisibility(View.VISIBLE);
        Collections.sort(chatList1, new SortListComparator());
        id = chatList1.get(chatList1.size() - 1).id + "";
        adapter = new ChatAdapter(getActivity(), chatList1, "#ffffff", userId, isAdded);
        listView.setAdapter(adapter);
        listView.setSelection(adapter.getCount() - 1);
        // Cleared after use so that the next render does not carry the flag unless a caller sets
        // it again.
        isAdded = false;
        default_text.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Pairs with the registration in onCreateView. Any exception is ignored, such as the one
     * thrown when the receiver was never registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            getActivity().unregisterReceiver(chatReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Orders chats by id ascending, returning 0 for equal ids. showList relies on this order to
     * treat the last element as the newest.
     */
    static class SortListComparator implements Comparator<Chat> {
        @Override
        public int compare(Chat c1, Chat c2) {

            int returnVal = 0;
            /* Also need to consider equality condition */
            if (c1.id < c2.id) {
                returnVal = -1;
            } else if (c1.id > c2.id) {
                returnVal = 1;
            } else if (c1.id == c2.id) {
                returnVal = 0;
            }

            return returnVal;
        }
    }

    /**
     * Reads the status extra whose key is "chatStatus" followed by the app name. Only the value
     * "New" triggers a fetch, with isAdded preset to true.
     */
    private class ChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent i) {
            try {
                String chatStatus = i.getStringExtra("chatStatus" + getResources().getString(R.string.app_name));
                Log.e("ChatReceiver:: ", "chatStatus--" + chatStatus);

                if (chatStatus.equals("New")) {
                    isAdded = true;
                    showData();
                }
            } catch (IllegalStateException e) {
                Log.e("ChatRecver Exception::", "chatError", e);
            }
        }
    }
}
