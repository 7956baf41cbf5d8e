/*
 * Builds alert dialogs for plain messages and for choosing among a level's hints. Every dialog's
 * show and dismiss run through watch, so an activity that implements OverlayListener hears of each
 * overlay while the caller still gets its own dismiss callback. UserDialogHelper reuses watch for
 * its managed dialogs. A picked hint goes to the GameController: it is spent first, then shown.
 */
package com.evrodex.cubeofatlantis.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.evrodex.cubeofatlantis.GameController;
import com.evrodex.cubeofatlantis.Hint;

import java.util.List;

/** Message and hint dialogs; an activity that is an {@link OverlayListener} is told of them. */
public final class Dialogs
{
    public static void showMessage(Activity activity, String title, String text)
    {
        // The empty listener keeps closed non-null, because watch calls it on every dismissal.
        showMessage(activity, title, text, closed -> { });
    }

    /** Shows a message; closed is called when it closes. */
    public static void showMessage(Activity activity, String title, String text, DialogInterface.OnDismissListener closed)
    {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
            .setPositiveButton("OK", null).create();
        watch(activity, dialog, closed);
        dialog.show();
    }

    /** Lists the level's hints; the one picked is used and shown. */
    public static void showHintChooser(Activity activity, GameController game)
    {
        List<Hint> hints = game.getHints();
        // The texts keep the order of hints, so the clicked index which picks the matching Hint.
        String[] texts = hints.stream().map(hint -> hint.text).toArray(String[]::new);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Hints").setItems(texts, (chooser, which) ->
        {
            // Closed first, so that the overlay is told in order
            chooser.dismiss();
            game.useHints(1);
            game.showHint(hints.get(which));
        }).create();
        watch(activity, dialog, closed -> { });
        dialog.show();
    }

    /** Tells the activity, if an OverlayListener, when the dialog shows and closes. */
    static void watch(Activity activity, Dialog dialog, DialogInterface.OnDismissListener closed)
    {
        if (activity instanceof OverlayListener)
        {
            dialog.setOnShowListener(shown -> ((OverlayListener)activity).onOverlayShown());
        }
        // This is set for every activity because it is the only path to closed; a later
        // setOnDismissListener call would replace it and drop both calls.
        dialog.setOnDismissListener(hidden ->
        {
            if (activity instanceof OverlayListener)
            {
                ((OverlayListener)activity).onOverlayHidden();
            }
            closed.onDismiss(hidden);
        });
    }
}
