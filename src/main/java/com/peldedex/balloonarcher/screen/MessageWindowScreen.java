/*
 * Shows a modal message: a full-screen layer, a message panel with the given text, and an
 * invisible OK hit area. A release is passed to the OK area, and the next update sets
 * isOkButtonPressed for that one update, plays the button sound and disables touch handling.
 * Drawing goes from the full-screen layer to the panel to the text, so each sits on top of the one
 * before.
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
import com.peldedex.balloonarcher.component.screen.MessageText;

public class MessageWindowScreen extends Window{

    private static final String TAG = "MessageWindowScreen";
    private GL2GameSurfaceRenderer renderer;
    private Background background, bgTransparent;
    private InvisibleButton okButton;
    private MessageText msgText;
    public boolean enabled = false;
    public boolean isOkButtonPressed = false;

    public MessageWindowScreen(GL2GameSurfaceRenderer renderer, String message){

        Log.d(TAG,"MessageWindowScreen created");

        this.renderer = renderer;
        loadTexture();
        // Full-screen layer at the 960 by 540 screen size, drawn first so the panel appears above
        // it.
        bgTransparent = new Background(this.renderer, new PointF(0,0), "img/common/transparent_bg.png", new PointF(1024,1024), new PointF(960, 540));
        // Message panel placed at (223, 134), drawn over the full-screen layer.
        background = new Background(this.renderer, new PointF(223,134), "img/message_window_screen/message_window_screen_bg.png", new PointF(512,512), new PointF(512,285));
        // Invisible 80 by 80 hit area at (434, 316); it draws nothing, so only the panel image
        // shows where it is.
        okButton = new InvisibleButton(this.renderer, new PointF(434,316), new PointF(80,80));
        // Message text is placed at (268, 135), just inside the panel's top-left corner.
        msgText = new MessageText(this.renderer, 268.0f, 135.0f, message);
        enabled = true;
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.MESSAGE_WINDOW_SCREEN_PATH);
    }

    @Override
    public void refreshTexture(){
        loadTexture();
        bgTransparent.refreshTexture();
        background.refreshTexture();
        msgText.refreshTexture();
    }

    @Override
    public void update(float deltaTime) {
        // Cleared each update so OK is reported for one update only.
        isOkButtonPressed = false;
        if(okButton.getIsTouched()) {
            isOkButtonPressed = true;
            enabled = false;
            okButton.update();
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer){

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha,  1f);

        bgTransparent.draw(renderer);
        background.draw(renderer);

        msgText.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Only releases are tested against the OK area.
                case MotionEvent.ACTION_UP:
                    final PointF scaledTouchLocation = renderer.getScaledTouchLocation(event.getX(), event.getY());
                    okButton.onTouchEvent(scaledTouchLocation);

                    break;
            }
        }
    }

    @Override
    public void destroy() {
        Log.d(TAG,"MessageWindowScreen destroyed");
        // The drawn parts are released before the message window bundle is unloaded.
        background.destroy();
        bgTransparent.destroy();
        msgText.destroy();
        BunchTextureLoader.unloadTextures(BunchTextureLoader.MESSAGE_WINDOW_SCREEN_PATH);
    }

}
