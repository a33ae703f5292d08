package com.smart.selector.utility;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view that an Animation updates.
 */
public class GestureImageView extends ImageView {

    public GestureImageView(Context context) {
        super(context);
    }
}
