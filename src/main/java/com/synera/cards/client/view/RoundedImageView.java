/*
 * An ImageView that draws a white rectangle, clips the image to a rounded rectangle with 8 dp
 * corners, and outlines it with a 2 dp light gray stroke. The rect and clip path are built on the
 * first onDraw from the current width and height, and reused after that.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {
    public Path clipPath;
    public RectF rect;//图片矩形大小
    public float radius;//设置 圆弧度
    public float strokeWidth;//设置描边宽度
    public RoundedImageView(Context context) {
        super(context);
        initPaths();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaths();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaths();
    }

    public final void initPaths() {
        clipPath = new Path();

        //设置圆弧
        float density = getResources().getDisplayMetrics().density;
        // Scaled by display density. For example, a density of 2.0 gives a 16 px radius.
        radius = 8*density;

        //设置描边宽度
        strokeWidth =  2*density;

    }
    @Override
    public final void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        // Built only once, so a later size change keeps the first rect and path.
        if (rect == null) {
            rect = new RectF(0,0, getWidth(), getHeight());
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }

        paint.setColor(Color.WHITE);

        //绘制图片矩形
        canvas.drawRect(rect,paint);

        //裁剪成为圆弧
        canvas.clipPath(clipPath);

        // Drawn after clipPath, so the image is cut to the rounded shape.
        super.onDraw(canvas);

        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#eeeeee"));

        //绘制 描边
        canvas.drawRoundRect(rect, radius, radius, paint);

    }

}
