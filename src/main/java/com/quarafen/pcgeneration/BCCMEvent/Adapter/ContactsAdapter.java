/*
 * Lists contacts with their introduction, name, email and mobile, tinting the texts and a divider
 * view with the caller's colour. Tapping the email text opens a chooser for sending mail to that
 * contact. The click listener is attached once per inflated row. It finds the tapped contact by
 * reading the position that every bind stores in the email view's tag, so a reused row always
 * addresses the contact it currently shows.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarafen.pcgeneration.DataBase.ContactsDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {
    Context context;
    String  color;
    OptionGridViewHolder viewHolder;
   List<ContactsDB> contactsList;

    public ContactsAdapter(Context context, List<ContactsDB> SpeakerList, String color) {

        this.context = context;
        this.contactsList = SpeakerList;
        this.color = color;
    }

    public int getCount() {
        return contactsList.size();
    }

    public Object getItem(int arg0) {
        return contactsList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, View arg1, ViewGroup arg2) {
        View v = arg1;


        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.contacts_item, null);
            viewHolder = new OptionGridViewHolder(v);
            // The listener is created only with a new row and stays on it through reuse, which is
            // why it reads the position from the tag instead of capturing it.
            viewHolder.email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here v is the tapped email view, not the row, and its tag holds the Integer
                    // that the latest bind stored.
                    int getPosition = (Integer) v.getTag();
                    Intent send = new Intent(android.content.Intent.ACTION_SEND);
                    Log.e("EmailAddress","" + contactsList.get(getPosition).email);

                    String email = contactsList.get(getPosition).email;
                    // EXTRA_EMAIL takes an array of addresses; this one holds only the tapped
                    // contact's email.
                    String aEmailList[] = {""+email};
                    send.putExtra(Intent.EXTRA_EMAIL,aEmailList);
                    send.setType("text/html");
                    context.startActivity(Intent.createChooser(send, "Send email using"));
                }
            });
            v.setTag(viewHolder);
            // The email view is also stored under a keyed tag; the holder stays in the plain tag,
            // which is the one the reuse branch reads back.
            v.setTag(R.id.radiogroup1, viewHolder.email);
        } else {
            viewHolder = (OptionGridViewHolder) v.getTag();
        }

        // This must run on every bind, before any tap, so the listener acts on the row's current
        // contact.
        viewHolder.email.setTag(position);
        viewHolder.intro.setText((contactsList.get(position).introduction));
        viewHolder.name.setText((contactsList.get(position).name));
        viewHolder.email.setText((contactsList.get(position).email));
        viewHolder.mobile.setTextColor(Color.parseColor(color));
        // An empty mobile shows blank text; otherwise it is prefixed, so "12345" shows as "Mobile
        // 12345". The field must be non-null.
        if(contactsList.get(position).mobile.equals("")) {
            viewHolder.mobile.setText("");
        }else{
            viewHolder.mobile.setText("Mobile " + contactsList.get(position).mobile);
        }
        viewHolder.email.setTextColor(Color.parseColor(color));
        viewHolder.name.setTextColor(Color.parseColor(color));
        viewHolder.intro.setTextColor(Color.parseColor(color));
        // The divider takes the same colour as the texts, so an invalid colour string fails for
        // the whole row.
        viewHolder.view1.setBackgroundColor(Color.parseColor(color));
        return v;
    }


    class OptionGridViewHolder {
        TextView intro,name,email,mobile;
        View view1;
        OptionGridViewHolder(View base) {
            intro = (TextView) base.findViewById(R.id.intro);
            name = (TextView) base.findViewById(R.id.name);
            email = (TextView) base.findViewById(R.id.email);
            mobile = (TextView) base.findViewById(R.id.mobile);
            view1=base.findViewById(R.id.view1);
        }
    }
}
