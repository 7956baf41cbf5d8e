/*
 * Runs the tilt-controlled game screen. It builds the layout, creates a GameController around the
 * GameSurface, the level title and the SymbolView, and passes orientation, accelerometer and
 * magnetic-field readings from SensorManager on to that controller. The controller calls back
 * through the listener interfaces to pause or resume sensors, vibrate, toggle ads, load levels,
 * open the level map or dead-end screen, and show hints and trophies. Three flags share the sensor
 * state: paused follows the activity lifecycle, suspended follows dialog overlays, and
 * sensorsRunning records the last change that was posted. Level choice goes out to
 * LevelMapActivity with request code 0 and comes back through onActivityResult.
 */
package com.evrodex.cubeofatlantis.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrodex.cubeofatlantis.FontCache;
import com.evrodex.cubeofatlantis.GameController;
import com.evrodex.cubeofatlantis.GameListener;
import com.evrodex.cubeofatlantis.Hint;
import com.evrodex.cubeofatlantis.LogHandler;
import com.evrodex.cubeofatlantis.Startup;
import com.evrodex.cubeofatlantis.data.Analytics;
import com.evrodex.cubeofatlantis.data.LevelProgress;
import com.evrodex.cubeofatlantis.data.LicenseType;
import com.evrodex.cubeofatlantis.data.User;
import com.evrodex.cubeofatlantis.data.UserManager;
import com.evrodex.cubeofatlantis.levels.LevelRegistry;
import com.evrodex.cubeofatlantis.ui.dialogs.Dialogs;
import com.evrodex.cubeofatlantis.ui.dialogs.OverlayListener;
import com.evrodex.cubeofatlantis.ui.dialogs.UserDialogHelper;
import com.evrodex.cubeofatlantis.ui.dialogs.UserListener;
import com.evrodex.cubeofatlantisfull.R;
import com.evrodex.licensing.CodeVerifier;
import com.evrodex.licensing.LicenseListener;
import com.evrodex.licensing.LicenseManager;
import com.evrodex.log.Logger;
import com.evrodex.math.Vector3;
import com.google.ads.AdView;

import java.util.List;

/**
 * Activity for the main cube-rolling game
 * <ul>
 * <li>Handles initializing the {@link GameSurface} and {@link GameController}</li>
 * <li>Manages the sensors</li>
 * <li>Handles menus </li>
 * </ul>
 */
