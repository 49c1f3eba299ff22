/*
 * Serves four roles for the QR scanner screen, with kind choosing the success branch. As an
 * ImageAnalysis analyzer it turns each camera frame into an ML Kit InputImage and reports hits
 * through a kind 4 instance. As the photo-picker callback it scans the chosen image with a kind 2
 * success instance and a kind 3 failure instance. Kind 2 success uses only the first barcode,
 * while any other kind takes the first non-empty value. Both paths end in finishWithResult, and a
 * live-frame hit sets pendingImagePick so later frames are dropped.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.synera.cards.client.QrScannerActivity;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import app.cards.AppUtils;

public final class QrScanResultHandler implements ActivityResultCallback, ImageAnalysis.Analyzer, OnSuccessListener, OnFailureListener {
    public final int kind;
    public final QrScannerActivity activity;

    public QrScanResultHandler(QrScannerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void analyze(ImageProxy imageProxy) {
        QrScannerActivity scannerActivity = activity;
        // While pendingImagePick is set, each frame is closed without a scan; the analyzer gets no
        // new frame until the proxy is closed.
        if (scannerActivity.pendingImagePick) {
            imageProxy.close();
            return;
        }
        Image image = imageProxy.getImage();
        if (image != null) {
            int rotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
            long uptimeMillis = SystemClock.elapsedRealtime();
            // Rotations other than right angles make checkArgument throw IllegalArgumentException.
            Preconditions.checkArgument(rotationDegrees == 0 || rotationDegrees == 90 || rotationDegrees == 180 || rotationDegrees == 270, "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
            // No format other than JPEG and YUV_420_888 is accepted.
            Preconditions.checkArgument(image.getFormat() == ImageFormat.JPEG || image.getFormat() == ImageFormat.YUV_420_888, "Only JPEG and YUV_420_888 are supported now");
            Image.Plane[] planes = image.getPlanes();
            int imageSize;
            InputImage inputImage;
            // JPEG frames are decoded and rotated here, so the InputImage is built with rotation
            // 0, while YUV frames pass their rotation to ML Kit.
            if (image.getFormat() == ImageFormat.JPEG) {
                imageSize = image.getPlanes()[0].getBuffer().limit();
                Preconditions.checkArgument(image.getFormat() == ImageFormat.JPEG, "Only JPEG is supported now");
                Image.Plane[] imagePlanes = image.getPlanes();
                if (imagePlanes == null || imagePlanes.length != 1) {
                    throw new IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane");
                }
                ByteBuffer imageBuffer = imagePlanes[0].getBuffer();
                // Rewinding resets the position, so the whole buffer is copied even if it was read
                // before.
                imageBuffer.rewind();
                byte[] imageBytes = new byte[imageBuffer.remaining()];
                imageBuffer.get(imageBytes);
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                int width = imageBitmap.getWidth();
                int height = imageBitmap.getHeight();
                Bitmap imageBitmap2;
                if (rotationDegrees == 0) {
                    imageBitmap2 = Bitmap.createBitmap(imageBitmap, 0, 0, width, height);
                } else {
                    Matrix matrix = new Matrix();
                    // For 90 or 270 degrees the sides swap, so a 640x480 frame becomes 480x640;
                    // the final true turns on filtering.
                    matrix.postRotate(rotationDegrees);
                    imageBitmap2 = Bitmap.createBitmap(imageBitmap, 0, 0, width, height, matrix, true);
                }
                inputImage = InputImage.fromBitmap(imageBitmap2, 0);
            } else {
                // Each plane buffer is rewound so fromMediaImage reads it from the start.
                for (Image.Plane plane : planes) {
                    if (plane.getBuffer() != null) {
                        plane.getBuffer().rewind();
                    }
                }
                inputImage = InputImage.fromMediaImage(image, rotationDegrees);
                // One full luma plane plus two quarter-size chroma planes: a luma buffer limit of
                // 307200 gives 460800.
                imageSize = (image.getPlanes()[0].getBuffer().limit() * 3) / 2;
            }
            // imageSize and uptimeMillis fed ML Kit's internal input-image statistics, which have no
            // public API.
            Task<List<Barcode>> scanTask = scannerActivity.scanner.process(inputImage);
            // Hits are handled on the main thread by a kind 4 instance, which takes the default
            // success branch.
            QrScanResultHandler resultHandler = new QrScanResultHandler(scannerActivity, 4);
            Executor mainExecutor = TaskExecutors.MAIN_THREAD;
            scanTask.addOnSuccessListener(mainExecutor, resultHandler);
            scanTask.addOnFailureListener(mainExecutor, exception -> Log.e("QrScannerActivity", "Barcode scanning failed", exception));
            // The proxy closes only when the scan task completes, on success or failure, so the
            // image stays valid while ML Kit reads it.
            scanTask.addOnCompleteListener(task -> imageProxy.close());
            return;
        }
        // When no Image is behind the proxy, it is closed and the frame is skipped.
        imageProxy.close();
    }

    @Override
    public void onActivityResult(Object resultUri) {
        QrScannerActivity scannerActivity = activity;
        Uri uri = (Uri) resultUri;
        // A null URI means the picker closed without a choice.
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: " + uri);
            try {
                InputImage inputImage = InputImage.fromFilePath(scannerActivity, uri);
                // A scanner limited to QR codes is built only if none exists yet, and an existing
                // scanner is reused as it is.
                if (scannerActivity.scanner == null) {
                    // Combine the requested formats into a single flag mask.
                    int[] formatArray = {0};
                    // The mask starts at FORMAT_QR_CODE, and the single 0 entry adds nothing to it.
                    int combinedFormats = Barcode.FORMAT_QR_CODE;
                    for (int i = 0; i < 1; i++) {
                        combinedFormats |= formatArray[i];
                    }
                    scannerActivity.scanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(combinedFormats).build());
                }
                Task<List<Barcode>> scanTask = scannerActivity.scanner.process(inputImage);
                QrScanResultHandler resultHandler = new QrScanResultHandler(scannerActivity, 2);
                Executor mainExecutor = TaskExecutors.MAIN_THREAD;
                scanTask.addOnSuccessListener(mainExecutor, resultHandler);
                // Failures go to a kind 3 instance, whose onFailure shows a message. It is
                // registered without an executor, which for Play services tasks means the main
                // thread.
                scanTask.addOnFailureListener(new QrScanResultHandler(scannerActivity, 3));
            } catch (IOException exception) {
                // If fromFilePath cannot read the image, the user sees a message and no scan
                // starts.
                Log.e("QrScannerActivity", "Error creating InputImage from URI", exception);
                AppUtils.showMessage(scannerActivity, "Error loading image for scanning.");
            }
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    @Override
    public void onFailure(Exception exception) {
        Log.e("QrScannerActivity", "Barcode scanning from image failed", exception);
        AppUtils.showMessage(activity, "Could not process the selected image.");
    }

    @Override
    public void onSuccess(Object scanResults) {
        switch (kind) {
            case 2: {
                QrScannerActivity qrScannerActivity = activity;
                List results = (List) scanResults;
                // For a picked image only the first barcode counts, and a null or empty raw value
                // gets the same not-found message as an empty list.
                if (!results.isEmpty()) {
                    String codeText = ((Barcode) results.get(0)).getRawValue();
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
                QrScannerActivity qrScannerActivity = activity;
                List results = (List) scanResults;
                if (!results.isEmpty()) {
                    // Barcodes are tried in order, and those with a null or empty raw value are
                    // logged and skipped; if none qualifies, the method returns without finishing.
                    Iterator iterator = results.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        String codeText = ((Barcode) iterator.next()).getRawValue();
                        Log.d("QrScannerActivity", "Barcode detected: " + codeText);
                        if (codeText != null && !codeText.isEmpty()) {
                            // The flag is set before finishing so analyze drops any frames that
                            // still arrive.
                            qrScannerActivity.pendingImagePick = true;
                            qrScannerActivity.finishWithResult(codeText);
                            return;
                        }
                    } while (true);
                }
            }
        }
    }
}
