package com.peldedex.balloonarcher.data;

import android.util.Log;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;
import com.peldedex.balloonarcher.utils.DecoratedCharacterView;
import com.peldedex.balloonarcher.utils.Tween;

/**
 * Floating score label that pops in, scale 0 to 1 with a 500 duration, then shrinks 1 to 0 with a
 * 100 duration, and only then sets completed.
 */
public class ScorePlusView {

    private static final String TAG = "ScorePlusView";

    private float x;
    private float y;

    private Tween scaleTween1;
    private Tween scaleTween2;
    public boolean completed = false;

    public DecoratedCharacterView view;

    public ScorePlusView(GL2GameSurfaceRenderer renderer, float x, float y, String text){

        Log.d(TAG,"ScorePlusView created");

        this.x = x;
        this.y = y;

        view = new DecoratedCharacterView(x,y,text,"0123456789+","img/common/num_sprite_yellow.png",256,32,22,32,DecoratedCharacterView.ANCHOR_CENTER,5);

        float[] startPos1 = {0};
        float[] endPos1 = {1};
        scaleTween1 = new Tween(startPos1,endPos1,500,Tween.EASE_OUT);
    }
    public void update(float deltaTime){

        Log.d(TAG,"deltaTime "+deltaTime);

        // The else-if keeps the phases sequential: the shrink tween exists only after the grow
        // tween is cleared, and first advances on the following update.
        if(scaleTween1!=null){

            // deltaTime is converted to whole milliseconds, dropping the fraction.
            scaleTween1.update((int)(1000*deltaTime));
            view.setScale(scaleTween1.positions[0]);
            if(scaleTween1.isMotionFinished){
                scaleTween1 = null;
                float[] startPos2 = {1};
                float[] endPos2 = {0};
                scaleTween2 = new Tween(startPos2,endPos2,100,Tween.LINEAR);
            }

        }else if(scaleTween2!=null){

            scaleTween2.update((int)(1000 * deltaTime));
            view.setScale(scaleTween2.positions[0]);
            if(scaleTween2.isMotionFinished){
                scaleTween2 = null;
                completed = true;
            }
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer){
        view.draw(renderer);
    }

    public void destroy() {


    }
}
