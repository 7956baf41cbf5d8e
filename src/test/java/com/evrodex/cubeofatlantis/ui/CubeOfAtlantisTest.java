/*
 * Runs the app's screens end to end under Robolectric on a paused main looper. Helpers create
 * users, open the menu or game activity, advance looper time, fetch the newest alert dialog and
 * feed fake sensor events. Each test follows one flow, from making the first user through menus,
 * settings, levels, hints and skips to the licence and package checks, and judges it by the
 * activities started and the views and dialogs shown. Most helpers idle the looper after acting so
 * that posted work settles before the asserts.
 */
package com.evrodex.cubeofatlantis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrodex.cubeofatlantis.Startup;
import com.evrodex.cubeofatlantis.data.LicenseType;
import com.evrodex.cubeofatlantis.data.User;
import com.evrodex.cubeofatlantis.data.UserManager;
import com.evrodex.cubeofatlantis.ui.dialogs.Dialogs;
import com.evrodex.cubeofatlantisfull.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CubeOfAtlantisTest
{
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager)app.getSystemService(Context.SENSOR_SERVICE);
    private User ann;
    private ActivityController<MainGameActivity> controller;
    private MainGameActivity game;

    /**
     * Its package name differs from the package of its R class, which
     * codeUnderAnotherPackageIsCorrupt expects to end in the corrupt message.
     */
    public static class MovedGame extends MainGameActivity
    {
        @Override
        public String getPackageName()
        {
            return "com.example.moved";
        }
    }

    private User user(String name)
    {
        // This runs before every new user, so user can be called twice in one test; the
        // change-user test needs Bob, who is added first, to still be there.
        Startup.init(app);
        User user = new User(name);
        UserManager.addUser(user);
        return user;
    }

    private MenuActivity menu()
    {
        // AsyncTask background work runs on the calling thread, so the menu's loading finishes
        // during setup instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Ann has seen full version 1.0 here. In playStartsTheGame, a user without that record
        // gets UserManager.newsText on Play.
        user("Ann").lastVersions.put(LicenseType.FULL, "1.0");
        return Robolectric.setupActivity(MenuActivity.class);
    }

    private static void idle(long milliseconds)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    }

    private static AlertDialog dialog()
    {
        // Lets a dialog posted by the last action show before the newest one is looked up.
        idle(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message()
    {
        AlertDialog dialog = dialog();
        // Each call consumes the dialog: dismissing it runs its close callbacks, such as a refusal
        // reopening the new-user dialog.
        dialog.dismiss();
        idle(0);
        return shadowOf(dialog).getMessage().toString();
    }

    private static void click(AlertDialog dialog)
    {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private void start(String levelId)
    {
        // Robolectric's shadow player rejects sources it has no info for, so every source gets an
        // empty info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ann = user("Ann");
        // With start("") no level is set, and the map test expects the game to open the level map.
        ann.setCurrentLevel(levelId);
        // Not made visible: animations would run the clock on to the licence refusal
        controller = Robolectric.buildActivity(MainGameActivity.class).create().start().resume();
        game = controller.get();
        // After 600 ms the tests find the level loaded, while the stub's refusal, due at 2000 ms,
        // has not run yet.
        idle(600);
    }

    private void send(int type, float... values)
    {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(ShadowSensor.newInstance(type)).setValues(values).setTimestamp(1).build());
    }

    /** Tilts right, left, up or down, and back. */
    private void go(String moves)
    {
        for (char move : moves.toCharArray())
        {
            // Picks a column in the tables: r=0, l=1, u=2, d=3. For 'd', pitch is -30 and roll is
            // 0; for 'r', pitch is 0 and roll is -30. Any other letter gives -1, and the array
            // access then throws.
            int i = "rlud".indexOf(move);
            send(Sensor.TYPE_ORIENTATION, 0, new float[] {0, 0, 30, -30}[i], new float[] {-30, 30, 0, 0}[i]);
            // Levelling out after each tilt makes every letter one move, so "ddd" is three moves
            // down.
            send(Sensor.TYPE_ORIENTATION, 0, 0, 0);
        }
        idle(0);
    }

    private void item(int id)
    {
        shadowOf(game).clickMenuItem(id);
    }

    /** The next activity of this class started. */
    private Intent next(Class<?> type)
    {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Skips and discards started intents of other classes, and returns null once none remain.
        return intent == null || intent.getComponent().getClassName().equals(type.getName()) ? intent : next(type);
    }

    @Test
    public void firstStartMakesAUserRefusingEmptyAndTakenNamesAndKeepsTheTypedOne()
    {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // With no users, the menu opens the new-user dialog on its own.
        AlertDialog newUser = dialog();
        EditText name = (EditText)shadowOf(newUser).getView();
        // OK on an empty field is refused. Then Ann is accepted and ann is refused, because names
        // are compared ignoring case.
        click(newUser);
        assertEquals("Please type a name.", message());
        name.setText("Ann");
        click(newUser);
        name.setText("ann");
        click(newUser);
        assertEquals("ann is taken.", message());
        assertEquals(1, UserManager.getUsers().size());
        Bundle state = new Bundle();
        // After pause and save, a rebuilt menu must bring back the typed ann.
        menu.pause().saveInstanceState(state);
        assertEquals("ann", Robolectric.buildActivity(MenuActivity.class).setup(state).get().dialogHelper.getDefaultUserName());
    }

    @Test
    public void playStartsTheGame()
    {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        user("Ann");
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        menu.findViewById(R.id.PlayGame).performClick();
        // Ann has no seen version recorded, so the first Play shows the news.
        assertEquals(UserManager.newsText, message());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_loading).getVisibility());
        Intent started = shadowOf(menu).getNextStartedActivity();
        // Sets up the game from the started intent; a second Play must then start the same
        // component again.
        Robolectric.buildActivity(MainGameActivity.class, started).setup();
        menu.findViewById(R.id.PlayGame).performClick();
        idle(0);
        assertEquals(started.getComponent(), shadowOf(menu).getNextStartedActivity().getComponent());
    }

    @Test
    public void selectedUserIsPromptedForAtTheNextPlay()
    {
        MenuActivity menu = menu();
        UserManager.getUsers().add(new User("Bob"));
        menu.findViewById(R.id.SelectUser).performClick();
        AlertDialog users = dialog();
        // The rows are Ann, Bob, then New user, because the menu offers new users.
        assertEquals("New user", users.getListView().getAdapter().getItem(2));
        shadowOf(users).clickOnItem(1);
        menu.findViewById(R.id.PlayGame).performClick();
        // After Bob is picked, Play asks to confirm him; Yes then shows the news, because Bob has
        // no seen version.
        assertEquals("Play as Bob?", message());
        click(dialog());
        assertEquals(UserManager.newsText, message());
        // The dismissed list keeps its click handler: row 2 lies past the users and opens the
        // new-user dialog.
        shadowOf(users).clickOnItem(2);
        assertTrue(shadowOf(dialog()).getView() instanceof EditText);
    }

    @Test
    public void settingsAreKeptAfterARestart()
    {
        MenuActivity menu = menu();
        menu.findViewById(R.id.Settings).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        settings.get().brightness.setProgress(80);
        settings.get().hints.setChecked(false);
        settings.pause();
        // Cleared in memory, so the reload must read the value saved when the settings screen
        // paused.
        UserManager.getCurrentUser().brightness = 0;
        UserManager.load(menu);
        assertEquals(80, UserManager.getCurrentUser().brightness);
        assertFalse(UserManager.getCurrentUser().hintsEnabled);
    }

    @Test
    public void upgradeIsHiddenInTheFullBuildAndOpensTheStoreInTheFreeOne()
    {
        MenuActivity menu = menu();
        assertEquals(View.GONE, menu.findViewById(R.id.UpgradeButton).getVisibility());
        // A context that reports the free build's package gets the free licence type.
        assertEquals(LicenseType.FREE, UserManager.getLicenseType(new ContextWrapper(app)
        {
            @Override
            public String getPackageName()
            {
                return "com.evrodex.cubeofatlantis";
            }
        }));
        new UpgradeClickListener(menu).onClick(null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void mapLoadsOpenLevelsAndRefusesLockedOnes()
    {
        start("");
        // With no level set, the game opens the map for a result.
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        LevelMapActivity map = Robolectric.buildActivity(LevelMapActivity.class, intent).setup().get();
        // Leaving the map without a pick and returning its result finishes the game.
        map.onBackPressed();
        shadowOf(game).receiveResult(intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertTrue(game.isFinishing());
        // Two stars on gate still leave row 2 locked, so clicking that row keeps the map open; row
        // 1 is picked and sent back.
        ann.getProgress("gate").stars = 2;
        map = Robolectric.buildActivity(LevelMapActivity.class, intent).setup().get();
        ListView list = (ListView)((ViewGroup)map.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("The Maze (locked)", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 0);
        assertFalse(map.isFinishing());
        list.performItemClick(null, 1, 0);
        shadowOf(game).receiveResult(intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // The loading text stays visible until the posted load finishes within 600 ms.
        assertEquals(View.VISIBLE, game.loadingText.getVisibility());
        idle(600);
        assertEquals("The Fork", ((TextView)game.findViewById(R.id.main_tvLevelTitle)).getText().toString());
        assertEquals(View.GONE, game.loadingText.getVisibility());
    }

    @Test
    public void tiltRollsOverTheSymbolsToTheExitAndFallsOffTheEdge()
    {
        ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        // Keeps the shadow of the newest player, so the last sound played can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
        start("fork");
        go("ddd");
        // The fall off the edge after three downs vibrates for 300 ms.
        assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        go("ll");
        assertEquals("A b ", ((SymbolView)game.findViewById(R.id.vSymbolBar)).getText().toString());
        go("rrr");
        // Accelerometer and magnetic readings arrive between moves, and the level must still end
        // with three stars after them.
        send(Sensor.TYPE_ACCELEROMETER, -5, 0, 8.5f);
        send(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
        send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
        go("lldd");
        // Finishing fork with three stars plays the trophy sound and makes maze the current level.
        assertEquals(3, ann.getProgress("fork").stars);
        assertEquals(R.raw.trophy, sound[0].getSourceResId());
        assertEquals("maze", ann.getCurrentLevel());
    }

    @Test
    public void hintsShowAfterAFallAndCostAStar()
    {
        start("gate");
        // A tilt up that is held without levelling out brings up the hint notice.
        send(Sensor.TYPE_ORIENTATION, 0, 30, 0);
        assertEquals(View.VISIBLE, game.hintNotifyView.getVisibility());
        send(Sensor.TYPE_ORIENTATION, 0, 0, 0);
        item(R.id.showhint);
        assertEquals("Roll right, over the symbol.", message());
        go("rrrr");
        // Because a hint was used, finishing gate gives two stars, not three.
        assertEquals(2, ann.getProgress("gate").stars);
        idle(600);
        go("u");
        game.hintNotifyView.performClick();
        shadowOf(dialog()).clickOnItem(1);
        assertEquals("Then the right one.", message());
    }

    @Test
    public void skipNeedsThreeFailuresAndIsGivenBackWhenTheLevelIsBeaten()
    {
        start("gate");
        item(R.id.skiplevel);
        // With no failures yet, skip is refused.
        assertTrue(message().endsWith("keep trying!"));
        go("uuu");
        ann.skippedLevels = 3;
        item(R.id.skiplevel);
        assertTrue(message().endsWith("skipped first"));
        ann.skippedLevels = 0;
        // The three up tilts were the failures; with skips reset to 0, skip moves on to fork.
        item(R.id.skiplevel);
        assertEquals("fork", ann.getCurrentLevel());
        game.game.loadLevel("gate");
        idle(600);
        go("rrrr");
        // Beating the skipped gate gives its skip back.
        assertEquals(0, ann.skippedLevels);
        ann.hintsEnabled = false;
        item(R.id.skiplevel);
        // With hints off, the refusal points to the Options menu instead.
        assertTrue(message().endsWith("in the Options menu"));
    }

    @Test
    public void menuRestartsMapsChangesUserAndOpensOptions()
    {
        user("Bob");
        start("gate");
        go("rr");
        item(R.id.restartlevel);
        idle(600);
        assertEquals("a ", ((SymbolView)game.findViewById(R.id.vSymbolBar)).getText().toString());
        item(R.id.selectlevelmap);
        assertEquals("gate", shadowOf(game).getNextStartedActivityForResult().intent.getStringExtra("SelectedLevel"));
        item(R.id.changeuser);
        // Bob, added first, is row 0; selecting him reloads the level, and the game starts an
        // activity for a result.
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("Bob", UserManager.getCurrentUser().name);
        assertNotNull(shadowOf(game).getNextStartedActivityForResult());
        item(R.id.options);
        assertNotNull(next(SettingsActivity.class));
    }

    @Test
    public void lastLevelLeadsToTheDeadEndAndThenTheMap()
    {
        start("maze");
        go("ddrrrruul");
        // Finishing maze, the last level, starts the dead-end screen; the map follows on the next
        // resume.
        assertNotNull(next(DeadEndActivity.class));
        controller.pause().resume();
        assertNotNull(next(LevelMapActivity.class));
    }

    @Test
    public void dialogsAndPausesStopTheSensors()
    {
        start("gate");
        Dialogs.showMessage(game, "Title", "Text");
        idle(0);
        // A watched dialog unregisters the game from the sensors until it closes; pausing does the
        // same.
        assertFalse(shadowOf(sensors).hasListener(game));
        message();
        assertTrue(shadowOf(sensors).hasListener(game));
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(game));
        controller.resume();
        assertEquals(0.52f, game.getWindow().getAttributes().screenBrightness, 0.001);
        game.findViewById(R.id.vGameSurface).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
    }

    @Test
    public void refusedLicenceReplacesTheGameThatPassedTheCodeCheckWithAMessage()
    {
        start("gate");
        // There is no message yet at 600 ms; the stub refuses at 2000 ms, and then the game
        // finishes.
        assertNull(next(MessageActivity.class));
        idle(2000);
        assertTrue(game.isFinishing());
        // FontSize is given as a string in sp, so 14 becomes 14 times scaledDensity pixels.
        Intent intent = next(MessageActivity.class).putExtra("FontSize", "14");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        TextView text = (TextView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(game.getString(R.string.unlicensedmessage, "NOT_LICENSED"), text.getText().toString());
        assertEquals(14 * activity.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.1);
    }

    @Test
    public void codeUnderAnotherPackageIsCorrupt()
    {
        user("Ann");
        game = Robolectric.buildActivity(MovedGame.class).setup().get();
        assertEquals(game.getString(R.string.corruptmessage), next(MessageActivity.class).getStringExtra("Message"));
    }
}
