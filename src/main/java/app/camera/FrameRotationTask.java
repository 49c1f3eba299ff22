/*
 * Runs on the background handler that PreviewFrameCallback posts it to. It reads format and buffer
 * from the host controller and writes into the host's result the JPEG bytes, the crop size and a
 * rotation of zero, because the pixels are already rotated. Rotation is a plain per-pixel copy
 * into a new array of the same length.
 */
package app.camera;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

import app.core.RectUtils;
import picture.PictureOptions;
import size.Size;

/**
 * Task that rotates an NV21 preview frame, compresses it to JPEG and hands the result
 * back to the controller.
 */
public final class FrameRotationTask implements Runnable {
    public final PreviewFrameCallback source;
    public final byte[] data;
    public final Size size;
    public final int rotation;
    public final Size previewSize;

    public FrameRotationTask(PreviewFrameCallback source, byte[] data, Size size, int rotation, Size previewSize) {
        this.source = source;
        this.data = data;
        this.size = size;
        this.rotation = rotation;
        this.previewSize = previewSize;
    }

    @Override
    public void run() {
        byte[] data;
        if (rotation != 0) {
            // Only 0, 90, 180 and 270 pass; any other value throws before any copying.
            if (rotation % 90 != 0 || rotation < 0 || rotation > 270) {
                throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
            }
            int width = size.width;
            int height = size.height;
            byte[] rotated = new byte[this.data.length];
            // frameSize is the luma plane length. The chroma plane follows it, with one
            // interleaved pair per 2x2 pixel block, so each chroma row is width bytes long.
            int frameSize = width * height;
            boolean swap = rotation % 180 != 0;
            // Cases: 90 gives swap and flipX, 180 gives flipX and flipY, 270 gives swap and flipY.
            // For 90 on a 4x2 frame, pixel (row 0, col 1) lands at outRow 1 and outCol 2-0-1=1.
            boolean flipX = rotation % 270 != 0;
            boolean flipY = rotation >= 180;
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    // Source positions of the luma sample and the interleaved chroma pair.
                    int yIn = row * width + col;
                    // col & ~1 rounds the column down to even, so both columns of a block read one
                    // chroma pair. For example, row 3, col 5 at width 8 reads offset
                    // 1*8+frameSize+4.
                    int uIn = (row >> 1) * width + frameSize + (col & ~1);
                    int vIn = uIn + 1;
                    int outWidth = swap ? height : width;
                    int outHeight = swap ? width : height;
                    int outCol = swap ? row : col;
                    int outRow = swap ? col : row;
                    if (flipX) {
                        outCol = outWidth - outCol - 1;
                    }
                    if (flipY) {
                        outRow = outHeight - outRow - 1;
                    }
                    // The destination chroma index uses the same formula as the source but with
                    // outWidth as its row stride.
                    int uOut = (outRow >> 1) * outWidth + frameSize + (outCol & ~1);
                    int vOut = uOut + 1;
                    rotated[outRow * outWidth + outCol] = (byte) (this.data[yIn] & 0xff);
                    rotated[uOut] = (byte) (this.data[uIn] & 0xff);
                    rotated[vOut] = (byte) (this.data[vIn] & 0xff);
                }
            }
            data = rotated;
        } else {
            data = this.data;
        }

        // The image dimensions are the result size the callback passed in, not the stream size
        // used for the rotation.
        YuvImage yuvImage = new YuvImage(data, source.host.format, previewSize.width, previewSize.height, null);
        ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();
        // Only the rectangle that RectUtils.computeCrop derives from the preview size and the host
        // buffer is encoded, and its width and height become the result size.
        Rect cropRect = RectUtils.computeCrop(previewSize, source.host.buffer);
        yuvImage.compressToJpeg(cropRect, /* quality */ 90, jpegStream);

        // Dispatch the resulting bytes.
        // Do not rotate since the buffer has already been rotated.
        ((PictureOptions) source.host.result).data = jpegStream.toByteArray();
        ((PictureOptions) source.host.result).size = new Size(cropRect.width(), cropRect.height());
        ((PictureOptions) source.host.result).rotation = 0;
        // The controller clears its session, camera, buffer and format here before handing the
        // result on.
        source.host.dispatchResult();
    }
}
