package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.synera.cards.client.QrScannerActivity;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

import app.cards.AppUtils;
import core.ScannerFactory;
import scanner.ScannerOptions;
import app.session.SessionWrapper;
import tasks.BarcodeScanTask;
import tasks.ScanFailureCallback;
import tasks.ScanOptions;
import tasks.ScanResultCallback;
import util.ScanExecutor;

/**
 * A single class serves several camera and picker callbacks. kind only matters in onSuccess: 2
 * handles a picked image and any other value handles live frames.
 */
public final class QrScanResultHandler implements ActivityResultCallback, ImageAnalysis.Analyzer, ScanResultCallback, ScanFailureCallback {
    public final int kind;
    public final QrScannerActivity activity;

    public QrScanResultHandler(QrScannerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void analyze(ImageProxy imageProxy) {
        QrScannerActivity scannerActivity = activity;
        // While a picked image is being handled, or after a result was delivered, frames are
        // closed at once so the analyzer keeps receiving new ones.
        if (scannerActivity.pendingImagePick) {
            imageProxy.close();
            return;
        }
        Image image = imageProxy.getImage();
        if (image != null) {
            int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
            long uptimeMillis = SystemClock.elapsedRealtime();
            j8.a_2.c(rotationDegrees);
            // Format 256 is ImageFormat.JPEG and 35 is YUV_420_888. No other format is accepted.
            x3.t_2.a("Only JPEG and YUV_420_888 are supported now", image.getFormat() == 256 || image.getFormat() == 35);
            Image.Plane[] planes = image.getPlanes();
            int imageSize;
            j8.a_2 inputImage;
            if (image.getFormat() == 256) {
                // For JPEG, the size is the compressed byte count of the single plane.
                imageSize = image.getPlanes()[0].getBuffer().limit();
                x3.t_2.a("Only JPEG is supported now", image.getFormat() == 256);
                Image.Plane[] imagePlanes = image.getPlanes();
                if (imagePlanes == null || imagePlanes.length != 1) {
                    throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                }
                ByteBuffer imageBuffer = imagePlanes[0].getBuffer();
                // Rewinding makes remaining() cover the whole JPEG, even if the buffer was read
                // before.
                imageBuffer.rewind();
                byte[] imageBytes = new byte[imageBuffer.remaining()];
                imageBuffer.get(imageBytes);
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                int width = imageBitmap.getWidth();
                int height = imageBitmap.getHeight();
                Bitmap imageBitmap2;
                // A rotation of 0 copies the bitmap as is. Otherwise the pixels are rotated with
                // filtering, so the decoder sees an upright image.
                if (rotationDegrees == 0) {
                    imageBitmap2 = Bitmap.createBitmap(imageBitmap, 0, 0, width, height);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationDegrees);
                    imageBitmap2 = Bitmap.createBitmap(imageBitmap, 0, 0, width, height, matrix, true);
                }
                inputImage = new j8.a_2(imageBitmap2);
            } else {
                for (Image.Plane plane : planes) {
                    if (plane.getBuffer() != null) {
                        // Each YUV plane is rewound so the decoder reads from the start.
                        plane.getBuffer().rewind();
                    }
                }
                inputImage = new j8.a_2(image, image.getWidth(), image.getHeight(), rotationDegrees);
                // YUV_420_888 has chroma at quarter resolution, so the total is about 1.5 times
                // the Y plane. For example, a Y limit of 640000 gives 960000.
                imageSize = (image.getPlanes()[0].getBuffer().limit() * 3) / 2;
            }
            j8.a_2.d(image.getFormat(), 5, image.getHeight(), image.getWidth(), imageSize, rotationDegrees, uptimeMillis);
            BarcodeScanTask scanTask = scannerActivity.scanner.process(inputImage);
            QrScanResultHandler resultHandler = new QrScanResultHandler(scannerActivity, 4);
            ScanExecutor mainExecutor = ScanOptions.mainThread;
            scanTask.addSuccessListener(mainExecutor, resultHandler);
            scanTask.addFailureListener(mainExecutor, new com.facebook.appevents.b_2(7));
            // The complete listener closes the frame only after the scan finishes, success or
            // failure, which lets the next frame arrive.
            scanTask.addCompleteListener(new androidx.camera.core.impl.d(imageProxy, 14));
            return;
        }
        // A proxy with no image is still closed so analysis doesn't stall.
        imageProxy.close();
    }

