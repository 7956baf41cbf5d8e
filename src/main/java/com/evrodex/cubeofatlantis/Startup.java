/*
 * Runs the one-time load of saved users and the news string, keyed on the application context so
 * repeat calls with the same one do nothing.
 */
package com.evrodex.cubeofatlantis;

import android.content.Context;

import com.evrodex.cubeofatlantis.data.UserManager;
import com.evrodex.cubeofatlantisfull.R;

/** Loads the saved users and the news text once per process. */
public final class Startup
{
    private static Context application;

    public static synchronized void init(Context context)
    {
        // Only an application context other than the stored one triggers the load.
        if (application != context.getApplicationContext())
        {
            application = context.getApplicationContext();
            UserManager.load(context);
            UserManager.newsText = context.getString(R.string.news);
        }
    }
}
