/*
 * Binds a list of ConversationsDB rows to conversation_item views, showing author, company, text,
 * an optional image, like and comment counts, a star and an optional share button. The like, share
 * and comments listeners are attached once per inflated view. They find their row through a
 * position tag that getView refreshes on every bind. A like tap checks the session and may hand
 * off to the owning fragment's popup. Otherwise performAction flips the liked state on the
 * in-memory item and its stored row, writes to LikeDB, then refreshes the list and resets the
 * alarm. Comment taps open BCCMCommentFragment, and share taps call the fragment's shareData when
 * online.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.quarafen.pcgeneration.BCCMEvent.AlarmManagerBroadcastReceiver;
import com.quarafen.pcgeneration.BCCMEvent.BCCMCommentFragment;
import com.quarafen.pcgeneration.BCCMEvent.BCCMConversationFragment;
import com.quarafen.pcgeneration.BCCMEvent.ConversationImageActivity;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.ConversationsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.LikeDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;
import com.quarafen.pcgeneration.RetrofitAPI.API;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ConversationAdapter extends BaseAdapter {
    /**
     * Row backgrounds alternate by position modulo the array length: rows 0, 2 and 4 get the first
     * color, rows 1 and 3 the second.
     */
    private String[] colors = {"#1b324b", "#8196b1"};
    Activity context;
    List<ConversationsDB> ConvdataList;
    String userId;
    ProgressBarCircle progress;
    /**
     * Holds the row most recently bound and is overwritten on each getView call, so the click
     * listeners never read it and rely on view tags instead.
     */
    OptionGridViewHolder viewHolder;
    boolean isLeaderBoard, isSharing;

    InternetConnectionDetector icd;
    boolean called;
    String eveni_id;

    ThemesDB t;
    BCCMConversationFragment fragment;
    SessionManager sessionManager;
    private API api;

    /**
     * The list is stored by reference, so getCount, getItem and getView read the caller's list
     * live, and changes show after notifyDataSetChanged.
     */
    public ConversationAdapter(Activity context, List<ConversationsDB> ConvdataList, String userId,
                               ProgressBarCircle progress, BCCMConversationFragment fragment, ThemesDB t, String eveni_id, boolean isLeaderBoard, boolean isSharing) {
        this.context = context;
        this.ConvdataList = ConvdataList;
        this.userId = userId;
        this.progress = progress;
        this.eveni_id = eveni_id;
        this.fragment = fragment;
        this.isLeaderBoard = isLeaderBoard;
        this.isSharing = isSharing;
        this.t = t;
        icd = new InternetConnectionDetector(context);
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return ConvdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return ConvdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Long likeCount;
    CleverTapAPI ct;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.conversation_item, null);
            viewHolder = new OptionGridViewHolder(v);
            // With a non-empty auth token and key, the like goes straight through. Otherwise, if
            // any EventsDB row for this event has login_at "Before Interaction", the fragment's
            // popup is shown instead. With no such row, the like still proceeds.
            viewHolder.like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<EventsDB> lis = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", eveni_id);
                    Log.e("In QNA::", "Not Logged In");
                    Log.e("In QNA::", "Size of Before Interaction" + lis.size());
                    if (!sessionManager.getAuthenticationToken().isEmpty() && !sessionManager.getKEY().isEmpty()) {
                        performAction(v);
                    } else {
                        List<EventsDB> list = EventsDB.find(EventsDB.class, "login_at=? AND p_id=?", "Before Interaction", eveni_id);
                        Log.e("In QNA::", "Not Logged In");
                        Log.e("In QNA::", "Size of Before Interaction" + list.size());
                        if (list.size() > 0) {
                            fragment.showPopUp(context, "Adapter");
                        } else {
                            performAction(v);
                        }

                    }
                }
            });


            viewHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer position set further down on every bind, so a
                    // recycled view acts on the row it currently shows.
                    int getPosition = (Integer) v.getTag();
                    // Getting the Model object from data list
                    ConversationsDB item = ConvdataList.get(getPosition);
                    if (icd.isConnectingToInternet()) {
                        fragment.shareData(item);
                    } else {
                        // Offline, nothing is shared and only a warning dialog appears; its
                        // confirm button just dismisses it.
                        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText("No Internet Connection")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                    }
                                }).setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                                .show();
                    }
                }
            });
            viewHolder.comments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int getPosition = (Integer) v.getTag();

                    // Passes the conversation's ConvId as "id", the row id as "main_id", and its
                    // like count and liked flag. It then replaces the fragmentLayout container and
                    // adds the swap to the "BCCMComments" back stack entry, so Back returns to the
                    // list.
                    Fragment fragment = new BCCMCommentFragment();
                    Bundle b = new Bundle();
                    String Id = ConvdataList.get(getPosition).ConvId.toString();
                    b.putString("id", Id);
                    b.putString("main_id", "" + ConvdataList.get(getPosition).id);
                    b.putString("likecount", ConvdataList.get(getPosition).likeCount);
                    b.putBoolean("liked", ConvdataList.get(getPosition).liked);
                    fragment.setArguments(b);
                    FragmentManager manager = context.getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("BCCMComments").commit();
                }
            });

            // The holder is the view's default tag and is read back when the view is recycled; the
            // keyed tags keep the like, comments and share views reachable from the row.
            v.setTag(viewHolder);

            v.setTag(R.id.imageView4, viewHolder.like);
            v.setTag(R.id.comments, viewHolder.comments);
            v.setTag(R.id.share, viewHolder.share);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        // Must run on every bind, not only on inflate, because the listeners above were attached
        // once and read the position from these tags.
        viewHolder.like.setTag(position);
        viewHolder.comments.setTag(position);
        viewHolder.share.setTag(position);
        int colorPos = position % colors.length;
        v.setBackgroundColor(Color.parseColor(colors[colorPos]));

        // Only the final row shows viewLast. The else branch hides it again when a view that was
        // the last row is reused higher up.
        if (position == ConvdataList.size() - 1) {
            viewHolder.viewLast.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewLast.setVisibility(View.GONE);
        }

        final ConversationsDB data = ConvdataList.get(position);

        // The image area is shown only for a non-empty URL that does not contain "missing.png"; an
        // empty URL or one naming that file hides it.
        if (!data.image_url.equals("")) {
            if(data.image_url.contains("missing.png")){
                viewHolder.imageLay.setVisibility(View.GONE);
            }
            else{
                viewHolder.imageLay.setVisibility(View.VISIBLE);
                Picasso.with(context).load(data.image_url).into(viewHolder.image);
            }

        } else {
            viewHolder.imageLay.setVisibility(View.GONE);
        }

        // The star drawable follows the liked flag, while performAction also swaps it at once on
        // tap before the list refreshes.
        if (data.liked) {

            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.star_convo_filled, viewHolder.like, CommonData.noPlaceholder());

        } else {
            CommonData.initUiv(context).displayImage("drawable://" + R.drawable.star_convo_deselcted, viewHolder.like, CommonData.noPlaceholder());

        }
        if (isSharing) {
            viewHolder.share.setVisibility(View.VISIBLE);
        } else {
            viewHolder.share.setVisibility(View.GONE);
        }

        viewHolder.username.setText(data.user_name);
        viewHolder.compnyname.setText(data.company_name);

        // The count is shown only when present and non-zero: "5" shows 5, while null or "0" leaves
        // the label blank.
        if (data.likeCount != null && Integer.parseInt(data.likeCount) != 0 && !data.likeCount.equalsIgnoreCase("0"))
            viewHolder.like_count.setText(data.likeCount + "");
        else
            viewHolder.like_count.setText("");

        // A comment count of null, the text "null" or zero leaves the label blank; for example,
        // "3" shows 3.
        if (data.comment_count != null && !data.comment_count.equalsIgnoreCase("null") && Integer.parseInt(data.comment_count) != 0)
            viewHolder.comment_count.setText(data.comment_count + "");
        else
            viewHolder.comment_count.setText("");

        viewHolder.description.setText(data.decription);

        // Unlike the other listeners, this one is set on every bind because it captures this row's
        // data directly.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ConversationImageActivity.class);
                i.putExtra("imageUrl", data.image_url);
                i.putExtra("type", "url");
                context.startActivity(i);

            }
        });
        return v;
    }

    /**
     * v is the tapped star, and its tag gives the row. The count is parsed from the item's
     * likeCount, moved by one, and written back as text to the list item and, when found, to its
     * stored ConversationsDB row.
     */
    private void performAction(View v) {
        int getPosition = (Integer) v.getTag();
        // Getting the Model object from data list
        ConversationsDB item = ConvdataList.get(getPosition);

        int c = (Integer.parseInt(item.likeCount));

        // The progress indicator is shown during the local update and hidden at the end of either
        // branch.
        progress.setVisibility(View.VISIBLE);

        if (item.liked) {

            Log.e("Like Id:: ", "Found " + item.likeId);

            // LikeDB rows are looked up by ConvId, not by likeId. Unliking marks the first match
            // not yet deleted as deleted instead of removing it.
            List<LikeDB> list = LikeDB.find(LikeDB.class, "like_id=? AND deleted=?", item.ConvId, "false");
            System.out.println("@LIST ----------- " + list);

            if (list != null && list.size() > 0) {
                LikeDB like = LikeDB.findById(LikeDB.class, list.get(0).id);
                like.deleted = "true";
                like.save();
            }

            // Unliking at 4 likes gives "3"; if the stored row is not found, only the in-memory
            // item changes.
            c--;
            item.likeCount = c + "";
            item.liked = false;
            ConversationsDB cDb = ConversationsDB.findById(ConversationsDB.class, item.id);
            if (cDb != null) {
                cDb.likeCount = c + "";
                cDb.liked = false;
                cDb.save();
            }

            ((ImageView) v).setImageResource(R.drawable.star_convo_deselcted);

            Toast.makeText(context, "You unliked this.", Toast.LENGTH_SHORT).show();

            progress.setVisibility(View.GONE);

        } else {

            // Liking at 4 likes gives "5". The stored row is fetched here but saved only after the
            // new LikeDB row exists, so that row's id can be copied into it.
            c++;
            item.likeCount = c + "";
            item.liked = true;
            ConversationsDB cDb = ConversationsDB.findById(ConversationsDB.class, item.id);

            ((ImageView) v).setImageResource(R.drawable.star_convo_filled);

            Toast.makeText(context, "You liked this.", Toast.LENGTH_SHORT).show();
            if (isLeaderBoard) {
                // The leaderboard toast always states a fixed 2 points.
                Toast.makeText(context, "You earned " + 2 + " points", Toast.LENGTH_SHORT).show();
            }

            // Update Local Like DB
            Log.e("Size of Like:", "Before -- " + LikeDB.count(LikeDB.class, null, null));
            // Adds a like keyed by ConvId with type "Conversation", the current user, status
            // "Pending" and deleted "false".
            LikeDB db = new LikeDB(item.ConvId, "Conversation", sessionManager.getUserId(), "Pending", "false");
            db.save();
            Log.e("Like:", "Saved");
            Log.e("Size of Like:", "After -- " + LikeDB.count(LikeDB.class, null, null));

            // Fetches every LikeDB row with this ConvId, and the first one's id becomes the
            // likeId. The list holds at least the row just saved.
            List<LikeDB> d = LikeDB.find(LikeDB.class, "like_id=?", item.ConvId);

            if (cDb != null) {

                item.likeId = d.get(0).id;
                cDb.likeId = d.get(0).id;
                cDb.likeCount = c + "";
                cDb.liked = true;
                cDb.save();
            }

            progress.setVisibility(View.GONE);
        }

        try {
            // notifyDataSetChanged runs on the UI thread so the visible rows rebind with the new
            // count and star.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Any exception from resetting the alarm is printed and ignored, leaving the recorded
            // like in place.
            AlarmManagerBroadcastReceiver.resetAlarm(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; the star is imageView4, and
     * the counts are likeid and commentid.
     */
    class OptionGridViewHolder {
        TextView username, compnyname, description, like_count, comment_count;
        ImageView like, comments, share, image;
        RelativeLayout imageLay;
        View viewLast;

        OptionGridViewHolder(View base) {
            comments = (ImageView) base.findViewById(R.id.comments);
            share = (ImageView) base.findViewById(R.id.share);
            image = (ImageView) base.findViewById(R.id.image);
            imageLay = (RelativeLayout) base.findViewById(R.id.imageLay);
            username = (TextView) base.findViewById(R.id.username);
            compnyname = (TextView) base.findViewById(R.id.compnyname);
            description = (TextView) base.findViewById(R.id.description);
            like_count = (TextView) base.findViewById(R.id.likeid);
            comment_count = (TextView) base.findViewById(R.id.commentid);
            like = (ImageView) base.findViewById(R.id.imageView4);
            viewLast = base.findViewById(R.id.viewLast);
        }
    }
}
