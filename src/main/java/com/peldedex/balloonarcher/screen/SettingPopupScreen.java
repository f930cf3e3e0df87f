/*
 * Runs the settings popup: two on/off toggles for sound effects and background music, a close
 * area, a credits area and a privacy-policy link, all drawn over a dimming overlay. The toggles
 * start from the values saved in the renderer's data source, and update writes any changes back to
 * it; the music toggle also starts or stops the background track there. Close and credits are
 * reported through public flags that update clears first and then sets, disabling input so the
 * owner can switch screens. The privacy link is handled here and leaves the popup active. Touches
 * reach the hit areas only on finger-lift while enabled.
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
import com.peldedex.balloonarcher.component.screen.OnOffButton;

public class SettingPopupScreen extends Window {

    
    private static final String TAG = "SettingPopupScreen";
    public boolean isSettingOffButtonPressed = false;
    public boolean isCreditButtonPressed = false;
    public boolean enabled = false;

    private GL2GameSurfaceRenderer renderer;
    private Background transparentBg;
    private Background bg;
    private OnOffButton soundButton;
    private OnOffButton musicButton;
    private InvisibleButton settingOffButton;
    private InvisibleButton creditButton;
    private InvisibleButton privacyPolicyButton;
    private int backgroundID;


    public SettingPopupScreen(GL2GameSurfaceRenderer renderer) {
        this.renderer = renderer;
        enabled = true;
        // Textures are loaded before any background or toggle is created with its image path.
        loadTexture();
        transparentBg = new Background(renderer, new PointF(0,0), "img/common/transparent_bg.png", new PointF(1024f,1024f),new PointF(960f, 540f));
        bg =  new Background(renderer, new PointF(237,92), "img/setting_popup_screen/setting_popup_screen_bg.png", new PointF(512,512), new PointF(510f, 360f));
        settingOffButton = new InvisibleButton(renderer, new PointF(659, 107), new PointF(60, 60));
        creditButton = new InvisibleButton(renderer, new PointF(361,355), new PointF(254, 56));
        privacyPolicyButton = new InvisibleButton(renderer, new PointF(361,286), new PointF(254, 56));

        // Each toggle starts in the saved state and uses the same on and off images; the sound
        // toggle sits 49 units above the music toggle (y 186 versus 235).
        soundButton = new OnOffButton(renderer, new PointF(560,186), renderer.dataSource.getIsSoundOn(), "img/common/button_on.png", "img/common/button_off.png");
        musicButton = new OnOffButton(renderer, new PointF(560,235), renderer.dataSource.getIsBackGroundSoundOn(), "img/common/button_on.png", "img/common/button_off.png");
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.SETTING_POPUP_SCREEN_PATH);
    }

    @Override
    public void refreshTexture() {
        loadTexture();
        transparentBg.refreshTexture();
        bg.refreshTexture();
        soundButton.refreshTexture();
        musicButton.refreshTexture();
    }

    @Override
    public void update(float dt) {
        isSettingOffButtonPressed = false;
        isCreditButtonPressed = false;

        if (privacyPolicyButton.getIsTouched()) {
            privacyPolicyButton.update();

            // Opens the policy page with a view intent. A missing handler or a refused launch is
            // only logged, so without a browser the tap just plays the click sound. Unlike the
            // other areas it sets no flag and keeps the popup enabled.
            Uri uriUrl = Uri.parse("http://publisher.example/privacy.html");
            Intent intent = new Intent(Intent.ACTION_VIEW, uriUrl);
            try {
                renderer.context.startActivity(intent);
            } catch (SecurityException e) {
                Log.d(TAG, "SecurityException Error");
            } catch (ActivityNotFoundException e) {
                Log.d(TAG, "ActivityNotFoundException Error");
            }
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }

        if (creditButton.getIsTouched()) {
            isCreditButtonPressed = true;
            enabled = false;
            creditButton.update();
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }

        if (settingOffButton.getIsTouched()) {
            isSettingOffButtonPressed = true;
            enabled = false;
            settingOffButton.update();
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }

        // Only one toggle is handled per update, and the sound toggle is checked first; the music
        // toggle is looked at only when the sound toggle reports no change.
        if (soundButton.getIsStateChanged()) {
            soundButton.update();
            if (soundButton.getIsOn()) {
                renderer.dataSource.setIsSoundOn(true);
            } else {
                renderer.dataSource.setIsSoundOn(false);
            }
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        } else if (musicButton.getIsStateChanged()) {
            musicButton.update();
            // The saved value is written first and then read back, so the background track follows
            // what the data source now holds.
            renderer.dataSource.setIsBackGroundSoundOn(musicButton.getIsOn());
            if (renderer.dataSource.getIsBackGroundSoundOn()) {
                renderer.soundManager.startBGSound();
            } else {
                renderer.soundManager.stopBGSound();
            }
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
        transparentBg.draw(renderer);
        bg.draw(renderer);
        soundButton.draw(renderer);
        musicButton.draw(renderer);

    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Every area receives the same point, and each one decides on its own whether it
                // was hit.
                PointF point = renderer.getScaledTouchLocation(event.getX(), event.getY());
                settingOffButton.onTouchEvent(point);
                creditButton.onTouchEvent(point);
                Log.d(TAG, "playButtonPressed ");
                privacyPolicyButton.onTouchEvent(point);
                soundButton.onTouchEvent(point);
                musicButton.onTouchEvent(point);
            }
        }
    }

    @Override
    public void destroy() {
        // Each part is released and its reference cleared; the texture batch is unloaded last,
        // after the parts that draw from it are gone.
        bg.destroy();
        bg = null;
        transparentBg.destroy();
        transparentBg = null;

        soundButton.destroy();
        soundButton = null;
        musicButton.destroy();
        musicButton = null;	
        BunchTextureLoader.unloadTextures(BunchTextureLoader.SETTING_POPUP_SCREEN_PATH);
    }

}
