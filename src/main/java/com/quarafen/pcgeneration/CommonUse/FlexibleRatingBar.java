/*
 * A RatingBar whose three constructors only pass their arguments on, so it behaves as a plain
 * RatingBar from code or from layout XML.
 */
package com.quarafen.pcgeneration.CommonUse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class FlexibleRatingBar extends RatingBar {

    public FlexibleRatingBar(Context context) {
        super(context);
    }

    public FlexibleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
