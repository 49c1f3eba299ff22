package app.listeners;

import gestures.ImageProxy2;

/**
 * Two-finger rotation state of the try-on screen, kept between touch events by TouchHandler: the
 * two tracked pointer indices (-1 for none), their last positions, the last step's angle, and
 * restart, set when a finger goes down so the next move starts from 0.
 */
public final class PointerTracker {
    public ImageProxy2 callback;
    public int firstPointer;
    public int secondPointer;
    public float firstX;
    public float firstY;
    public float secondX;
    public float secondY;
    public float angle;
    public boolean restart;
}
