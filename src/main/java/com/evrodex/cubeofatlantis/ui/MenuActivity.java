/*
 * Shows the main menu with play, user selection and settings buttons, plus an upgrade button for
 * free installs, and starts the game through StartGameTask. startGame first asks who is playing
 * when the current user's promptForUser flag is set. After a version change, it shows the news
 * text before going on. onUserConfirmed re-enters startGame to finish this chain, and
 * loadCurrentLevel does so only when showedNews is set. Dialogs other than the user prompt are
 * handled by UserDialogHelper, whose default user name survives recreation through the saved
 * instance state.
 */
package com.evrodex.cubeofatlantis.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.evrodex.cubeofatlantis.Startup;
import com.evrodex.cubeofatlantis.data.Analytics;
import com.evrodex.cubeofatlantis.data.LicenseType;
import com.evrodex.cubeofatlantis.data.User;
import com.evrodex.cubeofatlantis.data.UserManager;
import com.evrodex.cubeofatlantis.ui.dialogs.Dialogs;
import com.evrodex.cubeofatlantis.ui.dialogs.UserDialogHelper;
import com.evrodex.cubeofatlantis.ui.dialogs.UserListener;
import com.evrodex.cubeofatlantis.ui.dialogs.UserPromptDialog;
import com.evrodex.cubeofatlantis.ui.dialogs.UserPromptListener;
import com.evrodex.cubeofatlantisfull.R;
import com.evrodex.log.DebugLog;
import com.evrodex.log.Logger;

