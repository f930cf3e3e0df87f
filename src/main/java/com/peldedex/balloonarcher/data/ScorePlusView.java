/*
 * A floating score popup that draws the given text with a yellow digit sprite through
 * DecoratedCharacterView. It grows from scale 0 to 1 over 500 ms with ease-out, then shrinks to 0
 * over 100 ms linearly, and then sets completed. The owner drives it by calling update each frame
 * and checking completed.
 */
package com.peldedex.balloonarcher.data;

import android.util.Log;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.utils.DecoratedCharacterView;
import com.peldedex.balloonarcher.utils.Tween;

public class ScorePlusView {

    private static final String TAG = "ScorePlusView";

    private float x;
    private float y;

    private Tween growTween;
    private Tween shrinkTween;
    public boolean completed = false;

    public DecoratedCharacterView view;

    public ScorePlusView(GL2GameSurfaceRenderer renderer, float x, float y, String text){

        Log.d(TAG,"ScorePlusView created");

        this.x = x;
        this.y = y;

        view = new DecoratedCharacterView(x,y,text,"0123456789+","img/common/num_sprite_yellow.png",256,32,22,32,DecoratedCharacterView.ANCHOR_CENTER,5);

        float[] growStart = {0};
        float[] growEnd = {1};
        growTween = new Tween(growStart,growEnd,500,Tween.EASE_OUT);
    }
    public void update(float deltaTime){

        Log.d(TAG,"deltaTime "+deltaTime);

        // Only one tween runs at a time. The shrink is created in the frame where the grow ends
        // but is first advanced in the following frame.
        if(growTween!=null){

            growTween.update((int)(1000*deltaTime));
            view.setScale(growTween.positions[0]);
            if(growTween.isMotionFinished){
                growTween = null;
                float[] shrinkStart = {1};
                float[] shrinkEnd = {0};
                shrinkTween = new Tween(shrinkStart,shrinkEnd,100,Tween.LINEAR);
            }

        }else if(shrinkTween!=null){

            // Frame time is truncated to whole milliseconds, so a 60 fps frame moves the 100 ms
            // shrink forward by 16 ms.
            shrinkTween.update((int)(1000 * deltaTime));
            view.setScale(shrinkTween.positions[0]);
            if(shrinkTween.isMotionFinished){
                shrinkTween = null;
                completed = true;
            }
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer){
        view.draw(renderer);
    }

    /**
     * Does nothing; the view and any tweens stay referenced until this object is dropped.
     */
    public void destroy() {


    }
}
