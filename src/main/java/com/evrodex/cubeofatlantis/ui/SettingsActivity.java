/*
 * Builds a seek bar and a check box from the current user's brightness and hints flag, and writes
 * both back and saves all users when the screen pauses.
 */
package com.evrodex.cubeofatlantis.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.evrodex.cubeofatlantis.data.User;
import com.evrodex.cubeofatlantis.data.UserManager;

/** The current user's brightness and hints, saved when the screen closes. */
public class SettingsActivity extends Activity
{
    SeekBar brightness;
    CheckBox hints;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        User user = UserManager.getCurrentUser();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        brightness = new SeekBar(this);
        // A maximum of 100 matches the 0 to 100 brightness range kept in User.
        brightness.setMax(100);
        brightness.setProgress(user.brightness);
        hints = new CheckBox(this);
        hints.setText("Hints");
        hints.setChecked(user.hintsEnabled);
        layout.addView(brightness);
        layout.addView(hints);
        setContentView(layout);
    }

    @Override
    protected void onPause()
    {
        // Saving in onPause keeps the values whether the screen is closed with back or left for
        // another app.
        super.onPause();
        User user = UserManager.getCurrentUser();
        user.brightness = brightness.getProgress();
        user.hintsEnabled = hints.isChecked();
        UserManager.save(getApplicationContext());
    }
}
