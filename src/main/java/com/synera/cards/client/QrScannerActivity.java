package com.synera.cards.client;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Preview;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import app.listeners.QrScanResultHandler;

/**
 * Reads a QR or bar code from the camera preview, or from an image picked from the gallery,
 * both decoded through QrScanResultHandler; the code returns as the result's "result" (RESULT_OK).
 * Optional extra "arg_title" names what is scanned. The camera is a CameraView (Camera2 frames in
 * YUV_420_888, handed to the handler as image proxies).
 */
public class QrScannerActivity extends BaseAppActivity implements FrameProcessor {

    public static int defaultFlags = 0;

    public BarcodeScanner scanner;
    /** Set while a picked image is decoded or once a code was found: camera frames are skipped. */
    public volatile boolean pendingImagePick;
    public CameraView cameraView;
    public QrScanResultHandler frameAnalyzer;
    public ActivityResultLauncher<PickVisualMediaRequest> imagePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("arg_title");
        if (title != null) setTitle(title);

        imagePicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new QrScanResultHandler(this, 1));
        frameAnalyzer = new QrScanResultHandler(this, 0);

        cameraView = new CameraView(this);
        cameraView.setPreview(Preview.TEXTURE);
        cameraView.setEngine(Engine.CAMERA2);
        cameraView.setAudio(Audio.OFF);
        cameraView.setFrameProcessingFormat(ImageFormat.YUV_420_888);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
                if (scanner == null) {
                    scanner = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                            .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build());
                }
            }
        });
        cameraView.addFrameProcessor(this);
        cameraView.setLifecycleOwner(this);
        setContentView(cameraView);
    }

    @Override
    public void onResume() {
        super.onResume();
        pendingImagePick = false;
    }

    /** A camera frame (on the camera's worker thread) goes to the live analyzer. */
    @Override
    public void process(Frame frame) {
        if (scanner == null || frame.getDataClass() != Image.class) return;
        final Image image = frame.getData();
        final int rotation = frame.getRotationToUser();
        frameAnalyzer.analyze(new ImageProxy() {
            @Override
            public void close() {
                // CameraView releases the frame itself when process() returns.
            }

            @Override
            public Image getImage() {
                return image;
            }

            @Override
            public ImageInfo getImageInfo() {
                return () -> rotation;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, "Gallery").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            pendingImagePick = true;
            imagePicker.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Returns the code read to the screen that started the scanner. */
    public void finishWithResult(String code) {
        if (isFinishing()) return;
        Intent data = new Intent();
        data.putExtra("result", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
