package com.smart.selector.utility;

/**
 * Callbacks reporting a gesture image view's position, scale changes and touches.
 */
public interface GestureImageViewListener {
    
    public void onPosition(float x, float y);
    
    public void onScale(float scale);

	void onTouch(float x, float y);
    
}
