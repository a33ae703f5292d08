package com.smart.selector.utility;

/**
 * Defines one animation step on a GestureImageView; the result reports whether it continues.
 */
public interface Animation {
    
    public boolean update(GestureImageView view, long currentTime);
    
}
