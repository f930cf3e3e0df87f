/*
 * Runs the credits screen: a fixed background, a block of credit text that scrolls and wraps, and
 * a back button. While no finger is tracked, update moves the credits up one unit per call; a drag
 * instead moves them by the finger's vertical change, measured in the renderer's scaled
 * coordinates. A release of the tracked finger is passed to the back button, and the next update
 * turns that touch into the one-update isBackButtonPressed signal and stops touch handling.
 * Components are built in the constructor and released in destroy.
 */
package com.peldedex.balloonarcher.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.balloonarcher.BunchTextureLoader;
import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.component.screen.Background;
import com.peldedex.balloonarcher.component.screen.Button;
import com.peldedex.balloonarcher.component.screen.CreditDetails;

public class CreditScreen extends Window {

    private static final String TAG = "CreditScreen";
    private GL2GameSurfaceRenderer renderer;
    private Background background;
    private Button backButton;
    private CreditDetails creditDetails;
    /**
     * True only for the update call that handled the back button, because update clears it first;
     * the owner must read it after update and before the next one.
     */
    public boolean isBackButtonPressed = false;

    /**
     * Last Y of the tracked finger in scaled coordinates; each move applies only the change since
     * this value, then stores the new one.
     */
    private float lastTouchY;
    /**
     * Set false once the back button is handled, after which onTouchEvent ignores all input.
     */
    public boolean enabled = true;

	private static final int INVALID_POINTER_ID = -1;

	// The ‘active pointer’ is the one currently moving our object.
	private int mActivePointerId = INVALID_POINTER_ID;

    public CreditScreen(GL2GameSurfaceRenderer renderer) {

        Log.d(TAG, "CreditScreen Created ");

        this.renderer = renderer;

        loadTexture();

        background = new Background(this.renderer, new PointF(0, 0),
                "img/credit_screen/credit_screen_bg.png",
                new PointF(1024f, 1024f), new PointF(960f, 540f));

        // Back button at (25, 460), 64 by 64; it only receives ACTION_UP points, so a press counts
        // on release.
        backButton = new Button(this.renderer, new PointF(25, 460),
                "img/common/back_button.png", new PointF(64, 64),
                new PointF(64, 64));

        // Credits start at y 115; auto-scroll and dragging change only this y value.
        creditDetails = new CreditDetails(this.renderer, new PointF(0, 115));
    }

    public void loadTexture() {
        BunchTextureLoader.loadTextures(BunchTextureLoader.CREDIT_SCREEN_TEXTURES_PATH);
    }

    @Override
    public void refreshTexture() {
        loadTexture();
        // The bundle is reloaded first, then each component refreshes, in the same order the
        // constructor uses.
        background.refreshTexture();
        backButton.refreshTexture();
        creditDetails.refreshTexture();
    }

    @Override
    public void update(float deltaTime) {

        isBackButtonPressed = false;

        if (backButton.getIsTouched()) {
            renderer.soundManager.playSound(renderer.soundManager.buttonSoundID);
            isBackButtonPressed = true;
            backButton.update();
            enabled = false;
        }

        // Auto-scroll the credits while the user is not dragging them
        if (mActivePointerId == INVALID_POINTER_ID) {
            // One unit per call, not scaled by deltaTime, so the speed depends on how often update
            // runs. Once y drops below minus the block's height, the whole block is above the top
            // and it restarts at 550.
            creditDetails.position.y -= 1;

            if (creditDetails.position.y < -creditDetails.height)
                creditDetails.position.y = 550;
        }
    }

    @Override
    public void draw(GL2GameSurfaceRenderer renderer) {

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1f);

        background.draw(renderer);
        creditDetails.draw(renderer);
        backButton.draw(renderer);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (enabled) {
            int action = event.getAction();

            // Get the pointer index
            int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {

                    // Scaled to game coordinates so drag deltas use the same units as the credits'
                    // position.
                    lastTouchY = renderer.getScaledTouchLocation(event.getX(),
                            event.getY()).y;

                    // Save the ID of this pointer (for dragging)
                    mActivePointerId = event.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose
                        // a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1
                                : 0;
                        // Re-basing lastTouchY on the remaining finger stops the credits jumping
                        // by the gap between the two fingers on the next move.
                        lastTouchY = renderer.getScaledTouchLocation(event.getX(newPointerIndex),
                                event.getY(newPointerIndex)).y;
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Find the index of the active pointer and fetch its
                    // position
                    if (mActivePointerId != INVALID_POINTER_ID) {


                        final int activePointerIndex = event
                                .findPointerIndex(mActivePointerId);

                        final PointF scaledTouchLocation = renderer.getScaledTouchLocation(event.getX(activePointerIndex),
                            event.getY(activePointerIndex));

                        // Example: last Y 300 and finger now at 320 give dy 20, which moves the
                        // credits down 20.
                        float dy = scaledTouchLocation.y - lastTouchY;



                        // Dragging past either end wraps, using the same bounds as auto-scroll:
                        // with y 540 and dy 20 the sum 560 is above 550, so the block jumps to
                        // minus its height.
                        if(creditDetails.position.y + dy > 550) {
                            creditDetails.position.y = -creditDetails.height;
                        }
                        else if(creditDetails.position.y + dy < -creditDetails.height) {
                            creditDetails.position.y = 550;
                        }
                        else
                            creditDetails.position.y += dy;

                        lastTouchY = scaledTouchLocation.y;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (mActivePointerId != INVALID_POINTER_ID) {
                        final int activePointerIndex = event
                                .findPointerIndex(mActivePointerId);

                        final PointF scaledTouchLocation = renderer.getScaledTouchLocation(event.getX(activePointerIndex), event.getY(activePointerIndex));

                        // Only the tracked finger's release point is checked against the back
                        // button; clearing the ID then lets auto-scroll resume.
                        backButton.onTouchEvent(scaledTouchLocation);
                        mActivePointerId = INVALID_POINTER_ID;
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    // A cancelled gesture just drops tracking: no press is sent to the button and
                    // auto-scroll resumes.
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Components are destroyed before the screen's texture bundle is unloaded.
        background.destroy();
        backButton.destroy();
        creditDetails.destroy();
        BunchTextureLoader
                .unloadTextures(BunchTextureLoader.CREDIT_SCREEN_TEXTURES_PATH);
    }
}
