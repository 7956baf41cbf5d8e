/*
 * Gets paired callbacks from Dialogs.watch around each watched dialog's lifetime.
 */
package com.evrodex.cubeofatlantis.ui.dialogs;

/** Told when a dialog shows over the screen and when it closes. */
public interface OverlayListener
{
    void onOverlayShown();

    void onOverlayHidden();
}
