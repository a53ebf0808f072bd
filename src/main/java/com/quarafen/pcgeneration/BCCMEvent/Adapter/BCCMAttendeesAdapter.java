/*
 * Binds attendee rows that show a name, company and email tinted with the given color, plus chat
 * and favorite icons, and handles taps on those three controls. The email, chat and favorite views
 * get their click listeners once, when a row is inflated. Each getView call then stamps the row's
 * current position on them as a tag, so a recycled row's listeners read the right item from
 * agendaList. Email opens a send chooser, chat swaps a ChatFragment into fragmentLayout, and
 * favorite goes through performAction, which writes UserFavoritesDB rows, flips
 * attendee.isFavorite and resets alarms. When the session has no token or key and a "Before
 * Interaction" EventsDB row exists for this event, the favorite tap calls fragment.showPopUp
 * instead.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.pcgeneration.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.pcgeneration.BCCMEvent.AttendeesBCCMFragment;
import com.quarafen.pcgeneration.BCCMEvent.ChatFragment;
import com.quarafen.pcgeneration.BCCMEvent.Model.Attendees;
import com.quarafen.pcgeneration.BCCMEvent.Model.AttendeesItem;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.DataBase.UserFavoritesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * Adapter Used to display BCCM Attendees List.
 */
public class BCCMAttendeesAdapter extends BaseAdapter {

    /**
     * Shared field that getView reassigns on each call to the row it is binding; the click
     * listeners never use it and read positions from view tags instead.
     */
    AttendeesViewHolder viewHolder;
    Activity context;
    List<AttendeesItem> agendaList;
    /**
     * Passed to Color.parseColor for every row, so it must be a string that method accepts, such
     * as "#1A2B3C"; any other value throws IllegalArgumentException while binding.
     */
    String color;
    /**
     * getView parses user_id with Integer.parseInt when isChat or isFav is set, so it must then be
     * a decimal number string; event_id scopes the EventsDB lookup and the new favorite rows.
     */
    String user_id, event_id;
    ThemesDB t;
    /**
     * Only used to show the popup when favoriting is blocked before login.
     */
    AttendeesBCCMFragment fragment;
    /**
     * isLeaderBoard adds a points toast after a favorite is saved; isChat and isFav decide whether
     * the chat and favorite icons can appear at all.
     */
    boolean isLeaderBoard;
    boolean isChat, isFav;
    SessionManager sessionManager;

    public BCCMAttendeesAdapter(Activity context, List<AttendeesItem> list, String color, String user_id, String event_id, ThemesDB t, AttendeesBCCMFragment fragment, boolean isLeaderBoard, boolean isChat, boolean isFav) {
        this.context = context;
        this.agendaList = list;
        this.color = color;
        this.user_id = user_id;
        this.event_id = event_id;
        this.t = t;
        this.fragment = fragment;
        this.isLeaderBoard = isLeaderBoard;
        this.isChat = isChat;
        this.isFav = isFav;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return agendaList.size();
    }

