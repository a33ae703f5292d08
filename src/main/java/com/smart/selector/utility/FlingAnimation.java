/*
 * Moves a view with a fling that slows down. Each update turns the current velocity and the
 * elapsed milliseconds into a displacement and passes it to the listener. It then scales both
 * velocities by the factor, and the fling keeps running until both fall to the threshold.
 */
package com.smart.selector.utility;

public class FlingAnimation implements Animation {
    
    /**
     * Multiplier applied to velocity on each update; values below 1 slow the fling.
     */
    private float factor = 0.95f;
    /**
     * Speed at or below which an axis counts as stopped.
     */
    private float threshold = 10.0f;
    
    private float velocityX;
    private float velocityY;
    
    private FlingAnimationListener listener;
    
    public boolean update(GestureImageView view, long deltaTime) {
        
        // For example, 16 ms at a velocity of 1000 gives a 16-pixel displacement.
        float seconds = deltaTime / 1000.0f;
        float animationValueX = velocityX * seconds;
        float animationValueY = velocityY * seconds;
        
        // The displacement above uses the velocity from before this decay.
        velocityX *= factor;
        velocityY *= factor;
        
        // The fling ends once both axes drop to the threshold. For example, at 1000 px/s with
        // factor 0.95 it takes about 90 updates.
        boolean inProgress = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;
        
        if (listener != null) {
            listener.onMove(animationValueX, animationValueY);
            
            // The completion notice follows the final onMove of the same update.
            if (!inProgress) {
                listener.onComplete();
            }
        }
        
        return inProgress;
    }
    
    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }
    
    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }
    
    public void setFactor(float factor) {
        this.factor = factor;
    }
    
    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
