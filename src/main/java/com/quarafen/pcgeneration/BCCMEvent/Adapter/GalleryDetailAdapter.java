/*
 * Shows a list of Image items as rows, each of which loads the item's image_url into an image view
 * with Picasso. A circular progress view on the row stays visible until that load succeeds or
 * fails.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarafen.pcgeneration.BCCMEvent.Model.Image;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryDetailAdapter extends BaseAdapter {
            public Activity activity;

            private List<Image> dataList;
            /**
             * Overwritten by every getView call, so after a bind these point only at the most
             * recent row.
             */
            ImageView logo;
            ProgressBarCircle progress;

    public GalleryDetailAdapter(List<Image> dataList, Activity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }

    @Override
    public int getCount() {
            return dataList.size();
    }

    @Override
    public Object getItem(int position) {
            return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated on every call and convertView is not used, so each row gets
            // its own views and starts its own image load.
            View rowView = inflater.inflate(R.layout.bcccm_gallery_detail_item, parent, false);
            logo = (ImageView) rowView.findViewById(R.id.logo);
            progress = (ProgressBarCircle) rowView.findViewById(R.id.progress);
            // The callback uses this final local instead of the field, so it hides this row's
            // progress view even after later getView calls have pointed the field at another row.
            // Both success and error hide it.
            final ProgressBarCircle rowProgress = progress;
            Picasso.with(activity).load(dataList.get(position).image_url).into(logo, new Callback() {

                @Override
                public void onSuccess() {
                        rowProgress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                        rowProgress.setVisibility(View.GONE);
                }
            });
            return rowView;
    }
}
