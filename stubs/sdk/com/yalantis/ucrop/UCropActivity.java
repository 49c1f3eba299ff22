// Stand-in for uCrop's com.yalantis.ucrop.UCropActivity (Yalantis uCrop, not usable from a
// registry): shows the picked image with a crop frame (drag inside to move it, drag a corner to
// resize it; the frame keeps its aspect unless free-style crop is on), and on "Crop" writes the
// cropped part, scaled down to the maximum result size, to the output Uri and returns that Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap source;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // a big photo is decoded at a power-of-two reduction, no smaller than twice the result size
        int limit = 2 * Math.max(2048, intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = getContentResolver().openInputStream(input)) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            options.outWidth = 0;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > limit) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            source = null;
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = new CropView(this, intent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> cropAndFinish());
        bar.addView(cancel);
        bar.addView(crop);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(cropView);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    /** crops the source to the frame, scales it into the maximum size and writes the output Uri */
    void cropAndFinish() {
        Intent in = getIntent();
        Rect r = cropView.cropInSource();
        Bitmap cropped = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
        int maxX = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0 && (cropped.getWidth() > maxX || cropped.getHeight() > maxY)) {
            float ratio = Math.min(maxX / (float) cropped.getWidth(), maxY / (float) cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * ratio)),
                    Math.max(1, Math.round(cropped.getHeight() * ratio)), true);
        }
        String format = in.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        Bitmap.CompressFormat compressFormat = format != null ? Bitmap.CompressFormat.valueOf(format) : Bitmap.CompressFormat.JPEG;
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress(compressFormat, in.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90), out);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    /** the image fitted into the view, with the crop frame over it */
    final class CropView extends View {
        private final boolean freeStyle;
        private final Paint framePaint = new Paint();
        private final Paint shadePaint = new Paint();
        private final RectF image = new RectF();
        private final RectF frame = new RectF();
        private final float touchSlop;
        private float lastX, lastY;
        private int corner = -1; // -1 none, 0..3 = left-top, right-top, right-bottom, left-bottom; 4 = moving

        CropView(Context context, boolean freeStyle) {
            super(context);
            this.freeStyle = freeStyle;
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            shadePaint.setColor(0x99000000);
            touchSlop = 24 * context.getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min(w / (float) source.getWidth(), h / (float) source.getHeight());
            float iw = source.getWidth() * scale, ih = source.getHeight() * scale;
            image.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            frame.set(image);
            frame.inset(iw * 0.1f, ih * 0.1f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(source, null, image, null);
            canvas.drawRect(image.left, image.top, image.right, frame.top, shadePaint);
            canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, shadePaint);
            canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float x = e.getX(), y = e.getY();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    corner = hitCorner(x, y);
                    if (corner < 0 && frame.contains(x, y)) corner = 4;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (corner == 4) {
                        float dx = Math.max(image.left - frame.left, Math.min(x - lastX, image.right - frame.right));
                        float dy = Math.max(image.top - frame.top, Math.min(y - lastY, image.bottom - frame.bottom));
                        frame.offset(dx, dy);
                    } else if (corner >= 0) {
                        resize(x, y);
                    }
                    invalidate();
                    break;
                default:
                    corner = -1;
            }
            lastX = x;
            lastY = y;
            return true;
        }

        private int hitCorner(float x, float y) {
            float[][] pts = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
            for (int i = 0; i < 4; i++) {
                if (Math.abs(x - pts[i][0]) < touchSlop && Math.abs(y - pts[i][1]) < touchSlop) return i;
            }
            return -1;
        }

        /** moves the dragged corner, the opposite one stays; without free style the aspect stays */
        private void resize(float x, float y) {
            float min = touchSlop * 2;
            float ax = (corner == 0 || corner == 3) ? frame.right : frame.left;
            float ay = (corner == 0 || corner == 1) ? frame.bottom : frame.top;
            x = Math.max(image.left, Math.min(x, image.right));
            y = Math.max(image.top, Math.min(y, image.bottom));
            float w = Math.max(min, Math.abs(x - ax)), h = Math.max(min, Math.abs(y - ay));
            if (!freeStyle) {
                float aspect = frame.width() / frame.height();
                if (w / h > aspect) w = h * aspect; else h = w / aspect;
            }
            float left = x < ax ? ax - w : ax, top = y < ay ? ay - h : ay;
            RectF next = new RectF(left, top, left + w, top + h);
            if (image.contains(next)) frame.set(next);
        }

        /** the frame in the source bitmap's pixels */
        Rect cropInSource() {
            if (image.width() <= 0) {
                return new Rect(0, 0, source.getWidth(), source.getHeight());
            }
            float s = source.getWidth() / image.width();
            Rect r = new Rect(Math.round((frame.left - image.left) * s), Math.round((frame.top - image.top) * s),
                    Math.round((frame.right - image.left) * s), Math.round((frame.bottom - image.top) * s));
            r.intersect(0, 0, source.getWidth(), source.getHeight());
            if (r.width() <= 0 || r.height() <= 0) r.set(0, 0, source.getWidth(), source.getHeight());
            return r;
        }
    }
}