    @Override
    public void onActivityResult(Object resultUri) {
        // Handles a URI returned by the photo picker. A null URI means the user picked nothing.
        QrScannerActivity scannerActivity = activity;
        Uri uri = (Uri) resultUri;
        int flags = QrScannerActivity.defaultFlags;
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: " + uri);
            try {
                j8.a_2 inputImage = j8.a_2.a(scannerActivity, uri);
                // The scanner is created lazily if live scanning never started.
                if (scannerActivity.scanner == null) {
                    // Combine the requested formats into a single flag mask.
                    int[] formatArray = {0};
                    // The mask starts at 256, and the single 0 entry adds nothing to it.
                    int combinedFormats = 256;
                    for (int i = 0; i < 1; i++) {
                        combinedFormats |= formatArray[i];
                    }
                    scannerActivity.scanner = ScannerFactory.create(new ScannerOptions(combinedFormats));
                }
                BarcodeScanTask scanTask = scannerActivity.scanner.process(inputImage);
                // kind 2 gives picked-image semantics: only the first result is checked, and a
                // message is shown if nothing is found.
                QrScanResultHandler resultHandler = new QrScanResultHandler(scannerActivity, 2);
                ScanExecutor mainExecutor = ScanOptions.mainThread;
                scanTask.addSuccessListener(mainExecutor, resultHandler);
                // Uses kind 3, which ends up in onFailure and reports that the image could not be
                // processed.
                scanTask.addFailureListener(new QrScanResultHandler(scannerActivity, 3));
            } catch (IOException exception) {
                Log.e("QrScannerActivity", "Error creating InputImage from URI", exception);
                AppUtils.showMessage(scannerActivity, "Error loading image for scanning.");
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * Only picked-image scans register this failure path, which is why the message refers to the
     * selected image.
     */
    @Override
    public void onFailure(Exception exception) {
        int flags = QrScannerActivity.defaultFlags;
        Log.e("QrScannerActivity", "Barcode scanning from image failed", exception);
        AppUtils.showMessage(activity, "Could not process the selected image.");
    }

    @Override
    public void onSuccess(Object scanResults) {
        switch (kind) {
            case 2: {
                QrScannerActivity qrScannerActivity = activity;
                List results = (List) scanResults;
                int flags = QrScannerActivity.defaultFlags;
                // An empty list and a first result with empty text produce the same message.
                if (!results.isEmpty()) {
                    String codeText = ((SessionWrapper) results.get(0)).session.getText();
                    if (codeText != null && !codeText.isEmpty()) {
                        qrScannerActivity.finishWithResult(codeText);
                        return;
                    }
                    AppUtils.showMessage(qrScannerActivity, "No QR code found in the selected image.");
                    return;
                }
                AppUtils.showMessage(qrScannerActivity, "No QR code found in the selected image.");
                return;
            }
            default: {
                QrScannerActivity qrScannerActivity2 = activity;
                List results2 = (List) scanResults;
                int flags = QrScannerActivity.defaultFlags;
                // For live frames, the first non-empty code wins. Frames with no usable code
                // return silently.
                if (!results2.isEmpty()) {
                    Iterator iterator = results2.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        String codeText = ((SessionWrapper) iterator.next()).session.getText();
                        Log.d("QrScannerActivity", "Barcode detected: " + codeText);
                        if (codeText != null && !codeText.isEmpty()) {
                            // Setting the flag first makes frames that are still queued close
                            // without scanning again.
                            qrScannerActivity2.pendingImagePick = true;
                            qrScannerActivity2.finishWithResult(codeText);
                            return;
                        }
                    } while (true);
                }
            }
        }
    }
}
