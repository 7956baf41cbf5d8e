/*
 * Funnels all messages into one java.util.logging logger at INFO, with the tag as the source
 * class. Until setHandler runs, records go to the parent handlers; setHandler turns those off, so
 * afterwards only the added handlers see records.
 */
package com.evrodex.log;

import java.util.logging.Handler;
import java.util.logging.Level;

/** Hands the app's messages to the handler that is set, or to the console before that. */
public final class Logger
{
    private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.evrodex");

    /** Drops any handler set before. */
    public static void init()
    {
        for (Handler handler : LOG.getHandlers())
        {
            LOG.removeHandler(handler);
        }
    }

    public static void setHandler(Handler handler)
    {
        LOG.setUseParentHandlers(false);
        LOG.addHandler(handler);
    }

    public static void log(String tag, String message)
    {
        LOG.logp(Level.INFO, tag, null, message);
    }
}
