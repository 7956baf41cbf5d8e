/*
 * Routes java.util.logging records to android.util.Log at info level, tagging each with the
 * record's source class name.
 */
package com.evrodex.cubeofatlantis;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

/** Writes the app's log messages to android.util.Log, tagged by their source. */
public class LogHandler extends Handler
{
    @Override
    public void publish(LogRecord record)
    {
        Log.i(record.getSourceClassName(), record.getMessage());
    }

    /**
     * Nothing to flush or close, since each record is written as soon as it is published.
     */
    @Override
    public void flush()
    {
    }

    @Override
    public void close()
    {
    }
}
