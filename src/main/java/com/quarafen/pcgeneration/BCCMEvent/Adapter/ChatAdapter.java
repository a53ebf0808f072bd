/*
 * Binds chat messages to list rows, showing each message in the "my message" bubble when its
 * sender id equals the given user id, and otherwise in the other bubble, and hiding whichever one
 * is unused. Each bubble's top margin depends on whether the previous message came from the same
 * side, so a change of speaker opens a wider gap. When the last constructor flag is set, the last
 * message slides up once. isDone then stops any later bind from repeating that animation for as
 * long as the adapter lives.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.APIModel.Chat;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
    Context context;
    OptionGridViewHolder viewHolder;

    List<Chat> chatsList;
    String color;
    String userId;
    /**
     * isA turns on the slide-up for the last row; isDone records that the slide-up has already
     * played.
     */
    boolean isA,isDone=false;

    public ChatAdapter(Context context, List<Chat> contactsList, String color,String userId,boolean a) {

        this.context = context;
        this.chatsList = contactsList;
        this.color = color;
        this.userId = userId;
        this.isA = a;
        this.isDone = false;
    }

    public int getCount() {
        return chatsList.size();
    }

    public Object getItem(int arg0) {
        return chatsList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, View arg1, ViewGroup arg2) {
        View v = arg1;


        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.mailbox_chat_row, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "font/Helvetica.otf");
        viewHolder.myMsg.setTypeface(bold);
        viewHolder.otherMsg.setTypeface(bold);
        viewHolder.myMsg.setTextColor(Color.parseColor(color));
        viewHolder.otherMsg.setTextColor(Color.parseColor(color));
        Chat db = chatsList.get(position);
        Animation animSlideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up);

        // A null userId makes equals return false, so every message is then shown as coming from
        // someone else; sender_id itself must not be null.
        if(db.sender_id.equals(userId))
        {
            viewHolder.otherMsg.setVisibility(View.GONE);
            viewHolder.myMsg.setVisibility(View.VISIBLE);
            viewHolder.myMsg.setText(db.message);
            // Own messages get a 25-pixel top margin after a message from someone else, and 5
            // pixels after one of their own or at the top of the list. Gravity 5 is Gravity.RIGHT.
            if (position  > 0) {

                if (chatsList.get(position - 1).sender_id.equals(userId)){
                    decideTopMargin(viewHolder.myMsg, 5,5,"L");

                } else {
                    // other Msg
                    decideTopMargin(viewHolder.myMsg, 25,5,"L");

                }
            } else {
                //Top msg
                decideTopMargin(viewHolder.myMsg, 5,5,"L");
            }
            // The single & evaluates all three operands. The check holds only when the last
            // position is bound while isA is true and nothing has played yet; for example, with 10
            // messages, the first bind of position 9 animates and later binds do not.
            if ((position == chatsList.size()-1) & isA & (!(isDone))) {
                viewHolder.myMsg.startAnimation(animSlideUp);
                isDone = true;
            }
        }
        else
        {
            viewHolder.myMsg.setVisibility(View.GONE);
            viewHolder.otherMsg.setVisibility(View.VISIBLE);
            viewHolder.otherMsg.setText(db.message);
            // Others' messages use the reverse rule: 25 pixels when the previous message was the
            // user's, 5 otherwise. Gravity 3 is Gravity.LEFT.
            if (position > 0){

                if (chatsList.get(position - 1).sender_id.equals(userId)){
                decideTopMargin(viewHolder.otherMsg, 25,3,"R");
                } else {
                    decideTopMargin(viewHolder.otherMsg, 5, 3, "R");
                }
            }
            else
                {
                decideTopMargin(viewHolder.otherMsg, 5,3,"R");
             }
                if ((position == chatsList.size() - 1) & isA & (!(isDone))) {
                    viewHolder.otherMsg.startAnimation(animSlideUp);
                    isDone = true;
                }

        }


        return v;
    }


    /**
     * Builds new wrap-content params on each call, so no margin is left over from an earlier bind
     * of a reused row. "R" in any case puts the 50-pixel side indent on the right, and any other
     * value puts it on the left. Margins are in pixels.
     */
    private void decideTopMargin(TextView t,int margintop,int grav,String LR)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(LR.equalsIgnoreCase("R")) {
            params.setMargins(0, margintop, 50, 0);
        }
        else
        {
            params.setMargins(50, margintop, 0, 0);
        }
        params.gravity= grav;
        t.setLayoutParams(params);
    }
    class OptionGridViewHolder {
        TextView myMsg,otherMsg;
        OptionGridViewHolder(View base) {
            myMsg = (TextView) base.findViewById(R.id.myMsg);
            otherMsg = (TextView) base.findViewById(R.id.otherMsg);
        }
    }
}
