/*
 * Collects page views and events as text lines in a static list until dispatch writes each to the
 * log and empties the list. Tracking doesn't check start; started only answers isStarted.
 */
package com.evrodex.cubeofatlantis.data;

import android.content.Context;

import com.evrodex.log.Logger;

import java.util.ArrayList;
import java.util.List;

/** Page views and events; with no analytics service, a dispatch hands them to the log. */
public final class Analytics
{
    private static final List<String> HITS = new ArrayList<>();
    private static boolean started;

    /**
     * The context is not used; start only records that it ran.
     */
    public static void start(Context context)
    {
        started = true;
    }

    public static boolean isStarted()
    {
        return started;
    }

    public static void trackPageView(String page)
    {
        HITS.add("Page " + page);
    }

    public static void trackEvent(String category, String action, String label, int value)
    {
        HITS.add("Event " + category + "/" + action + "/" + label + "/" + value);
    }

    public static void dispatch()
    {
        HITS.forEach(hit -> Logger.log("Analytics", hit));
        // Cleared after logging, so each hit is logged once.
        HITS.clear();
    }
}
