/*
 * Sets up the GL view with a renderer that clears each frame to one grey level, and hands the back
 * key to the listener. The listener field must be set before a back press, since onKeyDown calls
 * it.
 */
package com.evrodex.cubeofatlantis.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.evrodex.cubeofatlantis.GameListener;
import com.evrodex.math.Vector3;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The game's GL surface; the back key saves and closes the game. */
public class GameSurface extends GLSurfaceView
{
    final LightRenderer renderer = new LightRenderer();
    /**
     * Full brightness for play; GameController dims to half of this on a fall.
     */
    public final float defaultBrightness = 0.8f;
    GameListener listener;

    public GameSurface(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setRenderer(renderer);
        // Focus in touch mode lets the view receive key events, back among them.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            listener.saveAndFinish();
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** A stand-in renderer: it draws no board, only clears the frame with a grey set by the light. */
    static final class LightRenderer implements Renderer
    {
        /**
         * volatile because setLight runs on the caller's thread while onDrawFrame runs on the GL
         * thread.
         */
        private volatile float grey;

        void setLight(Vector3 light)
        {
            // Only the light's z value is used, as the grey level for all three colour channels.
            grey = light.z;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height)
        {
        }

        @Override
        public void onDrawFrame(GL10 gl)
        {
            gl.glClearColor(grey, grey, grey, 1);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        }
    }
}
