/*
 * Shows a yes/no confirmation popup over a dimming full-screen overlay and reports which answer
 * was tapped through public flags. Touches arrive in onTouchEvent, which forwards only finger-lift
 * positions to the two invisible hit areas, and only while enabled is true. update then reads
 * those hit areas, sets the matching flag, plays the button sound and disables further input. The
 * flags are cleared at the start of every update, so the owner must read them after an update and
 * before the next one. Textures come from a shared batch loaded by loadTexture and released in
 * destroy.
 */
package com.peldedex.balloonarcher.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.BunchTextureLoader;
import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.component.screen.Background;
import com.peldedex.balloonarcher.component.screen.InvisibleButton;

public class QuitPopupScreen extends Window {


    
    private static final String TAG = "QuitPopupScreen";
    private GL2GameSurfaceRenderer renderer;
    public boolean isYesButtonPressed = false;
    public boolean isNoButtonPressed = false;
    public boolean enabled = false;

    private Background transparentBg;
    private Background bg;

    private InvisibleButton yesButton;
    private InvisibleButton noButton;


    public QuitPopupScreen(GL2GameSurfaceRenderer renderer) {
        this.renderer = renderer;
        transparentBg = new Background(renderer, new PointF(0,0), "img/common/transparent_bg.png", new PointF(1024f,1024f), new PointF(960f, 540f));
        bg =  new Background(renderer, new PointF(232,177), "img/quit_popup_screen/popup_quit_screen_bg.png", new PointF(512,256), new PointF(510f, 192f));
        // The two hit areas are never drawn and only the popup background shows the buttons, so
        // these positions must follow that image.
        yesButton = new InvisibleButton(renderer, new PointF(349, 260), new PointF(80, 80));
        noButton = new InvisibleButton(renderer, new PointF(550, 262), new PointF(80, 80));
        enabled = true;
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.QUIT_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture() {
        loadTexture();
        bg.refreshTexture();
        transparentBg.refreshTexture();
    }

    @Override
    public void update(float dt) {
        isYesButtonPressed = false;
        isNoButtonPressed = false;
        if (yesButton.getIsTouched()) {
            isYesButtonPressed = true;
            enabled = false;
            yesButton.update();
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }
        if (noButton.getIsTouched()) {
            isNoButtonPressed = true;
            enabled = false;
            noButton.update();
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        // The overlay is drawn first and the panel second, so the panel is painted over the dimmed
        // screen.
        transparentBg.draw(renderer);
        bg.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Raw screen pixels are converted by the renderer into the same scaled space that
                // the button positions use.
                PointF point = renderer.getScaledTouchLocation(event.getX(), event.getY());
                yesButton.onTouchEvent(point);
                noButton.onTouchEvent(point);
            }
        }
    }

    @Override
    public void destroy() {
        transparentBg.destroy();
        bg.destroy();
        BunchTextureLoader.unloadTextures(BunchTextureLoader.QUIT_SCREEN_TEXTURES_PATH);
    }

}
