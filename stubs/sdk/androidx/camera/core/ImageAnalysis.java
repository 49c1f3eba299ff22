// Stand-in for CameraX's androidx.camera.core.ImageAnalysis (camera-core isn't served here): only
// its Analyzer, which receives camera frames; the camera itself is a device.
package androidx.camera.core;

public final class ImageAnalysis {
    private ImageAnalysis() {
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
