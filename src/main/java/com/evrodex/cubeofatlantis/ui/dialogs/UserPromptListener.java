/*
 * Called only from UserPromptDialog's Yes button; closing the dialog any other way calls nothing.
 */
package com.evrodex.cubeofatlantis.ui.dialogs;

/** Told when the player confirms who plays. */
public interface UserPromptListener
{
    void onUserConfirmed();
}
