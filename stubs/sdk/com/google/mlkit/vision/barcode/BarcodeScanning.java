// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScanning (barcode-scanning). ML
// Kit's decoder is native and can't run under Robolectric, so ML Kit isn't in the build; this
// scanner decodes with ZXing core instead: a bitmap from its pixels, a camera frame (YUV_420_888)
// from its Y plane. The task completes before process() returns; its listeners run on the
// executors they were added with.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        final int formats = options.getBarcodeFormats();
        return image -> {
            TaskCompletionSource<List<Barcode>> source = new TaskCompletionSource<>();
            try {
                source.setResult(decode(luminance(image), formats));
            } catch (RuntimeException e) {
                source.setException(e);
            }
            return source.getTask();
        };
    }

    static LuminanceSource luminance(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            return new RGBLuminanceSource(width, height, pixels);
        }
        Image frame = image.getMediaImage();
        Image.Plane yPlane = frame.getPlanes()[0];
        int rowStride = yPlane.getRowStride();
        int height = frame.getHeight();
        ByteBuffer buffer = yPlane.getBuffer().duplicate();
        buffer.rewind();
        byte[] y = new byte[rowStride * height];
        buffer.get(y, 0, Math.min(y.length, buffer.remaining()));
        return new PlanarYUVLuminanceSource(y, rowStride, height, 0, 0, frame.getWidth(), height, false);
    }

    static List<Barcode> decode(LuminanceSource source, int formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (formats == Barcode.FORMAT_QR_CODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        List<Barcode> found = new ArrayList<>();
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Result result : results) {
                int format = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Barcode.FORMAT_QR_CODE : Barcode.FORMAT_UNKNOWN;
                found.add(new Barcode(result.getText(), format));
            }
        } catch (NotFoundException e) {
            // no code in the image: an empty list, as ML Kit answers
        }
        return found;
    }
}
