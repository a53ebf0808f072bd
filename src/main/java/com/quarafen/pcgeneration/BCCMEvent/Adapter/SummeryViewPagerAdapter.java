/*
 * Creates one centre-cropped ImageView per highlight as the pager needs it and removes it on
 * destroy; the returned view is the page key and is matched by identity. Each page's image source
 * is resolved from the row's URL field before it is shown through the CommonData image loader.
 */
package com.quarafen.pcgeneration.BCCMEvent.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.DataBase.HighlightsImageDB;

import java.util.List;

/**
 * Pager of an event's highlight images. highlight_image_url is the file saved under the session
 * path at sync time (or a URL); an empty one leaves its page blank.
 */
public class SummeryViewPagerAdapter extends PagerAdapter {

    Context context;
    List<HighlightsImageDB> highlights;
    SessionManager sessionManager;

    public SummeryViewPagerAdapter(Context context, List<HighlightsImageDB> highlights) {
        this.context = context;
        this.highlights = highlights;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return highlights.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String image = highlights.get(position).highlight_image_url;
        // An empty page is still added and returned, so the pager's page count and page keys stay
        // consistent.
        if (image != null && !image.equals("")) {
            String uri = image.startsWith("http") ? image : "file://" + Uri.parse(sessionManager.getPATH() + image);
            CommonData.initUiv(context).displayImage(uri, imageView, CommonData.noPlaceholder());
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
