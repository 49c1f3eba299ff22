/*
 * Turns an image Uri or file path into a bitmap and back into a file in the app's external cache
 * dir. getCorrectlyOrientedImage is the core: it reads bounds, picks a power-of-two sample size
 * from calculateInSampleSize, decodes, then rotates by getOrientation. ResizedTofile and the
 * instance getFile chain that step with a write to a millisecond-timestamp .jpg name;
 * ResizedTofile also caps the longer side at 2048 through resizedBitmap. An instance holds one Uri
 * and remembers the name of its first output file in cachedFileName, so later getFile calls
 * rewrite that same file.
 */
package com.synera.cards.client.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderUtils {
    public final Uri uri;
    public final Context context;
    /**
     * Null until getFile first reaches its write step; after that it fixes the output name for
     * every later getFile call on this instance.
     */
    public String cachedFileName = null;

    public ImageLoaderUtils(Context context, Uri uri) {
        this.uri = uri;

        this.context = context;
    }
    public ImageLoaderUtils(Context context, String uri) {
        this.uri = Uri.parse(uri);
        this.context = context;
    }

    /**
     * Writes a JPEG at quality 80 into the external cache dir and returns its absolute path. An
     * existing file of that name is truncated and overwritten, since createNewFile only returns
     * false for it and FileOutputStream replaces the content.
     */
    public static String BitmapToFile(Context context, Bitmap bitmap, String filename) throws IOException {
        File f = new File(context.getExternalCacheDir(), filename);
        f.createNewFile();
//Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        byte[] bitmapdata = bos.toByteArray();
//write the bytes in file
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bitmapdata);

        fos.close();
        return f.getAbsolutePath();
    }
    /**
     * Same as BitmapToFile but stores lossless PNG data, even when the name ends in .jpg.
     */
    public static String BitmapToFileTmp(Context context, Bitmap bitmap, String filename) throws IOException {
        File f = new File(context.getExternalCacheDir(), filename);
        f.createNewFile();

//Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100/*ignored for PNG*/, bos);
        byte[] bitmapdata = bos.toByteArray();

//write the bytes in file
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bitmapdata);

        fos.close();
        return f.getAbsolutePath();
    }
    /**
     * Returns null when the path is null, the file is missing or decoding yields no bitmap.
     * Otherwise it returns a new cache path holding the oriented image, at most 2048 on its longer
     * side, as JPEG quality 80. If an IOException occurs before the write finishes, the input path
     * is returned unchanged.
     */
    public static String ResizedTofile(Context context,String fileName){
        if (fileName!=null){
            File filefromURI = new File(fileName);
            //check if null
            if (filefromURI.exists()){
                Log.d("mymy resized to File begin ",fileName+";"+filefromURI.length());
                // Reads through a FileProvider Uri whose authority is the package name plus
                // ".provider", so the content resolver in getCorrectlyOrientedImage can open it.
                Uri fileUri=FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext()
                                .getPackageName() + ".provider", new File(fileName));
//                write resize file out and return file path
                try {
                    Log.d("mymy resized to File step1 ",fileName);
                    Bitmap bitmap=getCorrectlyOrientedImage(context,fileUri);
                    if (bitmap==null) {
                        Log.d("mymy temp null", "yo");
                        return null;
                    }else{
                        Log.d("mymy temp not null", "yo");
                    }
                    bitmap=resizedBitmap(context,bitmap);
                    // resize then change return absolute
                    Log.d("mymy resized to File step2 ",fileName);
                    fileName=BitmapToFile(context,bitmap,getTemporaryImageName(context));
                    Log.d("mymy resized to File step3 ",fileName);
                    // resizedBitmap may already have recycled the decoded bitmap, so this releases
                    // whichever bitmap was finally written.
                    bitmap.recycle();
                } catch (IOException e) {
                    // handle exception
                    Log.d("mymy resized to File error ",fileName);
                    e.printStackTrace();
                }
                Log.d("mymy resized to File end ",fileName);
                return fileName;
            }else return null;
        }else return null;
    }
    /**
     * Expects options filled by a bounds-only decode. Example: 8000x6000 against 2048x2048 halves
     * to 4000x3000; 3000/1 and 4000/1 exceed 2048, so the sample becomes 2; 3000/2 is 1500, so the
     * loop stops and 2 is returned, decoding to 4000x3000. An image already within the request
     * returns 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
// Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // These hold half of each side, so both sides stay at or above the request.
            int halfHeight = height / 2;
            int halfWidth = width / 2;
// Calculate the largest inSampleSize value that is a power of 2 and keeps both
// height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Wraps a plain path in a file Uri so it goes through the same rotate-and-sample path as
     * content Uris, and turns an IOException into a null result.
     */
    public static Bitmap getBitmapFromFile(Context context, String filename) {
        Uri uri = Uri.fromFile(new File(filename));

        Bitmap bitmap;
        try {
            bitmap=getCorrectlyOrientedImage(context,uri);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap=null;
        }
        return bitmap;
    }

    /**
     * Instance form that uses the stored context and writes JPEG at quality 100, not the 80 of the
     * static form.
     */
    public String BitmapToFile(Bitmap bitmap, String filename) throws IOException {
        File f = new File(context.getExternalCacheDir(), filename);
        f.createNewFile();
//Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();
//write the bytes in file
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bitmapdata);

        fos.close();
        return f.getAbsolutePath();
    }
    public static String getFileFromUri(Context context, Uri uri) {
        return uri.getPath();
    }public static String getFileFromBitmap(Context context, Bitmap bitmap) {
        //check if null
//        write resize file out and return file path
        if(bitmap==null){
            Log.d("mymy Bitmap null","problem");
            return null;
        }
        try {
            return BitmapToFile(context,bitmap,getTemporaryImageName(context));
        }catch (IOException e){
        }
        return null;
    }

    /**
     * Decodes without any orientation correction, using limit for both sides. The first pass fills
     * only outWidth and outHeight; the second pass decodes pixels at the computed power-of-two
     * sample size.
     */
    public static Bitmap getBitmapFromFile(Context context,String file,int limit){
// First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

// Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, limit, limit);
        Log.d("show image:","samplesize"+options.inSampleSize);
// Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap= BitmapFactory.decodeFile(file, options);

        return bitmap;
    }

    /**
     * Uses the millisecond clock, so two calls in the same millisecond give the same path.
     */
    static public String getTemporaryImagePath(Context context) {
        String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
        return new File(context.getExternalCacheDir(), name).getAbsolutePath();
    }

    /**
     * Name only, without a directory; the BitmapToFile methods put it under the external cache
     * dir.
     */
    static public String getTemporaryImageName(Context context) {
        String name = String.valueOf(System.currentTimeMillis()) + ".jpg";
        return name;
    }

    /**
     * Returns 0, 90, 180 or 270. MediaStore is used when the query gives exactly one row with an
     * orientation column; otherwise the EXIF tag of the image is read. Flipped and other EXIF
     * values count as 0.
     */
    static public int getOrientation(Context context, Uri selectedImage) {
        int orientation = 0;
        final String[] projection = new String[]{MediaStore.Images.Media.ORIENTATION};
        final Cursor cursor = context.getContentResolver().query(selectedImage, projection, null, null, null);
        // A resolver that does not expose the orientation column, or that returns zero or several
        // rows, sends control to the EXIF branch instead.
        if (cursor != null && cursor.getCount() == 1 && cursor.getColumnCount() > 0) {
            cursor.moveToFirst();
            if (cursor.getColumnCount() > 0) {
                orientation = cursor.getInt(0);
            }

            return orientation;
        } else {
            ExifInterface exif;

            try {
                // Read through the resolver, so that a content Uri's file is found as well.
                InputStream exifStream = context.getContentResolver().openInputStream(selectedImage);
                exif = new ExifInterface(exifStream);
                exifStream.close();
                int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int rotate = 0;

                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }

                return rotate;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return 0;
        }
    }

    /**
     * Scales so the longer side becomes exactly 2048 and keeps the aspect ratio, truncating the
     * other side. Example: 4096x3072 has ratio 2048/4096 = 0.5 and becomes 2048x1536. When a new
     * bitmap is made, the input is recycled, so callers must only use the returned one.
     */
    static public Bitmap resizedBitmap(Context context,Bitmap in){
        int maxLength=2048;
        boolean shouldChange=false;
        int inWidth,inHeight,newWidth,newHeight;
        float originalRatio;
        inWidth=in.getWidth();inHeight=in.getHeight();
        if (inWidth>maxLength || inHeight>maxLength) {
            shouldChange=true;
            // scale the longer side down to maxLength
            if (inWidth>inHeight) {originalRatio=(float)inWidth;}
            else{originalRatio=(float)inHeight;}
            float ratio=maxLength/originalRatio;
            newWidth=(int) (inWidth*ratio);
            newHeight=(int) (inHeight*ratio);
        }else{
            newWidth=inWidth;newHeight=inHeight;
        }
        if (shouldChange) {
            // Filtering is off, so the scaling uses nearest-neighbour sampling.
            Bitmap out=Bitmap.createScaledBitmap(in,newWidth,newHeight,false);
            if (in!=out)in.recycle();
            return out;
        }else{
            return in;
        }
    }

    public Bitmap getCorrectlyOrientedImage(Uri selectedImage) throws IOException {
        return getCorrectlyOrientedImage(context,selectedImage);
    }
    /**
     * Opens the Uri twice because the first stream is consumed by the bounds-only decode. The
     * sample size is computed from the unrotated bounds, which gives the same result because the
     * limit is square. rotatedWidth and rotatedHeight are only logged.
     */
    static public Bitmap getCorrectlyOrientedImage(Context context, Uri selectedImage) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        Bitmap rotatedBitmap;

        BitmapFactory.decodeStream(is, null, dbo);
        is.close();

        int rotatedWidth, rotatedHeight;
        int orientation = getOrientation(context, selectedImage);

        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        is = context.getContentResolver().openInputStream(selectedImage);
        Log.d("mymy getCorrectlyOrientedImage rotateHeigh rotateWidth",rotatedHeight+";"+rotatedWidth);
        // downsample before decoding the full bitmap
        int maxSize=2048;
        dbo.inSampleSize = calculateInSampleSize(dbo, maxSize, maxSize);
        Log.d("mymy getCo size",dbo.inSampleSize+";");
