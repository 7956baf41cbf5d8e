/*
 * Builds a single text view from getMessage, which subclasses override, and closes the screen on a
 * tap.
 */
package com.evrodex.cubeofatlantis.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the "Message" extra, in the "FontSize" extra's size if given; a tap closes it. */
public class MessageActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getMessage());
        String size = getIntent().getStringExtra("FontSize");
        if (size != null)
        {
            // The size arrives as a string; one that isn't a number throws NumberFormatException
            // here.
            text.setTextSize(Float.parseFloat(size));
        }
        text.setOnClickListener(view -> finish());
        setContentView(text);
    }

    protected String getMessage()
    {
        return getIntent().getStringExtra("Message");
    }
}
