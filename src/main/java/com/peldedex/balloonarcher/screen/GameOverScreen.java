/*
 * Runs the game-over screen: it shows the final score over a background and offers invisible hit
 * areas for play again and home, plus submit and high score when canSubmitScore is true. The score
 * is read from PlayScreen.scoreNum once, in the constructor, and createBg builds the layout that
 * matches canSubmitScore. A press on ACTION_DOWN marks a button touched; the next update turns
 * each touched button into a click flag that lasts one update and disables further touches.
 * setCanSubmitScore rebuilds the layout only when the value changes.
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
import com.peldedex.balloonarcher.utils.DecoratedCharacterView;

public class GameOverScreen extends Window{

    private static final String TAG = "GameOverScreen";
    private GL2GameSurfaceRenderer renderer;
    private Background background;
    private DecoratedCharacterView scoreView;
    private InvisibleButton playAgainButton,homeButton,submitButton,highScoreButton;
    private String texturePath;
    /**
     * Each flag is true only for the update call that handled its button, since update clears all
     * four first.
     */
    public boolean isPlayAgainButtonClicked = false,isHomeButtonClicked = false;
    public boolean isSubmitButtonClicked = false,isHighScoreButtonClicked = false;
    public boolean enabled = false;
    /**
     * Picks the four-button signed-in layout or the two-button one; submit and high-score buttons
     * are created only by the signed-in build.
     */
    private boolean canSubmitScore;
    /**
     * Copied from PlayScreen.scoreNum when the screen is built; later changes there are not shown.
     */
    public int score = 0;

    public GameOverScreen(GL2GameSurfaceRenderer renderer, boolean canSubmitScore){

        Log.d(TAG,"GameOverScreen created");

        this.renderer = renderer;
        this.canSubmitScore = canSubmitScore;
        score = PlayScreen.scoreNum;
        loadTexture();
        createBg();
        enabled = true;
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.GAME_OVER_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        background.refreshTexture();
        scoreView.refreshTexture();
    }

    /**
     * Example: going from false to true rebuilds the background, score view and buttons, creating
     * submit and high score; passing the current value does nothing.
     */
    public void setCanSubmitScore(boolean value){
        if(value != canSubmitScore){
            canSubmitScore = value;
            createBg();
        }
    }

    /**
     * Each call replaces the background, score view and buttons with new objects; the buttons draw
     * nothing, so the background and score are all the player sees.
     */
    private void createBg(){

        if(canSubmitScore) {
            texturePath = "img/game_over_screen/game_over_signed_in_bg.png";
            playAgainButton = new InvisibleButton(renderer, new PointF(762, 349), new PointF(100, 100));
            homeButton = new InvisibleButton(renderer, new PointF(101, 349), new PointF(100, 100));
            submitButton = new InvisibleButton(renderer, new PointF(322, 349), new PointF(100, 100));
            highScoreButton = new InvisibleButton(renderer, new PointF(541, 349), new PointF(100, 100));
            Log.d(TAG," score " + score);
        }else {
            texturePath = "img/game_over_screen/game_over_screen_bg.png";
            playAgainButton = new InvisibleButton(renderer, new PointF(761, 349), new PointF(100, 100));
            homeButton = new InvisibleButton(renderer, new PointF(102, 349), new PointF(100, 100));
            Log.d(TAG," score " + score);
        }

        background = new Background(renderer, new PointF(0, 0), texturePath, new PointF(1024,1024), new PointF(960, 540));
        // Score digits come from the glyphs "0123456789" in the score sprite sheet, centred on
        // (480, 210).
        scoreView = new DecoratedCharacterView(480, 210, "0","0123456789","img/common/game_over_score_sprite.png", 512.0f, 128.0f, 48.0f, 66.0f,DecoratedCharacterView.ANCHOR_CENTER,3);
        // The int becomes decimal text, so a score of 125 is shown as "125".
        scoreView.setValue(score + "");
    }

    @Override
    public void update(float deltaTime) {

        isPlayAgainButtonClicked = false;
        isHomeButtonClicked = false;
        isSubmitButtonClicked = false;
        isHighScoreButtonClicked = false;
        // Buttons are checked one by one, not as alternatives, so two flags can be set in the same
        // update if both were touched.
        if(playAgainButton.getIsTouched()) {
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
            Log.d(TAG, "gameOverScreen is updated");
            isPlayAgainButtonClicked = true;
            enabled = false;
            playAgainButton.update();
        }

        if(homeButton.getIsTouched()) {
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
            isHomeButtonClicked = true;
            enabled = false;
            homeButton.update();
        }

        // Submit and high score are read only in the signed-in layout, the only layout that
        // creates them.
        if(canSubmitScore) {
            if(highScoreButton.getIsTouched()) {
                renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
                isHighScoreButtonClicked = true;
                enabled = false;
                highScoreButton.update();
            }

            if(submitButton.getIsTouched()) {
                renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
                isSubmitButtonClicked = true;
                enabled = false;
                submitButton.update();
            }
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer){

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha,  1f);

        background.draw(renderer);
        scoreView.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // This screen registers presses on ACTION_DOWN, while the other screens here wait
                // for the finger to lift.
                case MotionEvent.ACTION_DOWN:
                    final PointF scaledTouchLocation = renderer.getScaledTouchLocation(event.getX(), event.getY());

                    Log.d(TAG, "gameOverScreen is updated");
                    playAgainButton.onTouchEvent(scaledTouchLocation);
                    homeButton.onTouchEvent(scaledTouchLocation);
                    if(canSubmitScore) {
                        submitButton.onTouchEvent(scaledTouchLocation);
                        highScoreButton.onTouchEvent(scaledTouchLocation);
                    }

                    break;
            }
        }
    }

    @Override
    public void destroy() {
        Log.d(TAG,"GameOverScreen destroyed");
        background.destroy();
        scoreView.destroy();
        // The components are destroyed before the game-over texture bundle is unloaded.
        BunchTextureLoader.unloadTextures(BunchTextureLoader.GAME_OVER_SCREEN_TEXTURES_PATH);
    }

}
