/*
 * Wraps an image for barcode scanning, either as a Bitmap or as a camera Image, together with its
 * size, rotation and a format code, and reports how each image was built. The bitmap constructor
 * fixes rotation at 0 and format at -1. The Image constructor takes size and rotation from the
 * caller and records format 35. fromUri decodes a content or file Uri into a bitmap, bakes the
 * EXIF orientation into the pixels, builds the InputImage and then calls logImageMetadata. That
 * method throttles the event and hands a metadata LogTask to TaskExecutor.
 */
package app.image;

import imaging.ImageProxy2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import logging.Logger;

import executors.TaskExecutor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import diagnostics.Diagnostics;

import tasks.BarcodeScanTask;

import requests.ImageRequest;

import providers.InstanceProvider;

import common.Messages;
import common.Preconditions;

import app.metrics.ImageEventType;
import app.metrics.ImageFormatType;
import app.metrics.ImageMetadataEvent;
import app.metrics.InputSourceType;
import app.metrics.LogFactory;
import app.metrics.LogSession;
import app.metrics.MlKitLoggingOptions;

import metadata.ImageMetadata;
import components.ComponentBundle;
import logtasks.LogTask;

public final class InputImage {

  /**
   * Each constructor sets only one of bitmap and mediaImage, so the other stays null and shows
   * which source backs the image.
   */
  public volatile Bitmap bitmap;
  public volatile ImageProxy2 mediaImage;
  public final int width;
  public final int height;
  public final int rotationDegrees;
  public final int format;

  public InputImage(Bitmap bitmap) {
    Preconditions.requireNotNull(bitmap);
    this.bitmap = bitmap;
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    validateRotation(0);
    this.rotationDegrees = 0;
    this.format = -1;
  }

  /**
   * Width and height are taken as given, not read from the Image, and validateRotation runs before
   * rotationDegrees is assigned, so an angle such as 45 is rejected.
   */
  public InputImage(Image image, int width, int height, int rotation) {

    this.mediaImage = new ImageProxy2(image);
    this.width = width;
    this.height = height;
    validateRotation(rotation);
    this.rotationDegrees = rotation;
    // 35 is ImageFormat.YUV_420_888
    this.format = 35;
  }

  /**
   * Returns null for bitmap-backed images, since only the Image constructor sets mediaImage.
   */
  public Image.Plane[] getPlanes2() {
    return mediaImage == null ? null : ((Image) mediaImage.image).getPlanes();
  }