public class MainGameActivity
    extends Activity
    implements SensorEventListener, GameListener, OverlayListener, UserListener, LicenseListener,
            com.google.ads.b
{
    /**
     * Created in onCreate only when UserManager.showAds() is true, and null otherwise, so every
     * use below sits behind that same check.
     */
    private AdView adView;
    GameController game;

    // Used for the tilt sensors
    private SensorManager sensorManager;
	/**
	 * True while the sensors are meant to be running. It flips when the pause or resume task is
	 * posted, not when that task runs, so repeated calls post only once.
	 */
	private boolean sensorsRunning = true;
	/**
	 * Set and cleared by onOverlayShown and onOverlayHidden; while it is true, resumeSensors posts
	 * nothing.
	 */
	private boolean suspended = false; // Whether the sensors are suspended because of an overlay
	/**
	 * True from onPause until onResume; while it is set, neither pauseSensors nor resumeSensors
	 * posts a task, because onPause unregisters the listener directly.
	 */
	private boolean paused = false;

    private GameSurface gameSurface;
    private SymbolView symbolView;

    LinearLayout starsLayout;
    /**
     * Holds three entries, filled in onCreate with index 0, 1 and 2 mapped to main_star1,
     * main_star2 and main_star3.
     */
    ImageView[] starViews;
    Animation starsAnimation;

    ImageView trophyView;
    private Animation trophyAnimation;

    TextView loadingText;

    ImageView hintNotifyView;

    // Kept so that a running task can be cancelled
    private LevelLoadTask loadTask = null;

    /**
     * Created in onCreate on the thread that creates the activity; the sensor pause and resume
     * tasks are posted here, so they run later on that thread and not inside the caller.
     */
    Handler handler;

    private UserDialogHelper menuDialogs;
    /**
     * The system screen brightness scaled to the range 0 to 1 in onCreate; onResume uses it as a
     * floor for the window brightness.
     */
    private float screenBrightness = 1.0f;
    private LicenseManager licenseChecker;
    private Vibrator vibrator;
    /**
     * Set just before the dead-end screen starts, so the next onResume, which finds no valid
     * level, skips the invalid-level log; onResume clears it again.
     */
    private boolean startingDeadEnd = false;

    /**
     * Creates one LicenseManager on first use and reuses it on later calls; the result comes back
     * through a LicenseCallback built on this activity.
     */
    final void checkLicense()
    {
        Log.v("MainGameActivity", "Beginning license check");
        if (licenseChecker == null)
        {
            licenseChecker = new LicenseManager(getApplicationContext());
        }
		
		licenseChecker.check(new LicenseCallback(this));
	}
    
    /** Restart the current level of the current user. */
    @Override
    public void loadCurrentLevel()
    {
        // Reloads whatever level id the current user has stored, the same step as the restart menu
        // item.
        this.game.loadLevel(UserManager.getCurrentUser().getCurrentLevel());
    }
    
    /** Register sensors and start again. */
    @Override
    public void resumeSensors()
    {
        // All three checks must pass: the flag says the sensors are stopped, no overlay is open,
        // and the activity is in the foreground. The flag is set right after posting, so a second
        // call made before the task runs does nothing.
        if (!this.sensorsRunning && !suspended && !paused)
        {
            this.handler.post(new ResumeSensorsTask(this));
            this.sensorsRunning = true;
        }
    }
    
    /** Unregister sensors */
    @Override
    public void pauseSensors()
    {
        // Unlike resumeSensors, this ignores suspended, so an overlay can always stop the sensors.
        // Only paused blocks it.
        if (this.sensorsRunning && !paused)
        {
            this.handler.post(new PauseSensorsTask(this));
            this.sensorsRunning = false;
        }
    }
    
    @Override
    public void setGameBrightness()
    {
    	// Resets the renderer's light to the surface's default brightness on the z axis;
    	// setBrightness sets any given value the same way.
    	this.gameSurface.renderer.setLight(new Vector3(0, 0, this.gameSurface.defaultBrightness));
    }
    
    @Override
    public void vibrate(long milliseconds)
    {
    	this.vibrator.vibrate(milliseconds);
    }

	@Override
	public void vibratePattern(long[] pattern, int repeat)
	{
		this.vibrator.vibrate(pattern, repeat);
	}
    
	/** Hide the ad if ads are shown. */
	@Override
	public void hideAd()
	{
	    // Without this check, adView would be null here when ads are off.
	    if (UserManager.showAds())
		{
	        this.adView.setVisibility(View.GONE);
		}
	}
	
	/** Show the ad again if ads are shown. */ 
	@Override
    public void showAd()
	{
        if (UserManager.showAds())
        {
            this.adView.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void refreshAd()
	{
	    if (UserManager.showAds())
	    {
	        this.adView.a(new com.google.ads.c());
	    }
	}
	
	/** Called when the license check fails. */
	public void showLicenseError(com.android.vending.licensing.n reason)
	{
	    // Only checking the license if we're not free
		if (UserManager.getLicenseType(getApplicationContext()) != LicenseType.FREE)
		{
		    // A paid license type that fails the check logs the reason and replaces this screen
		    // with MessageActivity, which shows the unlicensed text formatted with that reason. A
		    // free install only logs and keeps playing.
		    Logger.log("MainGameActivity", "Invalid license: " + reason.toString());
			Intent intent = new Intent(this, MessageActivity.class);
			intent.putExtra("Message", String.format(this.getString(R.string.unlicensedmessage), reason.toString()));
			// Finishing this activity removes it from the back stack, so pressing back on the
			// message screen does not return to the game.
			finish();
			startActivity(intent);
		}
		else
		{
		    Logger.log("MainGameActivity", "Invalid license for wrong version");
		}
	}
    
	/** Callback for the license check. */
	@Override
	public void onLicenseChecked(boolean isValid)
	{
		// A failed check replaces the game with the corrupt-code message; a passing check leaves
		// everything as it is.
		if (!isValid)
		{
		    Logger.log("MainGameActivity", "Code mismatch");
			Intent intent = new Intent(this, MessageActivity.class);
			intent.putExtra("Message", this.getString(R.string.corruptmessage));
			finish();
			startActivity(intent);
		}
	}

    /** Called when the activity is created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		Startup.init(getApplicationContext());

		
		// Only non-free license types run the license check.
		if (UserManager.getLicenseType(getApplicationContext()) != LicenseType.FREE)
		{
			checkLicense();
		}
        handler = new Handler();
        menuDialogs = new UserDialogHelper(this, this, false);

        // While this activity is in front, the volume keys adjust the music stream rather than the
        // ringer.
        this.setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);

        // Sensors
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        
        // Vibrator
        this.vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);

        setContentView(R.layout.main);

        gameSurface = (GameSurface)findViewById(R.id.vGameSurface);
        // The surface reports back to this activity through its listener field.
        gameSurface.listener = this;
        loadingText = (TextView)findViewById(R.id.main_loading);
        loadingText.setTypeface(FontCache.get(this, "fonts/harrington.ttf"));
        
        // Show the ad if necessary
        if (UserManager.showAds())
        {
            // Create the adView
            adView = new AdView(this, com.google.ads.f.a, "YOUR_ADMOB_PUBLISHER_ID");

            // Change to fill parent, bottom of the screen
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams)adView.getLayoutParams();
            // Makes the ad fill the width, wrap its height and sit at the bottom of the main
            // RelativeLayout it is added to below.
            adParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
            adParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adView.setLayoutParams(adParams);
            
            // Add it
            adView.a(this);
            RelativeLayout mainlayout = (RelativeLayout)findViewById(R.id.main_layout);
            mainlayout.addView(adView);
        }

		// Text views
        TextView level_title = (TextView)findViewById(R.id.main_tvLevelTitle);
        Typeface titleFont = FontCache.get(this, "fonts/harrington.ttf");
        level_title.setTypeface(titleFont);
		
		hintNotifyView = (ImageView)findViewById(R.id.main_hintavailable);
		hintNotifyView.setOnClickListener(new HintClickListener(this));

        
		// The animation is attached here but does not start; showHintNotifier starts it later.
		hintNotifyView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.hintnotify));
        this.starsLayout = (LinearLayout)findViewById(R.id.main_stars);
        this.starsAnimation = AnimationUtils.loadAnimation(this, R.anim.stars);
        this.starsLayout.setAnimation(this.starsAnimation);

        this.starViews = new ImageView[3];
        starViews[0] = (ImageView)findViewById(R.id.main_star1);
        starViews[1] = (ImageView)findViewById(R.id.main_star2);
        starViews[2] = (ImageView)findViewById(R.id.main_star3);
        
        this.trophyView = (ImageView)findViewById(R.id.main_trophy);
        // Loaded once and reused; onTrophyToggled resets it before each start.
        this.trophyAnimation = AnimationUtils.loadAnimation(this, R.anim.trophy);

        // Analytics and Logger are set up before the GameController is built, which happens a few
        // steps below.
        initializeAnalytics();

        symbolView = (SymbolView)findViewById(R.id.vSymbolBar);

        // This activity is passed in more than one listener role, so the controller's callbacks
        // all come back to the methods in this class.
        game = new GameController(this, this, gameSurface, level_title, symbolView, this);
        // The system setting runs from 0 to 255, with 10 used when it is missing; the cast applies
        // to the int before the division, so the result is fractional, e.g. 128 gives 128 / 255 ≈
        // 0.502.
        this.screenBrightness = (float)Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10) / 255;

        CodeVerifier verifier = new CodeVerifier(this);
        verifier.verify();
    }

    /**
     * Analytics starts only once per process because of the isStarted check, while Logger is set
     * up again with a new LogHandler on every create.
     */
    private void initializeAnalytics() {
        // Initialize analytics
        if (!Analytics.isStarted()) {
            Analytics.start(this.getApplicationContext());
        }

        Logger.init();
        Logger.setHandler(new LogHandler());
    }

    /** Create a dialog. */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Every dialog id is handled by the UserDialogHelper made in onCreate.
        return menuDialogs.createDialog(id);
    }

    /** Create the options menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ingamemenu, menu);
        return true;
    }

    @Override
    public void onDestroy()
	{
        // Stays null for free installs, because checkLicense never ran.
        if (licenseChecker != null)
        {
            licenseChecker.destroy();
        }
        // The controller and the symbol view are released before the framework's own teardown
        // runs.
        game.destroy();
        this.symbolView.release();

		super.onDestroy();
	}

    @Override
    public void onNewIntent(Intent intent)
	{
        // Only logs the flags; the intent is not used and the current level does not change.
        Logger.log("MainGameActivity", "MainGameActivity onNewIntent flags " + Integer.toString(intent.getFlags()));
	}
    
    /** Handle selecting menu options. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        User user;
		
		// Every branch, including unknown ids, ends by returning true, so every item counts as
		// handled.
		switch (item.getItemId())
        {
            case R.id.skiplevel:
                user = UserManager.getCurrentUser();

                // Check if you are allowed to skip
                if (game.canSkipLevel())
                {
                    // Each user may skip at most three levels: counts 0, 1 and 2 pass, and at 3
                    // the message explains the limit.
                    if (user.skippedLevels < 3)
                    {
                        // Mark the level as skipped
                        LevelProgress progress = user.getProgress(user.getCurrentLevel());
                        // Only a level with no stars is marked as skipped and uses up the
                        // allowance. A level that already has stars is skipped ahead with
                        // skippedLevels unchanged, e.g. a two-star level moves on and the count
                        // stays the same.
                        if (progress.stars == 0)
                        {
                            progress.skipped = true;
                            user.skippedLevels++;

                            game.onLevelSkipped();
                        }

                        // Actually skip the level
                        game.skipLevel();
                    }
                    else
                    {
                        Dialogs.showMessage(this, "Can't skip", "This icon will turn blue when you can skip this level.  You've skipped too many levels; try beating some that you've already skipped first");
                    }
                }
                else
                {
                    // The message depends on whether hints are turned on, since skipping unlocks
                    // only when canSkipLevel returns true.
                    if (!UserManager.getCurrentUser().hintsEnabled)
                    {
                        Dialogs.showMessage(this, "Can't skip", "This icon will turn blue when you can skip this level.  Try turning on hints in the Options menu");
                    }
                    else
                    {
                        Dialogs.showMessage(this, "Can't skip", "This icon will turn blue when you can skip this level.  Until then, keep trying!");
                    }
                }
                break;

            case R.id.changeuser:
                // With a single user the item does nothing; onPrepareOptionsMenu shows its icon in
                // grey in that case.
                if (UserManager.getUsers().size() > 1)
                {
                    menuDialogs.showChangeUserDialog();
                }
                break;

            case R.id.restartlevel:
                this.game.loadLevel(UserManager.getCurrentUser().getCurrentLevel());
                break;

            case R.id.selectlevelmap:
                openLevelMap(UserManager.getCurrentUser().getCurrentLevel());
                break;

            case R.id.showhint:
                showHints();
                break;

            case R.id.options:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
        return true;
    }

    /** Shows the hints for the menu item and the notifier. */
    void showHints()
    {
        // Nothing happens when hints are off or unavailable. With several hints, the chooser
        // dialog decides which to use. With exactly one, a single hint use is spent and that hint
        // is shown at once. With an empty list, nothing is shown.
        User user = UserManager.getCurrentUser();
        if (user.hintsEnabled && game.isHintAvailable())
        {
            List<Hint> hints = game.getHints();
            if (hints.size() > 1)
            {
                Dialogs.showHintChooser(this, this.game);
            }
            else if (hints.size() == 1)
            {
                this.game.useHints(1);
                this.game.showHint(hints.get(0));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 0 is the level map started by openLevelMap; any other result, or a
        // cancelled one, is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            // Retrieve the name of the level to load
            String levelName = data.getStringExtra("selectedLevel");
            // A missing extra is treated as an empty string, meaning no level was picked.
            if (levelName == null)
            {
                levelName = "";
            }

            // The map returns this exact string as a signal to close, and the game then finishes
            // as well.
            if (levelName.equals("OutOfMemoryError"))
            {
                finish();
            }
            else
            {
                if (UserManager.getCurrentUser() == null)
                {
                    Logger.log("MainGameActivity", "User was null when returning from onActivityResult");
                }

                // An empty pick closes the game only when the stored level is invalid; otherwise
                // nothing happens here, and the onResume that follows this callback carries on
                // with the stored level.
                if (levelName.equals("") && !LevelRegistry.isValidLevel(UserManager.getCurrentUser().getCurrentLevel()))
                {
                    finish();
                }
                else if (!levelName.equals(""))
                {
                    final User user = UserManager.getCurrentUser();
                    user.levelSelected = true;

                    // Register sensors
                    registerSensors();

                    game.loadLevel(levelName);
                }
            }
        }
    }

    /** Called when the activity exits and goes to the background, or is destroyed. */
    @Override
    protected void onPause()
    {
        // Order matters here: paused is set first so that overlay callbacks cannot post sensor
        // tasks. Then any level load is cancelled, progress is tracked and saved, and the game is
        // paused. Finally the listener is unregistered directly, without changing sensorsRunning.
        super.onPause();
        this.paused = true;

        this.gameSurface.onPause();

        if (loadTask != null)
        {
            loadTask.cancel();
        }

        Analytics.trackEvent("Level", "Pause Game", UserManager.getCurrentUser().name, 1);
        Analytics.dispatch();

        UserManager.save(this.getApplicationContext());

        game.pause();

        sensorManager.unregisterListener(this);
    }

    /** Prepare a dialog. */
    @Override
    protected void onPrepareDialog(int id, Dialog d)
    {
        menuDialogs.prepareDialog(id, d);
    }

    /** Set up the options menu differently if there are multiple users. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Each icon switches between a coloured variant and a greyed bw variant, using the same
        // checks that onOptionsItemSelected and showHints apply.
        MenuItem item = menu.findItem(R.id.changeuser);
        if (UserManager.getUsers().size() > 1)
        {
            item.setIcon(R.drawable.icon_changeuser48);
        }
        else
        {
            item.setIcon(R.drawable.icon_changeuser48bw);
        }
        
        item = menu.findItem(R.id.showhint);
        User user = UserManager.getCurrentUser();
        if (user.hintsEnabled && game.isHintAvailable())
        {
            item.setIcon(R.drawable.icon_gethint48);
        }
        else
        {
            item.setIcon(R.drawable.icon_gethint48bw);
        }

        item = menu.findItem(R.id.skiplevel);
        if (game.canSkipLevel())
        {
            item.setIcon(R.drawable.icon_skiplevel48);
        }
        else
        {
            item.setIcon(R.drawable.icon_skiplevel48bw);
        }

        return true;
    }

    /** Called when the activity enters the view. */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Cleared first so that overlay callbacks can post sensor tasks again.
        this.paused = false;

        // Initialize the game surface
        gameSurface.setVisibility(View.VISIBLE);
        gameSurface.onResume();

        Analytics.trackPageView("/Game");

        // Register sensors
        String levelId = UserManager.getCurrentUser().getCurrentLevel();
        // With a valid level, play resumes at once. Otherwise the level map opens with no
        // selection, and its result is handled in onActivityResult.
        if (LevelRegistry.isValidLevel(levelId))
        {
            registerSensors();
        }
        else
        {
            // Only a non-empty invalid id, seen when the screen is not just returning from the
            // dead-end screen, is logged; a null or empty id goes straight to the map.
            if (!startingDeadEnd && levelId != null && levelId.length() != 0)
            {
                Logger.log("MainGameActivity", "Invalid level in onResume: " + UserManager.getCurrentUser().getCurrentLevel());
            }
            this.startingDeadEnd = false;
            
            openLevelMap(null);
        }

        WindowManager.LayoutParams layout = getWindow().getAttributes();

        // Maps the user's 0 to 100 setting onto 0.04 to 1.0, and the larger of that and the system
        // brightness is used. For example, 50 gives 0.5 × 0.96 + 0.04 = 0.52, which beats a system
        // value of 0.502.
        float brightness = UserManager.getCurrentUser().brightness / 100.0f * 0.96f + 0.04f;
        if (screenBrightness < brightness)
        {
            layout.screenBrightness = brightness;
        }
        else
        {
            layout.screenBrightness = screenBrightness;
        }

        getWindow().setAttributes(layout);

        // Keep the screen turned on in the game
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Resumes the controller, then listens to orientation, accelerometer and magnetic field at the
     * fastest rate; onSensorChanged sends each reading on by its sensor type.
     */
    void registerSensors()
    {
        game.resume();

        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_FASTEST);
    }

    /** Launch the level map. */
    @Override
    public void openLevelMap(String currentLevel)
    {
        // SelectedLevel is null when called from onResume, and the current User travels with the
        // intent. Request code 0 matches the check in onActivityResult.
        Intent map = new Intent(this, LevelMapActivity.class);
        map.putExtra("SelectedLevel", currentLevel);
        map.putExtra("User", UserManager.getCurrentUser());
        startActivityForResult(map, 0);
    }

    @Override
    public void openDeadEndScreen()
    {
        Intent intent = new Intent(this, DeadEndActivity.class);
        // The flag is set before the launch so that it is already true when this activity resumes
        // afterwards.
        this.startingDeadEnd = true;
        startActivity(intent);
    }

    @Override
    public void setBrightness(float brightness)
    {
        this.gameSurface.renderer.setLight(new Vector3(0, 0, brightness));
    }

    /**
     * These ad-listener callbacks have empty bodies, so ad events have no effect on the game.
     */
    @Override
    public void a(com.google.ads.a ad) {
    }
    @Override
    public void a(com.google.ads.a ad, com.google.ads.d reason) {
    }
    @Override
    public void b(com.google.ads.a ad) {
    }
    @Override
    public void c(com.google.ads.a ad) {
    }
    @Override
    public void d(com.google.ads.a ad) {
    }

    @Override
    public void saveAndFinish()
    {
        // Progress is saved before the activity closes, because finishing skips nothing else that
        // would save it.
        UserManager.save(this.getApplicationContext());
        finish();
    }
    
    @Override
    public void startLevelTask(int level_num)
    {
        // Only one load task is kept, so an earlier task is cancelled before it is replaced;
        // onPause cancels the latest one too.
        if (loadTask != null)
        {
            loadTask.cancel();
        }
        loadTask = new LevelLoadTask(this, level_num);
        loadTask.run();
    }

    @Override
    public void onUserSelected(User user)
    {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

    /** Called whenever a registered sensor changes. */
    @Override
    public void onSensorChanged(SensorEvent event)
	{
        // The three readings are passed on as separate values, and sensor types other than these
        // three are ignored.
        switch (event.sensor.getType())
        {
            // From the magnetic field sensor
            case Sensor.TYPE_MAGNETIC_FIELD:
                this.game.onMagneticFieldChanged(event.values[0], event.values[1], event.values[2]);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                this.game.onAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
                break;
            case Sensor.TYPE_ORIENTATION:
                this.game.onOrientationChanged(event.values[0], event.values[1], event.values[2]);
                break;
        }
	}

    /** Pause the sensors if a dialog is displayed. */
    @Override
    public void onOverlayShown()
    {
        // suspended is set before pausing, so that resumeSensors cannot post a resume while the
        // overlay is showing.
        suspended = true;
        this.pauseSensors();
    }

    /** Resume the sensors when the dialog is closed. */
    @Override
    public void onOverlayHidden()
    {
        // Clearing suspended first lets the resume condition pass; resumeSensors still does
        // nothing while the activity is paused.
        suspended = false;
        if (!sensorsRunning)
        {
            resumeSensors();
        }
    }

    @Override
    public void showHintNotifier()
    {
        // A new HintAnimationListener is attached each time to the animation set in onCreate. The
        // view is then made clickable and visible, so its HintClickListener can fire.
        this.hintNotifyView.getAnimation().setAnimationListener(new HintAnimationListener(this));
        this.hintNotifyView.startAnimation(this.hintNotifyView.getAnimation());
        this.hintNotifyView.setClickable(true);
        this.hintNotifyView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onTrophyToggled(boolean visible)
    {
        // Resetting makes the animation play from the start. When visible is false, only the reset
        // happens, and nothing here hides trophyView.
        this.trophyAnimation.reset();

        if (visible)
        {
            this.trophyAnimation.setAnimationListener(new TrophyAnimationListener(this));
            this.trophyView.startAnimation(trophyAnimation);

            // Play the trophy sound
            this.game.playSound(R.raw.trophy);
        }
    }
}
