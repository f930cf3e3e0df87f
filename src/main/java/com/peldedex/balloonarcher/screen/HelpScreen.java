/*
 * Shows a static help image with a back button. A release over the button is played as a click on
 * the next update, which sets isBackButtonPressed for that one update and stops touch handling.
 */
package com.peldedex.balloonarcher.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.BunchTextureLoader;
import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.component.screen.Background;
import com.peldedex.balloonarcher.component.screen.Button;

public class HelpScreen extends Window {

    private static final String TAG = "HelpScreen";
    private GL2GameSurfaceRenderer renderer;
    private Background bg;
    private Button backButton;
    public boolean isBackButtonPressed = false;
    public boolean enabled = false;

    public HelpScreen(GL2GameSurfaceRenderer renderer) {
        this.renderer = renderer;
        enabled = true;
        loadTexture();

        bg = new Background(this.renderer, new PointF(0, 0),
                "img/help_screen/help_screen_bg.png", new PointF(1024f, 1024f),
                new PointF(960f, 540f));

        // Same position, image and size as the back button on the credits screen.
        backButton = new Button(this.renderer, new PointF(25, 460),
                "img/common/back_button.png", new PointF(64, 64), new PointF(64, 64));
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.HELP_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        bg.refreshTexture();
        backButton.refreshTexture();
    }

    @Override
    public void update(float deltaTime) {
        // Cleared at the start of each update so a press is reported only once.
        isBackButtonPressed = false;
        if (backButton.getIsTouched()) {
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
            isBackButtonPressed = true;
            enabled = false;
            backButton.update();
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);

        bg.draw(renderer);
        backButton.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Only releases are passed on; the button decides from the scaled point whether it
                // was hit.
                case MotionEvent.ACTION_UP: {
                    final PointF scaledTouchLocation = renderer.getScaledTouchLocation(event.getX(), event.getY());
                    backButton.onTouchEvent(scaledTouchLocation);
                }
            }
        }
    }

    @Override
    public void destroy() {
        bg.destroy();
        // The fields are set to null, so this screen must not be updated, drawn or refreshed after
        // destroy.
        bg = null;
        backButton.destroy();
        backButton = null;
        BunchTextureLoader.unloadTextures(BunchTextureLoader.HELP_SCREEN_TEXTURES_PATH);
    }

}
