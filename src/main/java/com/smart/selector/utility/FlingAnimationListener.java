package com.smart.selector.utility;

/**
 * Receives each fling step's displacement, then notice that the fling ended.
 */
public interface FlingAnimationListener {
    
    public void onMove(float deltaX, float deltaY);
    
    public void onComplete();
}
