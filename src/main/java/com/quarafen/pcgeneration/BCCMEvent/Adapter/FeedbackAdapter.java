/*
 * Turns a list of FeedbacksDB questions into list rows and writes the user's replies straight back
 * into those same objects. For each row, getView picks one of three layouts from option_type: a
 * radio group, a set of check boxes, or a text field alone. It shows only the options whose text
 * is not empty. Listeners are attached once per inflated row and find their item through a
 * position tag that every bind refreshes, so a recycled row writes to the question it currently
 * shows. While getView restores saved check-box and text state, the binding flag is raised so
 * those restores do not feed back into the answers. A radio reply is stored as a single option key
 * such as option3, and a check-box reply as a comma-separated list of keys.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarafen.pcgeneration.BCCMEvent.EditProfileFragment;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.DataBase.FeedbacksDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    Context context;
    int count = 0;
    /**
     * Holds the row bound most recently. getView overwrites it on every call, and none of the
     * listeners read it, so it carries no state from one row to the next.
     */
    OptionGridViewHolder viewHolder;
    List<FeedbacksDB> feedbackdataList;
    /**
     * Color string passed to Color.parseColor for every coloured view on each bind. It must be in
     * a form that method accepts, such as #RRGGBB, or getView throws IllegalArgumentException.
     */
    String color;
    /**
     * True only from just before the saved text and check states are restored until the end of the
     * layout branches. setAnswer and the text watcher return early while it is set, so changes
     * made by code are not stored as user input.
     */
    private boolean binding;

    /**
     * Keeps the caller's list object itself, so the answers written by the listeners land in the
     * caller's FeedbacksDB items.
     */
    public FeedbackAdapter(Context context, List<FeedbacksDB> feedbackdataList, String color) {
        this.context = context;
        this.feedbackdataList = feedbackdataList;
        this.color = color;
    }

    @Override
    public int getCount() {
        return feedbackdataList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbackdataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets listeners. A recycled row keeps the listeners it
        // already has, and only its tags and contents are rebound below.
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters on the root of the XML are not
            // resolved against the list.
            v = inflater.inflate(R.layout.feedback_item, null);
            viewHolder = new OptionGridViewHolder(v);

            // Maps the checked button id to its key, for example radio4 to option4, and replaces
            // the whole answer with it. It does not look at binding, so the clearCheck and check
            // calls in getView also reach it. clearCheck reports an id that matches no case, so
            // the answer is left as it was.
            viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The group's tag is set to the current position before getView restores any
                    // state, so even calls fired during binding reach the right item.
                    int getPosition = (Integer) group.getTag();
                    FeedbacksDB item = feedbackdataList.get(getPosition);
                    switch (checkedId) {
                        case R.id.radio1:
                            item.answer = "option1";
                            break;
                        case R.id.radio2:
                            item.answer = "option2";
                            break;
                        case R.id.radio3:
                            item.answer = "option3";
                            break;
                        case R.id.radio4:
                            item.answer = "option4";
                            break;
                        case R.id.radio5:
                            item.answer = "option5";
                            break;
                        case R.id.radio6:
                            item.answer = "option6";
                            break;
                        case R.id.radio7:
                            item.answer = "option7";
                            break;
                        case R.id.radio8:
                            item.answer = "option8";
                            break;
                        case R.id.radio9:
                            item.answer = "option9";
                            break;
                        case R.id.radio10:
                            item.answer = "option10";
                            break;
                    }
                }
            });

            // Attached once per inflated row. The position is read from the tag on every edit, so
            // edits are written to the item bound at that moment.
            final EditText descriptionField = viewHolder.textView3;
            descriptionField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Skips the setText call in getView, so restoring a row's text is not written
                    // back into the item; for example, a null description is not turned into an
                    // empty string.
                    if (binding) {
                        return;
                    }
                    FeedbacksDB item = feedbackdataList.get((Integer) descriptionField.getTag());
                    // Appending an empty string turns the CharSequence into a String holding the
                    // current text.
                    item.descriptionText = s + "";
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            // Each of the ten boxes passes its own fixed key to setAnswer, which adds the key to
            // the comma-separated answer or removes it. setAnswer ignores these calls while
            // binding is set.
            viewHolder.check1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option1");
                }
            });

            viewHolder.check2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option2");
                }
            });

            viewHolder.check3.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option3");
                }
            });

            viewHolder.check4.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option4");
                }
            });

            viewHolder.check5.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option5");
                }
            });

            viewHolder.check6.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option6");
                }
            });

            viewHolder.check7.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option7");
                }
            });

            viewHolder.check8.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option8");
                }
            });

            viewHolder.check9.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option9");
                }
            });

            viewHolder.check10.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int getPosition = (Integer) buttonView.getTag();
                    setAnswer(isChecked, getPosition, "option10");
                }
            });

            // The holder stored in the default tag is what lets the else branch reuse the views
            // already looked up.
            v.setTag(viewHolder);
            // Keyed tags store each control under its own view id. View.setTag(int, Object)
            // requires the key to be a resource id, and these R.id values are.
            v.setTag(R.id.radiogroup1, viewHolder.rg);
            v.setTag(R.id.checkid1, viewHolder.check1);
            v.setTag(R.id.checkid2, viewHolder.check2);
            v.setTag(R.id.checkid3, viewHolder.check3);
            v.setTag(R.id.checkid4, viewHolder.check4);
            v.setTag(R.id.checkid5, viewHolder.check5);
            v.setTag(R.id.checkid6, viewHolder.check6);
            v.setTag(R.id.checkid7, viewHolder.check7);
            v.setTag(R.id.checkid8, viewHolder.check8);
            v.setTag(R.id.checkid9, viewHolder.check9);
            v.setTag(R.id.checkid10, viewHolder.check10);
            v.setTag(R.id.textView3, viewHolder.textView3);
        } else {
            // Recycled row: its listeners are already in place, so only the tags and state below
            // change.
            viewHolder = (OptionGridViewHolder) v.getTag();
        }
        // Position tags are updated before anything below changes a control's state, because
        // listeners that fire during the restore look up their item through these tags.
        viewHolder.rg.setTag(position);
        viewHolder.check1.setTag(position);
        viewHolder.check2.setTag(position);
        viewHolder.check3.setTag(position);
        viewHolder.check4.setTag(position);
        viewHolder.check5.setTag(position);
        viewHolder.check6.setTag(position);
        viewHolder.check7.setTag(position);
        viewHolder.check8.setTag(position);
        viewHolder.check9.setTag(position);
        viewHolder.check10.setTag(position);
        viewHolder.textView3.setTag(position);
        // Raised before the text and check restores so setAnswer and the text watcher ignore them.
        binding = true;
        viewHolder.textView3.setText(feedbackdataList.get(position).descriptionText);

        // Shows the item's conut value followed by a dot, so 3 is shown as "3.".
        viewHolder.qnumber.setText(feedbackdataList.get(position).conut +".");
        // The text area is shown only when description is "true" in any letter case. The Textbox
        // branch below shows it regardless.
        if (feedbackdataList.get(position).description.equalsIgnoreCase("true")) {
            viewHolder.textLay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textLay.setVisibility(View.GONE);
        }
        // option_type is compared ignoring case, so "radio" and "RADIO" both select this layout.
        if (feedbackdataList.get(position).option_type.equalsIgnoreCase("Radio")) {
            viewHolder.LinCheck.setVisibility(View.GONE);
            viewHolder.LinRadio.setVisibility(View.VISIBLE);
            viewHolder.question1.setText(feedbackdataList.get(position).question);
            viewHolder.LinCheck.setVisibility(View.GONE);
            viewHolder.LinRadio.setVisibility(View.VISIBLE);
            viewHolder.question1.setText(feedbackdataList.get(position).question);
            // An empty option string hides its button. For example, a question whose option5 to
            // option10 are empty shows only radio1 to radio4.
            if (!feedbackdataList.get(position).option1.equals("")) {
                viewHolder.radio1.setVisibility(View.VISIBLE);
                viewHolder.radio1.setText(feedbackdataList.get(position).option1);
            } else {
                viewHolder.radio1.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option2.equals("")) {
                viewHolder.radio2.setVisibility(View.VISIBLE);
                viewHolder.radio2.setText(feedbackdataList.get(position).option2);
            } else {
                viewHolder.radio2.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option3.equals("")) {
                viewHolder.radio3.setVisibility(View.VISIBLE);
                viewHolder.radio3.setText(feedbackdataList.get(position).option3);
            } else {
                viewHolder.radio3.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option4.equals("")) {
                viewHolder.radio4.setVisibility(View.VISIBLE);
                viewHolder.radio4.setText(feedbackdataList.get(position).option4);
            } else {
                viewHolder.radio4.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option5.equals("")) {
                viewHolder.radio5.setVisibility(View.VISIBLE);
                viewHolder.radio5.setText(feedbackdataList.get(position).option5);
            } else {
                viewHolder.radio5.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option6.equals("")) {
                viewHolder.radio6.setVisibility(View.VISIBLE);
                viewHolder.radio6.setText(feedbackdataList.get(position).option6);
            } else {
                viewHolder.radio6.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option7.equals("")) {
                viewHolder.radio7.setVisibility(View.VISIBLE);
                viewHolder.radio7.setText(feedbackdataList.get(position).option7);
            } else {
                viewHolder.radio7.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option8.equals("")) {
                viewHolder.radio8.setVisibility(View.VISIBLE);
                viewHolder.radio8.setText(feedbackdataList.get(position).option8);
            } else {
                viewHolder.radio8.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option9.equals("")) {
                viewHolder.radio9.setVisibility(View.VISIBLE);
                viewHolder.radio9.setText(feedbackdataList.get(position).option9);
            } else {
                viewHolder.radio9.setVisibility(View.GONE);
            }
            if (!feedbackdataList.get(position).option10.equals("")) {
                viewHolder.radio10.setVisibility(View.VISIBLE);
                viewHolder.radio10.setText(feedbackdataList.get(position).option10);
            } else {
                viewHolder.radio10.setVisibility(View.GONE);
            }
            // Clears the group first, so a recycled row does not keep the previous question's
            // selection when this item has no answer.
            viewHolder.rg.clearCheck();
            int[] radioIds = {R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5,
                    R.id.radio6, R.id.radio7, R.id.radio8, R.id.radio9, R.id.radio10};
            // Restores the saved choice. With answer "option3", only i = 2 matches, so radio3 is
            // checked. Each check call also runs the radio listener, which rewrites the answer as
            // that single key.
            for (int i = 0; i < radioIds.length; i++) {
                if (isAnswered(feedbackdataList.get(position), "option" + (i + 1))) {
                    viewHolder.rg.check(radioIds[i]);
                }
            }
        } else if (feedbackdataList.get(position).option_type.equalsIgnoreCase("Checkbox")) {
            viewHolder.LinCheck.setVisibility(View.VISIBLE);
            viewHolder.LinRadio.setVisibility(View.GONE);
            viewHolder.question1.setText(feedbackdataList.get(position).question);
            viewHolder.question1.setText(feedbackdataList.get(position).question);
            if (!feedbackdataList.get(position).option1.equals("")) {
                viewHolder.check1.setVisibility(View.VISIBLE);
                viewHolder.check1.setText(feedbackdataList.get(position).option1);
            } else {
                viewHolder.check1.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option2.equals("")) {
                viewHolder.check2.setVisibility(View.VISIBLE);
                viewHolder.check2.setText(feedbackdataList.get(position).option2);
            } else {
                viewHolder.check2.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option3.equals("")) {
                viewHolder.check3.setVisibility(View.VISIBLE);
                viewHolder.check3.setText(feedbackdataList.get(position).option3);
            } else {
                viewHolder.check3.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option4.equals("")) {
                viewHolder.check4.setVisibility(View.VISIBLE);
                viewHolder.check4.setText(feedbackdataList.get(position).option4);
            } else {
                viewHolder.check4.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option5.equals("")) {
                viewHolder.check5.setVisibility(View.VISIBLE);
                viewHolder.check5.setText(feedbackdataList.get(position).option5);
            } else {
                viewHolder.check5.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option6.equals("")) {
                viewHolder.check6.setVisibility(View.VISIBLE);
                viewHolder.check6.setText(feedbackdataList.get(position).option6);
            } else {
                viewHolder.check6.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option7.equals("")) {
                viewHolder.check7.setVisibility(View.VISIBLE);
                viewHolder.check7.setText(feedbackdataList.get(position).option7);
            } else {
                viewHolder.check7.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option8.equals("")) {
                viewHolder.check8.setVisibility(View.VISIBLE);
                viewHolder.check8.setText(feedbackdataList.get(position).option8);
            } else {
                viewHolder.check8.setVisibility(View.GONE);
            }

            if (!feedbackdataList.get(position).option9.equals("")) {
                viewHolder.check9.setVisibility(View.VISIBLE);
                viewHolder.check9.setText(feedbackdataList.get(position).option9);
            } else {
                viewHolder.check9.setVisibility(View.GONE);
            }
            if (!feedbackdataList.get(position).option10.equals("")) {
                viewHolder.check10.setVisibility(View.VISIBLE);
                viewHolder.check10.setText(feedbackdataList.get(position).option10);
            } else {
                viewHolder.check10.setVisibility(View.GONE);
            }
            // With answer "option2,option5", only check2 and check5 end up ticked. The other boxes
            // are cleared, which also removes ticks left over from the recycled row's previous
            // question.
            viewHolder.check1.setChecked(isAnswered(feedbackdataList.get(position), "option1"));
            viewHolder.check2.setChecked(isAnswered(feedbackdataList.get(position), "option2"));
            viewHolder.check3.setChecked(isAnswered(feedbackdataList.get(position), "option3"));
            viewHolder.check4.setChecked(isAnswered(feedbackdataList.get(position), "option4"));
            viewHolder.check5.setChecked(isAnswered(feedbackdataList.get(position), "option5"));
            viewHolder.check6.setChecked(isAnswered(feedbackdataList.get(position), "option6"));
            viewHolder.check7.setChecked(isAnswered(feedbackdataList.get(position), "option7"));
            viewHolder.check8.setChecked(isAnswered(feedbackdataList.get(position), "option8"));
            viewHolder.check9.setChecked(isAnswered(feedbackdataList.get(position), "option9"));
            viewHolder.check10.setChecked(isAnswered(feedbackdataList.get(position), "option10"));
        } else if (feedbackdataList.get(position).option_type.equalsIgnoreCase("Textbox")) {
            viewHolder.LinCheck.setVisibility(View.GONE);
            viewHolder.LinRadio.setVisibility(View.GONE);
            viewHolder.textLay.setVisibility(View.VISIBLE);
            viewHolder.question1.setText(feedbackdataList.get(position).question);

        }
        // The restore is finished, so from here on the user's changes are stored again.
        binding = false;
        // The same color string is applied to the question, the number, the text field and all
        // twenty option controls, whether shown or hidden.
        viewHolder.question1.setTextColor(Color.parseColor(color));
        viewHolder.qnumber.setTextColor(Color.parseColor(color));
        viewHolder.textView3.setTextColor(Color.parseColor(color));

        viewHolder.radio1.setTextColor(Color.parseColor(color));
        viewHolder.radio2.setTextColor(Color.parseColor(color));
        viewHolder.radio3.setTextColor(Color.parseColor(color));
        viewHolder.radio4.setTextColor(Color.parseColor(color));
        viewHolder.radio5.setTextColor(Color.parseColor(color));
        viewHolder.radio6.setTextColor(Color.parseColor(color));
        viewHolder.radio7.setTextColor(Color.parseColor(color));
        viewHolder.radio8.setTextColor(Color.parseColor(color));
        viewHolder.radio9.setTextColor(Color.parseColor(color));
        viewHolder.radio10.setTextColor(Color.parseColor(color));

        viewHolder.check1.setTextColor(Color.parseColor(color));
        viewHolder.check2.setTextColor(Color.parseColor(color));
        viewHolder.check3.setTextColor(Color.parseColor(color));
        viewHolder.check4.setTextColor(Color.parseColor(color));
        viewHolder.check5.setTextColor(Color.parseColor(color));
        viewHolder.check6.setTextColor(Color.parseColor(color));
        viewHolder.check7.setTextColor(Color.parseColor(color));
        viewHolder.check8.setTextColor(Color.parseColor(color));
        viewHolder.check9.setTextColor(Color.parseColor(color));
        viewHolder.check10.setTextColor(Color.parseColor(color));

        // Hands the text field and the color string to EditProfileFragment.setedtcolor as the last
        // step before the row is returned.
        EditProfileFragment.setedtcolor(viewHolder.textView3,color);
        return v;
    }

    /**
     * Splits the answer on commas and compares each whole entry, ignoring case. With
     * "option1,option10", a query for option1 matches only the first entry and a query for
     * option10 only the second. A null answer counts as unanswered, and an empty answer gives a
     * single empty entry that matches nothing.
     */
    private boolean isAnswered(FeedbacksDB item, String option) {
        if (item.answer == null) {
            return false;
        }
        for (String entry : item.answer.split(",")) {
            if (entry.equalsIgnoreCase(option)) {
                return true;
            }
        }
        return false;
    }

    // Keeps item.answer as a comma-separated list of the checked options.
    private void setAnswer(boolean isChecked, int getPosition, String option) {
        // Calls made while getView restores check states stop here, so restored ticks are not
        // appended to the answer a second time.
        if (binding) {
            return;
        }
        FeedbacksDB item = feedbackdataList.get(getPosition);
        if (isChecked) {
            // item.answer must be non-null here. On an empty answer the key becomes the whole
            // answer; otherwise the key is appended, so "option2" plus option5 gives
            // "option2,option5".
            if (item.answer.equals("")) {

                item.answer = option ;
            } else {
                item.answer = item.answer + "," + option ;
            }
        } else {
            // contains is a substring test used only as a gate. The rebuild below compares whole
            // entries.
            if (item.answer.contains(option)) {
                // Rebuilds the answer without the entries equal to the key, keeping the others in
                // order. For example, removing option5 from "option2,option5,option7" gives
                // "option2,option7".
                if (item.answer.contains(",")) {
                    String[] list = item.answer.split(",");
                    int size = list.length;
                    item.answer = "";
                    for (int i = 0; i < size; i++) {
                        if (!list[i].equalsIgnoreCase(option)){
                            if (item.answer.equals("")) {
                                item.answer = list[i];
                            } else {
                                item.answer = item.answer + "," + list[i];
                            }
                        }
                    }
                } else {
                    item.answer = "";
                }
            }
        }

    }

    /**
     * Looks up a row's views by id once, when the row is inflated, so recycled rows reuse these
     * references instead of searching again.
     */
    class OptionGridViewHolder {
        ImageView logo;
        ProgressBarCircle progress;
        TextView date, header2, notes, question1,qnumber;
        EditText textView3;
        RadioGroup rg;
        RelativeLayout textLay;
        RadioButton radio1, radio2, radio3, radio4, radio5, radio6, radio7, radio8, radio9, radio10;
        String answer_id;
        LinearLayout LinRadio, LinCheck;
        CheckBox check1, check2, check3, check4, check5, check6, check7, check8, check9, check10;

        OptionGridViewHolder(View base) {
            logo = (ImageView) base.findViewById(R.id.logo);
            question1 = (TextView) base.findViewById(R.id.qustion1);
            qnumber = (TextView) base.findViewById(R.id.qustion_number);
            textView3 = (EditText) base.findViewById(R.id.textView3);
            rg = (RadioGroup) base.findViewById(R.id.radiogroup1);
            progress = (ProgressBarCircle) base.findViewById(R.id.progress);
            LinCheck = (LinearLayout) base.findViewById(R.id.linmainCheckbox);
            LinRadio = (LinearLayout) base.findViewById(R.id.linmainRadio);
            textLay = (RelativeLayout) base.findViewById(R.id.textLay);
            radio1 = (RadioButton) base.findViewById(R.id.radio1);
            radio2 = (RadioButton) base.findViewById(R.id.radio2);
            radio3 = (RadioButton) base.findViewById(R.id.radio3);
            radio4 = (RadioButton) base.findViewById(R.id.radio4);
            radio5 = (RadioButton) base.findViewById(R.id.radio5);
            radio6 = (RadioButton) base.findViewById(R.id.radio6);
            radio7 = (RadioButton) base.findViewById(R.id.radio7);
            radio8 = (RadioButton) base.findViewById(R.id.radio8);
            radio9 = (RadioButton) base.findViewById(R.id.radio9);
            radio10 = (RadioButton) base.findViewById(R.id.radio10);
            check1 = (CheckBox) base.findViewById(R.id.checkid1);
            check2 = (CheckBox) base.findViewById(R.id.checkid2);
            check3 = (CheckBox) base.findViewById(R.id.checkid3);
            check4 = (CheckBox) base.findViewById(R.id.checkid4);
            check5 = (CheckBox) base.findViewById(R.id.checkid5);
            check6 = (CheckBox) base.findViewById(R.id.checkid6);
            check7 = (CheckBox) base.findViewById(R.id.checkid7);
            check8 = (CheckBox) base.findViewById(R.id.checkid8);
            check9 = (CheckBox) base.findViewById(R.id.checkid9);
            check10 = (CheckBox) base.findViewById(R.id.checkid10);
        }


    }
}