/** Allows the user to select another activity class to start. */
public class MenuActivity
    extends Activity
    implements UserPromptListener, UserListener
{
    /**
     * onCreateDialog and onPrepareDialog both use this id to route the user prompt away from
     * UserDialogHelper.
     */
    private static int USER_DIALOG_ID = 100;

	// Keeps the reference to the background view so that we can stop it properly
    private MenuBackgroundView backgroundView;
    UserDialogHelper dialogHelper;
	/**
	 * loadCurrentLevel checks this flag and restarts startGame only when it is true.
	 */
	boolean showedNews = false;
    private ImageView loadingView = null;
	
    /**
     * Only shows the loading icon; onResume hides it again.
     */
    final void showLoading(Context context, String str)
    {
        loadingView.setVisibility(View.VISIBLE);
    }
    
    private void hideLoading()
    {
        loadingView.setVisibility(View.GONE);
    }

    public void startGame()
    {
        // Always prompt for the user when the user changes
		if (UserManager.getCurrentUser().promptForUser)
		{
		    // The prompt dialog reports back through onUserConfirmed, which clears promptForUser
		    // and calls startGame again, so the second pass takes the else branch.
		    showDialog(USER_DIALOG_ID);
		}
		else
		{
            // Check if they updated
            LicenseType maxLicense = UserManager.getLicenseType(getApplicationContext());
            String currentVersion = UserManager.getVersion(this.getApplicationContext());
            // Versions are stored per license type, so free and full installs track updates
            // separately, e.g. a stored "1.2" against a current "1.3" counts as an update.
            String lastVersion = UserManager.getCurrentUser().lastVersions.get(maxLicense);
            if (lastVersion == null || !lastVersion.equals(currentVersion))
            {
                // The new version is recorded before the news is shown, so the news appears once
                // per version for each license type; while it shows, startGame returns without
                // starting the game.
                UserManager.getCurrentUser().lastVersions.put(maxLicense, currentVersion);

                // Show news if needed
                if (UserManager.newsText != null && UserManager.newsText.length() > 0)
                {
                    Dialogs.showMessage(this, "What's new", UserManager.newsText, new NewsDialogListener(this));
                    return;
                }
            }

            // Actually start the game
            DebugLog.log(0, "Show dialog");
            // The game starts through StartGameTask, run with execute().
            new StartGameTask(this).execute();
		}
    }

    /** Called when the activity is created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        this.getWindow().setWindowAnimations(android.R.style.Animation);
		
        // Set the volume appropriately
        this.setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);

        // Set up the screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above and these fullscreen flags both come before setContentView,
        // which Android requires for requestWindowFeature.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.menumain);
        backgroundView = (MenuBackgroundView)findViewById(R.id.mbvMenuBackground);

        // Create a dialog helper for additional dialog support
        this.dialogHelper = new UserDialogHelper(this, this, true);
        
        String user = "";
        // After recreation, the name saved by onSaveInstanceState is restored; on a fresh start,
        // or if the name is missing, it stays an empty string.
        if (savedInstanceState != null)
        {
            user = savedInstanceState.getString("DefaultUserName");
            if (user == null)
            {
                user = "";
            }
        }
            
        dialogHelper.setDefaultUserName(user);
        
        // Add button functionality
        Button b = (Button)findViewById(R.id.PlayGame);
        b.setOnClickListener(new PlayGameClickListener(this));

        // Add button functionality
        b = (Button)findViewById(R.id.SelectUser);
        b.setOnClickListener(new SelectUserClickListener(this));
		
        // Add button functionality
        b = (Button)findViewById(R.id.Settings);
        b.setOnClickListener(new SettingsClickListener(this));

        // Loading icon
        loadingView = (ImageView)findViewById(R.id.menu_loading);

		// Upgrade button
        Startup.init(this.getApplicationContext());
		// Startup.init runs just before the license type is read. Paid license types hide the
		// upgrade button, and only free installs wire it up.
		if (UserManager.getLicenseType(getApplicationContext()) != LicenseType.FREE)
		{
			b = (Button)findViewById(R.id.UpgradeButton);
			b.setVisibility(View.GONE);
		}
		else
		{
            b = (Button)findViewById(R.id.UpgradeButton);
            b.setOnClickListener(new UpgradeClickListener(this));
		}
		
		// Without any users, ask for a new one and warn on versions before Android 2.0
        if (UserManager.getUsers().size() == 0)
        {
            dialogHelper.showNewUserDialog();
            // On systems older than Android 2.0 (ECLAIR), a warning screen starts on top of the
            // new-user dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
            {
                Intent intent = new Intent(this, MessageActivity.class);
                intent.putExtra("Message", this.getString(R.string.pre2message));
                intent.putExtra("FontSize", "14");
                startActivity(intent);
            }
        }
	}

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog rval = null;
        // The user prompt is built here, and every other id comes from the helper.
        if (id == USER_DIALOG_ID)
        {
            rval = new UserPromptDialog(this, this);
        }
        else
        {
            rval = dialogHelper.createDialog(id);
        }

        return rval;
    }

    @Override
    public void onDestroy()
    {
    	// The background view is released before the pending analytics are sent.
    	backgroundView.release();
        Analytics.dispatch();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent)
	{
        Logger.log("MenuActivity", "MenuActivity onNewIntent with flags " + Integer.toString(intent.getFlags()));
	}

    @Override
    public void onPause()
    {
        super.onPause();

        // User data is saved on every pause.
        UserManager.save(getApplicationContext());
    }

    /** Prepare a dialog. */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        // The user prompt has no prepare step; every other dialog is prepared by the helper.
        if (id != USER_DIALOG_ID)
        {
            dialogHelper.prepareDialog(id, dialog);
        }
    }
    
    /** Reset the background view to clear cached drawables. */
    @Override
    public void onResume()
    {
    	super.onResume();

        hideLoading();
        Analytics.trackPageView("/Menu");

        // The view is reset and then invalidated, so the background is drawn again from scratch.
        backgroundView.reset();
        backgroundView.invalidate();
    }
    
    @Override
    public void onUserSelected(User user)
    {
    }

    @Override
    public void onUserConfirmed()
    {
        User user = UserManager.getCurrentUser();
        // Clearing the flag before calling startGame keeps the second pass from showing the prompt
        // again.
        user.promptForUser = false;

        this.startGame();
    }
    
    @Override
    public void loadCurrentLevel()
    {
    	if (this.showedNews)
    	{
    	    this.startGame();
    	}
    }
    
    @Override
    protected void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads to restore the default user name.
        outState.putString("DefaultUserName", this.dialogHelper.getDefaultUserName());
    }
}
