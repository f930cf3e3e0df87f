/*
 * Shows a full-screen layer with an animated progress circle centred at (480, 270). It has no
 * buttons or touch handling; update passes deltaTime to the circle to advance its animation, and
 * draw paints the layer then the circle on top.
 */
package com.peldedex.balloonarcher.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.peldedex.balloonarcher.BunchTextureLoader;
import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.component.screen.Background;
import com.peldedex.balloonarcher.component.screen.ProgressCircle;

public class ProgressWindowScreen extends Window{

    private static final String TAG = "ProgressWindowScreen";
    private GL2GameSurfaceRenderer renderer;
    private Background bg;
    public boolean enabled = false;
    private PointF position;
    private ProgressCircle progressCircle;

    public ProgressWindowScreen(GL2GameSurfaceRenderer renderer) {

        Log.d(TAG, "ProgressWindowScreen Created ");

        this.renderer = renderer;
        enabled = true;

        bg = new Background(this.renderer, new PointF(0, 0),
                "img/common/transparent_bg.png",
                new PointF(1024f, 1024f), new PointF(960f, 540f));

        // Circle centred at (480, 270), the middle of the 960 by 540 screen.
        progressCircle = new ProgressCircle(this.renderer, new PointF(480,270));

        // The bundle is loaded after the components are built here, while the other screens load
        // it before.
        loadTexture();
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.PROGRESS_WINDOW_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        bg.refreshTexture();
        progressCircle.refreshTexture();
    }

    @Override
    public void update(float deltaTime) {
        // The only per-frame work is passing deltaTime on to the circle's animation.
        progressCircle.update(deltaTime);
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);

        bg.draw(renderer);
        // Drawn after the layer so the circle stays visible on top.
        progressCircle.draw(renderer);
    }

    @Override
    public void destroy() {

        Log.d(TAG, "ProgressWindowScreen Destroyed ");

        bg.destroy();
        // Both components are destroyed before the progress bundle is unloaded.
        progressCircle.destroy();
        BunchTextureLoader.unloadTextures(BunchTextureLoader.PROGRESS_WINDOW_SCREEN_TEXTURES_PATH);
    }

}
