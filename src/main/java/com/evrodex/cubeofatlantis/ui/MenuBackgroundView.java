/*
 * Stretches the menu background over the whole view without keeping its aspect. release drops the
 * image to free its memory, and reset has to run before the view is shown again.
 */
package com.evrodex.cubeofatlantis.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrodex.cubeofatlantisfull.R;

/** The menu background image, over the whole view. */
public class MenuBackgroundView extends ImageView
{
    public MenuBackgroundView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    /** Loads the image again. */
    public void reset()
    {
        setImageResource(R.drawable.menubackground);
    }

    /** Frees the image. */
    public void release()
    {
        setImageDrawable(null);
    }
}
