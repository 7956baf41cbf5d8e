/*
 * Caches each asset typeface by its path in a static map, so every later call for the same path
 * returns the same Typeface object.
 */
package com.evrodex.cubeofatlantis;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/** Fonts from the assets, each loaded once. */
public final class FontCache
{
    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public static synchronized Typeface get(Context context, String path)
    {
        // If creating the typeface throws, nothing is stored and the next call for that path tries
        // again.
        return FONTS.computeIfAbsent(path, p -> Typeface.createFromAsset(context.getAssets(), p));
    }
}
