/*
 * A dialog whose only button, Yes, calls the listener. Its message is set again on every start, so
 * it names whoever is current when the dialog is shown, not when it was built.
 */
package com.evrodex.cubeofatlantis.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.evrodex.cubeofatlantis.data.UserManager;

/** Asks whether the current user plays. */
public class UserPromptDialog extends AlertDialog
{
    public UserPromptDialog(Activity activity, UserPromptListener listener)
    {
        super(activity);
        setMessage("");
        setButton(BUTTON_POSITIVE, "Yes", (dialog, which) -> listener.onUserConfirmed());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        setMessage("Play as " + UserManager.getCurrentUser().name + "?");
    }
}
