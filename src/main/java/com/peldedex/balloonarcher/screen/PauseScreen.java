/*
 * Shows the pause pop-up over the game with three invisible hit areas: home, resume play and play
 * again. Releases are passed to all three areas, and the next update turns one touched area into a
 * click flag that lasts one update and disables touch handling. Only the two background layers are
 * drawn, so the button positions exist only in the hit areas.
 */
package com.peldedex.balloonarcher.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.BunchTextureLoader;
import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.component.screen.Background;
import com.peldedex.balloonarcher.component.screen.InvisibleButton;

public class PauseScreen extends Window{

    private static final String TAG = "PauseScreen";
    private GL2GameSurfaceRenderer renderer;
    private Background background, backgroundTransparent;
    private InvisibleButton homeButton,playButton,playAgainButton;
    public boolean isPlayAgainButtonClicked = false,isPlayButtonClicked = false,isHomeButtonClicked = false;
    public boolean enabled = false;

    public PauseScreen(GL2GameSurfaceRenderer renderer){

        Log.d(TAG,"PauseScreen created");

        this.renderer = renderer;
        loadTexture();
        // Full-screen layer drawn first so the pop-up panel at (234, 145) appears on top.
        backgroundTransparent = new Background(this.renderer, new PointF(0,0), "img/common/transparent_bg.png", new PointF(1024,1024), new PointF(960, 540));
        background = new Background(this.renderer, new PointF(234,145), "img/pause_screen/popup_pause_screen_bg.png", new PointF(512,512), new PointF(512, 512));
        // Home at (322, 309) and play again at (572, 309), both 85 square, with the 95-square play
        // area at (441, 238) higher up between them.
        homeButton = new InvisibleButton(this.renderer, new PointF(322,309), new PointF(85,85));
        playButton = new InvisibleButton(this.renderer, new PointF(441,238), new PointF(95,95));
        playAgainButton = new InvisibleButton(this.renderer, new PointF(572,309), new PointF(85,85));

        enabled = true;
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.PAUSE_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        backgroundTransparent.refreshTexture();
        background.refreshTexture();

    }

    @Override
    public void update(float deltaTime) {

        // All three flags are cleared each update, so a click is reported for one update only.
        isPlayAgainButtonClicked = false;
        isHomeButtonClicked = false;
        isPlayButtonClicked = false;
        // An else-if chain, so at most one button is handled per update, with priority play again,
        // then home, then play.
        if(playAgainButton.getIsTouched()) {
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
            isPlayAgainButtonClicked = true;
            enabled = false;
            playAgainButton.update();
        }else if(homeButton.getIsTouched()) {
            Log.d(TAG, " homeButton.getIsTouched" + homeButton.getIsTouched());
            isHomeButtonClicked = true;
            homeButton.update();
            enabled = false;
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }else if(playButton.getIsTouched()) {
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
            isPlayButtonClicked = true;
            enabled = false;
            playButton.update();
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer){

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Alpha 1 draws both layers at full opacity.
        GLES20.glUniform1f(renderer.iAlpha,  1f);

        backgroundTransparent.draw(renderer);
        background.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Every release is tested against all three areas; if more than one is hit, the
                // update chain decides which counts.
                case MotionEvent.ACTION_UP:
                    final PointF scaledTouchLocation = renderer.getScaledTouchLocation(event.getX(), event.getY());
                    playAgainButton.onTouchEvent(scaledTouchLocation);
                    homeButton.onTouchEvent(scaledTouchLocation);
                    playButton.onTouchEvent(scaledTouchLocation);

                    break;
            }
        }
    }

    @Override
    public void destroy() {
        Log.d(TAG,"PauseScreen destroyed");
        // Both layers are destroyed before the pause bundle is unloaded.
        backgroundTransparent.destroy();
        background.destroy();
        BunchTextureLoader.unloadTextures(BunchTextureLoader.PAUSE_SCREEN_TEXTURES_PATH);
    }

}