// Decode bitmap with inSampleSize set
        dbo.inJustDecodeBounds = false;
        Bitmap scaledBitmap = BitmapFactory.decodeStream(is, null, dbo);
        Log.d("mymy getCo size2",dbo.inSampleSize+";");
        is.close();
        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            // Builds a new rotated bitmap and recycles the sampled one, so only the returned
            // bitmap stays valid.
            rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), matrix, true);
            scaledBitmap.recycle();
        } else {
            rotatedBitmap=scaledBitmap;

        }
        return rotatedBitmap;
    }

    public Bitmap getBitmap() {
        //get the original bitmap from a uri
        try {
            return getCorrectlyOrientedImage(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Each call decodes the Uri again and writes it to the same cached name. Returns null when
     * decoding fails or the write throws; in the latter case cachedFileName may already be set.
     */
    public String getFile() {
        //get temporary out file name
        Bitmap bitmap=getBitmap();
        if (bitmap == null) Log.d("mymy getFile cannot get bitmap","null");else {
            Log.d("mymy getFile can get bitmap","success");
        }
        if(bitmap!=null) {
            String fname=null;
            try {
                if (cachedFileName==null)cachedFileName=ImageLoaderUtils.getTemporaryImageName(context);
                fname=BitmapToFile(bitmap,cachedFileName);
            }catch (IOException e){

            }
            bitmap.recycle();
            return fname;
        }else{
            Log.d("mymy Bitmap null", "problem");
            return null;
        }
    }
    /**
     * Returns the bare name, not the full path, and stays null until getFile has run.
     */
    public String getOnlyFilename() {
        return cachedFileName;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