  /** Creates an InputImage from image file. */
  public static InputImage fromUri(Context context, Uri uri) throws IOException {
    try {
      Preconditions.checkNotNull(uri, "Please provide a valid imageUri");
      // The start time is taken before decoding, so the logged duration covers loading, EXIF
      // reading and rotation.
      long elapsedRealtime = SystemClock.elapsedRealtime();
      ContentResolver contentResolver = context.getContentResolver();
      Logger logger = Diagnostics.logger;
      Bitmap loadBitmap;
      int rotationDegrees = 0;
      try {
        loadBitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
        if (loadBitmap == null) {
          throw new IOException("The image Uri could not be resolved.");
        }

        // Only content and file Uris are reopened for EXIF; other schemes keep rotationDegrees at
        // 0, which the switch below treats as no transform.
        if ("content".equals(uri.getScheme()) || "file".equals(uri.getScheme())) {
          ExifInterface exif = null;
          try (InputStream openInputStream = contentResolver.openInputStream(uri)) {
            if (openInputStream != null) {
              exif = new ExifInterface(openInputStream);
            }
          } catch (IOException e2) {
            logger.log("MLKitImageUtils", "failed to open file to read rotation meta data: ".concat(String.valueOf(uri)), e2);
          }
          if (exif != null) {
            // The value is the EXIF orientation tag, 1 to 8, defaulting to 1 when absent; it is
            // not an angle in degrees.
            rotationDegrees = exif.getAttributeInt("Orientation", 1);
          }
        }
      } catch (FileNotFoundException e) {
        logger.log("MLKitImageUtils", "Could not open file: ".concat(String.valueOf(uri)), e);
        throw e;
      }

      Matrix matrix = new Matrix();
      int width = loadBitmap.getWidth();
      int height = loadBitmap.getHeight();
      // Each orientation tag becomes a flip and/or rotation: tag 6 is a 90 degree rotation, and
      // tag 5 is a 90 degree rotation followed by a horizontal mirror. Tags 0 and 1 and any
      // unknown value set matrix to null, so no copy is made.
      switch (rotationDegrees) {
        case 2:
          matrix.postScale(-1.0f, 1.0f);
          break;
        case 3:
          matrix.postRotate(180.0f);
          break;
        case 4:
          matrix.postScale(1.0f, -1.0f);
          break;
        case 5:
          matrix.postRotate(90.0f);
          matrix.postScale(-1.0f, 1.0f);
          break;
        case 6:
          matrix.postRotate(90.0f);
          break;
        case 7:
          matrix.postRotate(-90.0f);
          matrix.postScale(-1.0f, 1.0f);
          break;
        case 8:
          matrix.postRotate(-90.0f);
          break;
        default:
          matrix = null;
          break;
      }
      if (matrix != null) {
        Bitmap createBitmap = Bitmap.createBitmap(loadBitmap, 0, 0, width, height, matrix, true);
        // createBitmap may return the source itself, so the source is recycled only when a new
        // bitmap was made, which keeps the returned one usable.
        if (loadBitmap != createBitmap) {
          loadBitmap.recycle();
          loadBitmap = createBitmap;
        }
      }
      InputImage inputImage = new InputImage(loadBitmap);
      // logImageMetadata maps -1 to the BITMAP format and 4 to the FILEPATH source; rotation is
      // logged as 0 because the orientation is already in the pixels.
      logImageMetadata(-1, 4, loadBitmap.getHeight(), loadBitmap.getWidth(), loadBitmap.getAllocationByteCount(), 0, elapsedRealtime);
      return inputImage;
    } catch (Throwable t) {
      // Every throwable, including the checked IOException, is rethrown unchanged.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Only the four right angles pass; 360, -90 or 45 are rejected.
   */
  public static void validateRotation(int rotation) {
    Preconditions.checkArgument(
            "Invalid rotation. Only 0, 90, 180, 270 are supported currently.",
            rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270);
  }

  /**
   * Builds or fetches a LogSession under the LogFactory class lock, applies a per-event-type
   * throttle kept in the session's lastLogTimes map, then maps the raw codes to enums and submits
   * a LogTask.
   */
  public static void logImageMetadata(
          int imageFormat, int inputSource, int imageHeight, int imageWidth, int imageByteSize, int rotation, long elapsedStartTimeMs) {
    Class<LogFactory> lock = LogFactory.class;
    LogSession instance;
    synchronized (lock) {
      // Both required options are always set, so this check never fails.
      byte setFlags = (byte) ((byte) 1 | 2);
      if (setFlags != 3) {
        StringBuilder missing = new StringBuilder();
        if ((setFlags & 1) == 0) {
          missing.append(" enableFirelog");
        }
        if ((setFlags & 2) == 0) {
          missing.append(" firelogEventType");
        }
        throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
      }
      MlKitLoggingOptions options = new MlKitLoggingOptions();
      // The inner block locks the same class that is already held; Java monitors are reentrant, so
      // this does not block.
      synchronized (lock) {
        // provider is created on the first call and reused by later ones.
        if (LogFactory.provider == null) {
          LogFactory.provider = new InstanceProvider(2);
        }
        instance = (LogSession) LogFactory.provider.get(options);
      }
    }

    long durationMs = SystemClock.elapsedRealtime() - elapsedStartTimeMs;
    ImageEventType eventType = ImageEventType.INPUT_IMAGE_CONSTRUCTION;
    BarcodeScanTask versionOverride = instance.versionOverride;
    long elapsedRealtime = SystemClock.elapsedRealtime();
    HashMap lastLogTimes = instance.lastLogTimes;
    // Log this event at most once every 30 seconds.
    if (lastLogTimes.get(eventType) != null
            && elapsedRealtime - (Long) lastLogTimes.get(eventType) <= TimeUnit.SECONDS.toMillis(30L)) {
      return;
    }
    // The time is stored before the event is built, so once this point is reached further events
    // are suppressed for the next 30 seconds.
    lastLogTimes.put(eventType, elapsedRealtime);

    ImageMetadata metadata = new ImageMetadata(8);
    // -1 maps to BITMAP, 35 to YUV_420_888, the next three codes to YV12, NV16 and NV21, and every
    // other code to UNKNOWN_FORMAT.
    metadata.imageFormat = imageFormat != -1
            ? imageFormat != 35
            ? imageFormat != 842094169 ? imageFormat != 16 ? imageFormat != 17 ? ImageFormatType.UNKNOWN_FORMAT : ImageFormatType.NV21 : ImageFormatType.NV16 : ImageFormatType.YV12
            : ImageFormatType.YUV_420_888 : ImageFormatType.BITMAP;

    // 1 to 4 map to BITMAP, BYTEARRAY, BYTEBUFFER and FILEPATH; any other value, including 0,
    // falls through to ANDROID_MEDIA_IMAGE.
    metadata.inputSource = inputSource != 1 ? inputSource != 2 ? inputSource != 3 ? inputSource != 4 ? InputSourceType.ANDROID_MEDIA_IMAGE : InputSourceType.FILEPATH : InputSourceType.BYTEBUFFER : InputSourceType.BYTEARRAY : InputSourceType.BITMAP;
    // Masking clears the sign bit so the logged values are non-negative; for example, -1 &
    // 0x7fffffff gives 2147483647.
    metadata.imageByteSize = imageByteSize & 0x7fffffff;
    metadata.imageHeight = imageHeight & 0x7fffffff;
    metadata.imageWidth = imageWidth & 0x7fffffff;
    metadata.durationMs = durationMs & 0x7fffffffffffffffL;
    metadata.rotationDegrees = rotation & 0x7fffffff;

    ImageMetadataEvent build = new ImageMetadataEvent(metadata);
    ComponentBundle bundle = new ComponentBundle(12);
    bundle.metadata = build;
    ImageRequest request = new ImageRequest(bundle);
    // An override version wins; otherwise the version is looked up from the session's component
    // name.
    String version = versionOverride.isPresent() ? (String) versionOverride.get() : Messages.instance.lookup(instance.componentName);
    TaskExecutor.INSTANCE.execute(new LogTask(instance, request, version));
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
    throw (T) t;
  }
}
