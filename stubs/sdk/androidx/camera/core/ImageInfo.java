// Stand-in for CameraX's androidx.camera.core.ImageInfo (camera-core isn't served here): the
// metadata of a camera frame.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
