/*
 * Shows a caller-supplied list of resolved activities in a grid, one recycled cell per entry. The
 * PackageManager is fetched once in the constructor and reused for every bind. getItem hands back
 * the ResolveInfo itself, so a click handler can read which app was picked; item ids are just
 * positions.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarafen.pcgeneration.R;

import java.util.List;

/**
 * Grid adapter of share targets: each cell shows the target app's icon and label.
 */
public class SocialAdapter11 extends BaseAdapter {

    Context context;
    List<ResolveInfo> targets;
    PackageManager pm;

    public SocialAdapter11(Context context, List<ResolveInfo> targets) {
        this.context = context;
        this.targets = targets;
        pm = context.getPackageManager();
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public Object getItem(int position) {
        return targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        SocialViewHolder viewHolder;
        // The icon and label views are inflated and cached only for a new cell; a recycled cell
        // brings its holder along in its tag.
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.social_item, parent, false);
            viewHolder = new SocialViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (SocialViewHolder) v.getTag();
        }
        ResolveInfo info = targets.get(position);
        // The icon and label are loaded from the PackageManager on every bind rather than cached,
        // so they follow the installed app.
        viewHolder.icon.setImageDrawable(info.loadIcon(pm));
        viewHolder.label.setText(info.loadLabel(pm));
        return v;
    }

    class SocialViewHolder {
        ImageView icon;
        TextView label;

        SocialViewHolder(View base) {
            icon = (ImageView) base.findViewById(R.id.social_icon);
            label = (TextView) base.findViewById(R.id.social_label);
        }
    }
}
