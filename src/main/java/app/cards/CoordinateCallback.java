/*
 * Callback that receives a position as a latitude and longitude pair.
 */
package app.cards;

public interface CoordinateCallback {
    void onPosition(double latitude, double longitude);
}
