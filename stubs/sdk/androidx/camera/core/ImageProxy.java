// Stand-in for CameraX's androidx.camera.core.ImageProxy (camera-core isn't served here): one
// camera frame handed to an ImageAnalysis.Analyzer; the camera itself is a device.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    Image getImage();

    ImageInfo getImageInfo();
}
