/*
 * Detects touches on an undrawn rectangle given by its top-left position and its dimension.
 * isTouched stays latched until update clears it.
 */
package com.peldedex.balloonarcher.component.screen;

import android.graphics.PointF;
import android.util.Log;

import com.peldedex.balloonarcher.GL2GameSurfaceRenderer;

public class InvisibleButton {
	@SuppressWarnings("unused")
	private static final String TAG = InvisibleButton.class.getSimpleName();
    
    private PointF position;
    private PointF dimension;
    
    private GL2GameSurfaceRenderer renderer;
    private boolean isTouched=false;
	
	public InvisibleButton(GL2GameSurfaceRenderer renderer,PointF position,PointF dimension) {
		this.renderer=renderer;		
		
		Log.d(TAG, "InvisibleButton created");
		
		this.position=position;	
		this.dimension=dimension;
	}
	
	public boolean getIsTouched(){
		return isTouched;
	}
	
	public void update(){
		isTouched=false;
	}
	public void onTouchEvent(PointF touchPoint){		
		// Unlike Button there is no margin, and all four edges are excluded. With position.x 100
		// and width 50, x must lie strictly between 100 and 150.
		if(touchPoint.x>this.position.x && touchPoint.x<this.position.x+dimension.x &&
				touchPoint.y>this.position.y && touchPoint.y<this.position.y+dimension.y){						
			isTouched=true;
			Log.d(TAG, "touched");
		}
	}
	
}
