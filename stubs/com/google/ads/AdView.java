// Stand-in for the ad SDK: no ad server exists, so the banner shows a plain "Ad" and reports that none came.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends TextView implements a
{
    private b listener;

    /**
     * Ignores the size and publisher ID, which the SDK's banner uses to size itself and fetch ads.
     */
    public AdView(Activity activity, f size, String publisherId)
    {
        super(activity);
        setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void a(b listener)
    {
        this.listener = listener;
    }

    @Override
    public void a(c request)
    {
        if (listener != null)
        {
            listener.a(this, d.NETWORK_ERROR);
        }
    }
}