    @Override
    public Object getItem(int position) {
        return agendaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflation and listener setup happen only for a fresh row; a recycled row keeps its
        // listeners and only needs its tags and contents rebound.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.bccm_attendees_item, null);
            viewHolder = new AttendeesViewHolder(v);
            viewHolder.attendees_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the position stamped during the latest bind, so the listener
                    // follows the item that the recycled row now shows.
                    int getPosition = (Integer) view.getTag();    //Here we get the position that we have set using setTag.
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    Log.e("EmailAddress", "" + agendaList.get(getPosition).attendee.email);
                    // Concatenating with "" makes the single recipient a String even when email is
                    // null, which then becomes the text "null".
                    String addresses[] = {""+agendaList.get(getPosition).attendee.email};
                    intent.putExtra(Intent.EXTRA_EMAIL, addresses);
                    intent.setType("text/html");
                    context.startActivity(Intent.createChooser(intent, "Send email using"));
                }
            });
            viewHolder.chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int getPosition = (Integer) v.getTag();
                    AttendeesItem a = agendaList.get(getPosition);
                    // Hides the soft keyboard when some view has focus, so it does not stay open
                    // over the chat screen.
                    View view = context.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    Fragment fragment = new ChatFragment();
                    Bundle b = new Bundle();
                    // ChatFragment receives the attendee's id and display name as strings under
                    // the keys "user_id" and "title".
                    b.putString("user_id", "" + a.attendee.id);
                    b.putString("title", "" + a.attendee.name_of_the_invitee);
                    fragment.setArguments(b);
                    FragmentManager manager = context.getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim,
                            R.animator.exit_anim);
                    // Putting the transaction on the back stack lets Back pop the chat and return
                    // to this list.
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMComments").commit();
                }
            });
            viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int getPosition = (Integer) v.getTag();
                    AttendeesItem a = agendaList.get(getPosition);
                    List<EventsDB> lis = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                    Log.e("In QNA::", "Not Logged In");
                    Log.e("In QNA::", "Size of Before Interaction" + lis.size());

                    // The user counts as logged in only when both the token and the key are
                    // non-empty; a logged-in user always reaches performAction.
                    if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()) {
                        //If already logged in
                        performAction((ImageView) v, a);

                    } else {
                        List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", event_id);
                        Log.e("In QNA::", "Not Logged In");
                        Log.e("In QNA::", "Size of Before Interaction" + list.size());
                        // Not logged in and at least one matching row (size 1 or more) means
                        // favoriting needs login first, so the popup appears; with size 0 the
                        // toggle runs without login.
                        if (list.size() > 0) {
                            fragment.showPopUp(context);
                        } else {
                            performAction((ImageView) v, a);
                        }
                    }
                }
            });
            // The holder is the default tag, which the else branch reads back when convertView is
            // recycled.
            v.setTag(viewHolder);
            v.setTag(R.id.attendees_email, viewHolder.attendees_email);
            v.setTag(R.id.favorite, viewHolder.favorite);
            v.setTag(R.id.chat, viewHolder.chat);
        } else
            viewHolder = (AttendeesViewHolder) v.getTag();

        // The position tags are rewritten on every bind because a recycled row now stands for a
        // different position.
        viewHolder.attendees_email.setTag(position);
        viewHolder.favorite.setTag(position);
        viewHolder.chat.setTag(position);

        Attendees a = agendaList.get(position).attendee;
        viewHolder.attendees_company.setTextColor(Color.parseColor(color));
        viewHolder.attendees_name.setTextColor(Color.parseColor(color));
        viewHolder.emailUnderline.setBackgroundColor(Color.parseColor(color));
        viewHolder.attendees_email.setTextColor(Color.parseColor(color));

        viewHolder.attendees_name.setText(a.name_of_the_invitee);
        viewHolder.attendees_company.setText(a.company_name);
        viewHolder.attendees_email.setText(a.email);
        // A name, company or email that is empty or only whitespace hides its view; these fields
        // must be non-null because trim is called on them.
        if (a.name_of_the_invitee.trim().length() == 0) {
            viewHolder.attendees_name.setVisibility(View.GONE);
        } else {
            viewHolder.attendees_name.setVisibility(View.VISIBLE);
        }
        if (a.company_name.trim().length() == 0) {
            viewHolder.attendees_company.setVisibility(View.GONE);
        } else {
            viewHolder.attendees_company.setVisibility(View.VISIBLE);
        }
        if (a.email.trim().length() == 0) {
            viewHolder.attendees_email.setVisibility(View.GONE);
            viewHolder.emailUnderline.setVisibility(View.GONE);
        } else {
            viewHolder.attendees_email.setVisibility(View.VISIBLE);
            viewHolder.emailUnderline.setVisibility(View.VISIBLE);
        }
        // The star reflects the in-memory isFavorite flag, which performAction and saveFavorite
        // keep in step with the database.
        if (a.isFavorite) {
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.favorite_on, viewHolder.favorite, CommonData.noPlaceholder());
        } else
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.favorite_off, viewHolder.favorite, CommonData.noPlaceholder());

        // Chat shows only when isChat is set and the row is not the current user; for example,
        // with user_id "42", the row whose attendee id is 42 hides it.
        if (isChat) {
            if (agendaList.get(position).attendee.id == Integer.parseInt(user_id))
                viewHolder.chat.setVisibility(View.GONE);
            else
                viewHolder.chat.setVisibility(View.VISIBLE);
        } else
            viewHolder.chat.setVisibility(View.GONE);

        // The favorite icon follows the same rule, so users cannot favorite themselves.
        if (isFav) {
            if (agendaList.get(position).attendee.id == Integer.parseInt(user_id))
                viewHolder.favorite.setVisibility(View.GONE);
            else
                viewHolder.favorite.setVisibility(View.VISIBLE);
        } else
            viewHolder.favorite.setVisibility(View.GONE);

        return v;
    }

    /**
     * Toggles one attendee. Removing marks the existing favDB row with deleted "true" and saves it
     * instead of deleting it, clears the flag and shows the off icon; adding goes to saveFavorite.
     * When isFavorite is true, favDB must already be set.
     */
    private void performAction(ImageView v, AttendeesItem a) {
        if (a.attendee.isFavorite) {
            a.favDB.deleted = "true";
            a.favDB.save();
            a.attendee.isFavorite = false;
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.favorite_off, v, CommonData.noPlaceholder());
            // Alarm rescheduling errors are only printed, so the favorite change stands even if
            // the reset fails.
            try {
                AlarmManagerBroadcastReceiver.resetAlarm(context);

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("remove to favorite", "invitee");
        } else {
            saveFavorite(v, a);
        }
    }

    /**
     * Inserts a "Pending", not-deleted favorite row for this attendee and event. It then queries
     * the row back by type, attendee id, session user id, status and deleted flag and keeps the
     * first match as favDB. If the query finds nothing, get(0) throws.
     */
    private void saveFavorite(ImageView v, AttendeesItem a) {
        UserFavoritesDB userFavoritesDB = new UserFavoritesDB(user_id, "Invitee", "" + a.attendee.id, event_id, "Pending", "false");
        userFavoritesDB.save();
        List<UserFavoritesDB> dbs = UserFavoritesDB.find(UserFavoritesDB.class, "favoritable_type=? AND favoritable_Id=? AND invitee_id=? AND status=? AND deleted=?", "Invitee", "" + a.attendee.id, sessionManager.getUserId(), "Pending", "false");
        a.favDB = dbs.get(0);
        a.attendee.isFavorite = true;
        CommonData.initUiv(context).displayImage("drawable://" + R.drawable.favorite_on, v, CommonData.noPlaceholder());
        // The toast is informational only; no points are recorded here.
        if (isLeaderBoard)
            Toast.makeText(context, "You earned 5 points", Toast.LENGTH_SHORT).show();
        Log.e("added to favorite", "invitee");
        try {
            AlarmManagerBroadcastReceiver.resetAlarm(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's child views so each bind avoids repeated findViewById lookups.
     */
    class AttendeesViewHolder {
        View emailUnderline;
        ImageView favorite, chat;
        TextView attendees_name, attendees_company, attendees_email;

        AttendeesViewHolder(View base) {
            emailUnderline = base.findViewById(R.id.emailUnderline);
            favorite = (ImageView) base.findViewById(R.id.favorite);
            chat = (ImageView) base.findViewById(R.id.chat);
            attendees_name = (TextView) base.findViewById(R.id.attendees_name);
            attendees_company = (TextView) base.findViewById(R.id.attendees_company);
            attendees_email = (TextView) base.findViewById(R.id.attendees_email);
        }
    }
}
