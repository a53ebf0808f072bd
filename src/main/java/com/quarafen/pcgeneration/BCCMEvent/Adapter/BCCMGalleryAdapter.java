/*
 * Binds a gallery of images loaded through Picasso from each Image's image_url, with a progress
 * spinner over each cell. The holder is kept as the row's tag so recycled cells reuse their logo
 * and progress views. When a load finishes, with or without success, the callback hides that
 * cell's spinner.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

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

/**
 * Adapter Used to display BCCM Gallery List.
 */
public class BCCMGalleryAdapter extends BaseAdapter {

    Context context;
    /**
     * Reassigned by each getView call; the callback uses the final local copy instead, because
     * this field may point at another row by the time the load ends.
     */
    OptionGridViewHolder viewHolder;
    List<Image> images;

    public BCCMGalleryAdapter(Context context, List<Image> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.bccm_gallery_item, null);
            viewHolder = new OptionGridViewHolder(v);
            v.setTag(viewHolder);
        } else
            viewHolder = (OptionGridViewHolder) v.getTag();

        // The load finishes later, so keep this row's holder for the callback
        final OptionGridViewHolder holder = viewHolder;
        // The image is loaded into the cell's logo view, and the callback then reports when that
        // load has ended.
        Picasso.with(context).load(images.get(position).image_url).into(holder.logo, new Callback() {
            @Override
            public void onSuccess() {
                holder.progress.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // Hiding the spinner on error too keeps a failed image from leaving a spinner that
                // never stops.
                holder.progress.setVisibility(View.GONE);
            }
        });
        return v;
    }

    /**
     * Holds the image view and its spinner for one cell.
     */
    class OptionGridViewHolder {
        ImageView logo;
        ProgressBarCircle progress;

        OptionGridViewHolder(View base) {
            logo = (ImageView) base.findViewById(R.id.logo);
            progress = (ProgressBarCircle) base.findViewById(R.id.progress);
        }
    }
}
