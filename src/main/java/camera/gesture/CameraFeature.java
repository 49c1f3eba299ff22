/*
 * Lists camera actions that gestures can drive, each with a numeric id and a touch count of one or
 * two.
 */
package camera.gesture;

public enum CameraFeature {
    NONE(0, 1),
    AUTO_FOCUS(1, 1),
    TAKE_PICTURE(2, 1),
    TAKE_PICTURE_SNAPSHOT(3, 1),
    ZOOM(4, 2),
    EXPOSURE_CORRECTION(5, 2),
    FILTER_CONTROL_1(6, 2),
    FILTER_CONTROL_2(7, 2);

    public final int id;
    public final int touchCount;

    CameraFeature(int id, int touchCount) {
        this.id = id;
        this.touchCount = touchCount;
    }
}
