/*
 * Drives the title screen: one full-screen background image with invisible hit areas for play,
 * help, settings and more-games placed over it. Which background and which set of positions is
 * used depends on canShowScoreBoard. The signed-in layout adds a score button and moves the others
 * slightly, and createBg rebuilds the whole set whenever that choice changes. Touches on
 * finger-lift mark the hit areas, and update turns them into public flags for the owner, clearing
 * all flags first so each one lasts a single update. Play, settings and help also disable input,
 * while score and more-games leave the screen active.
 */
package com.peldedex.balloonarcher.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.BunchTextureLoader;
import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.component.screen.Background;
import com.peldedex.balloonarcher.component.screen.InvisibleButton;

public class StartScreen extends Window {

    
    private static final String TAG = "StartScreen";
    public boolean isPlayButtonPressed = false;
    public boolean isSettingButtonPressed = false;
    public boolean isHelpButtonPressed = false;
    public boolean isShowScoreButtonPressed = false;
    public boolean enabled = false;

    private GL2GameSurfaceRenderer renderer;
    private Background bg;
    private InvisibleButton playButton;
    private InvisibleButton helpButton;
    private InvisibleButton settingButton;
    private InvisibleButton moreGamesButton;
    private InvisibleButton showScoreButton;
    /**
     * Picks the layout built by createBg; showScoreButton is only created while this is true.
     */
    private boolean canShowScoreBoard;

    private String texturePath;

    public StartScreen(GL2GameSurfaceRenderer renderer, boolean canShowScoreBoard) {
        Log.d(TAG, "Start Screen created ");
        Log.d(TAG, " canShowScoreBoard " + canShowScoreBoard);
        this.renderer = renderer;
        this.canShowScoreBoard = canShowScoreBoard;
        enabled = true;
        loadTexture();
        createBg();

    }

    private void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.START_SCREEN_TEXTURES_PATH);
    }


    @Override
    public void refreshTexture() {
        loadTexture();
        bg.refreshTexture();

    }

    /**
     * Rebuilds only on a real change, so calling this every frame with the same value creates no
     * new objects.
     */
    public void setCanShowScoreBoard(boolean canShowScoreBoard) {
        if (canShowScoreBoard != this.canShowScoreBoard) {
            this.canShowScoreBoard = canShowScoreBoard;
            createBg();
        }
    }

    private void createBg() {
        // Example: when signed in, play sits at (416,224) and more-games at (377,384), beside the
        // score button at (505,384). Otherwise play is at (418,225) and more-games moves to
        // (443,385).
        if (canShowScoreBoard) {
            texturePath = "img/start_screen/start_screen_signed_in_bg.png";
            playButton = new InvisibleButton(renderer, new PointF(416,224), new PointF(130, 130));
            helpButton = new InvisibleButton(renderer, new PointF(582, 299), new PointF(80, 80));
            settingButton = new InvisibleButton(renderer, new PointF(301,298), new PointF(80, 80));
            moreGamesButton = new InvisibleButton(renderer, new PointF(377, 384), new PointF(80, 80));
            showScoreButton = new InvisibleButton(renderer, new PointF(505, 384), new PointF(80, 80));
        } else {
            texturePath = "img/start_screen/start_screen_bg.png";
            playButton = new InvisibleButton(renderer, new PointF(418,225), new PointF(130, 130));
            helpButton = new InvisibleButton(renderer, new PointF(583, 300), new PointF(80, 80));
            settingButton = new InvisibleButton(renderer, new PointF(303,300), new PointF(80, 80));
            moreGamesButton = new InvisibleButton(renderer, new PointF(443, 385), new PointF(80, 80));
        }
        // Created after the branch because it needs the texturePath chosen there.
        bg =  new Background(renderer, new PointF(0,0), texturePath, new PointF(1024,1024), new PointF(960f, 540f));
    }

    @Override
    public void update(float dt) {
        isPlayButtonPressed = false;
        isSettingButtonPressed = false;
        isHelpButtonPressed = false;
        isShowScoreButtonPressed = false;

        if (moreGamesButton.getIsTouched()) {
            moreGamesButton.update();

            // Opens the store's publisher search with a view intent. If no app can handle it or
            // the launch is refused, the error is only logged and the click sound still plays.
            Uri uriUrl = Uri.parse("market://search?q=pub:Example Publisher");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            try {
                renderer.context.startActivity(launchBrowser);
            } catch (SecurityException e) {
                Log.d(TAG, "SecurityException Error");
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "ActivityNotFoundException Error");
            }
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }
        if (playButton.getIsTouched()) {
            isPlayButtonPressed = true;
            enabled = false;
            playButton.update();
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }

        if (settingButton.getIsTouched()) {
            isSettingButtonPressed = true;
            enabled = false;
            settingButton.update();
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }
        if (helpButton.getIsTouched()) {
            isHelpButtonPressed = true;
            enabled = false;
            helpButton.update();
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }
        // The score area is checked only in the signed-in layout, where it exists, and a score tap
        // leaves input enabled.
        if (canShowScoreBoard) {
            if (showScoreButton.getIsTouched()) {
                isShowScoreButtonPressed = true;
                showScoreButton.update();
                renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
            }
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        // Texture unit 0 is made active and the alpha uniform is set to full before the background
        // is drawn.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        bg.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Log.d(TAG, " enabled " + enabled);
                PointF point = renderer.getScaledTouchLocation(event.getX(), event.getY());
                playButton.onTouchEvent(point);
                settingButton.onTouchEvent(point);
                Log.d(TAG, "playButtonPressed ");
                moreGamesButton.onTouchEvent(point);
                helpButton.onTouchEvent(point);
                // This stays null until the signed-in layout has been built once, so touches
                // before that skip it.
                if (showScoreButton != null) {
                    showScoreButton.onTouchEvent(point);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Unloads the shared start-screen texture batch that loadTexture brought in.
        BunchTextureLoader.unloadTextures(BunchTextureLoader.START_SCREEN_TEXTURES_PATH);
    }

}
