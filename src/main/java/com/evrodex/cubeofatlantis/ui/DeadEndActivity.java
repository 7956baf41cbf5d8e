/*
 * Shows the dead-end string resource in place of a Message extra, keeping MessageActivity's
 * tap-to-close.
 */
package com.evrodex.cubeofatlantis.ui;

import com.evrodex.cubeofatlantisfull.R;

/** Says that every level is done; a tap closes it. */
public class DeadEndActivity extends MessageActivity
{
    @Override
    protected String getMessage()
    {
        return getString(R.string.deadend);
    }
}
