/*
 * Builds each page as a fresh ImageView when the pager asks for it and removes it again when the
 * pager drops that page. The page view itself is the key object the pager tracks.
 */
package com.quarafen.pcgeneration.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarafen.pcgeneration.BCCMEvent.Model.Image;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pager of gallery images, one full-size image per page, loaded from each image's URL.
 */
public class ViewPagerAdapter extends PagerAdapter {

    Context context;
    List<Image> images;
    ViewPager pager;

    public ViewPagerAdapter(Context context, List<Image> images, ViewPager pager) {
        this.context = context;
        this.images = images;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the very view it added to
        // the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Picasso loads asynchronously, so the page is added empty and fills in when the image
        // arrives.
        Picasso.with(context).load(images.get(position).image_url).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
