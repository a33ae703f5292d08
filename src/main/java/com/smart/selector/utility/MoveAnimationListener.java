package com.smart.selector.utility;

/**
 * Receives the offset produced by each step of a move animation.
 */
public interface MoveAnimationListener {
    
    public void onMove(float offsetX, float offsetY);
    
}
