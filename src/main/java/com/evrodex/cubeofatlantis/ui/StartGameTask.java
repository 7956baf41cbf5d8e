/*
 * Runs three steps: the loading view on the UI thread, saving users on a background thread, then
 * starting the game activity back on the UI thread. The game starts only after the save has
 * finished.
 */
package com.evrodex.cubeofatlantis.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.evrodex.cubeofatlantis.data.UserManager;

/** Shows the menu's loading view, saves the users, then starts the game. */
class StartGameTask extends AsyncTask<Void, Void, Void>
{
    private final MenuActivity menu;

    StartGameTask(MenuActivity menu)
    {
        this.menu = menu;
    }

    @Override
    protected void onPreExecute()
    {
        menu.showLoading(menu, "Loading");
    }

    @Override
    protected Void doInBackground(Void... none)
    {
        UserManager.save(menu.getApplicationContext());
        return null;
    }

    @Override
    protected void onPostExecute(Void none)
    {
        menu.startActivity(new Intent(menu, MainGameActivity.class));
    }
}
