package com.smart.selector.utility;

/**
 * Receives each zoom step's scale and center, then notice that zooming finished.
 */
public interface ZoomAnimationListener {
    
    public void onZoom(float scale, float centerX, float centerY);
    
    public void onComplete();
    
}
