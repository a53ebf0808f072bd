// Stand-in for Google Play Services maps (com.google.android.gms.maps.MapView): no tiles, it draws the markers' titles and the camera target as text.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Draws marker titles (or positions, when a marker has no title) and the camera target as centred
 * text, where the Google Maps MapView renders map tiles.
 */
public class MapView extends FrameLayout {

    final GoogleMap map = new GoogleMap(this);
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean created, resumed, destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        destroyed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    /**
     * Does nothing in this stub, while the Google Maps MapView passes the call on to its map.
     */
    public void onLowMemory() {
    }

    public GoogleMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = paint.getTextSize() * 1.4f;
        float y = getHeight() / 2f - line * map.markers.size() / 2f;
        for (MarkerOptions marker : map.markers) {
            String text = marker.getTitle() != null ? marker.getTitle() : String.valueOf(marker.getPosition());
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y, paint);
            y += line;
        }
        if (map.camera != null && map.camera.target != null) {
            String text = map.camera.target.latitude + ", " + map.camera.target.longitude + " (zoom " + map.camera.zoom + ")";
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, getHeight() - line, paint);
        }
    }
}
