/*
 * Paints the image as a circle centred in the padded area, centre-cropped through a bitmap shader,
 * then strokes an optional ring. onDraw gets a bitmap from getBitmap, which returns a
 * BitmapDrawable's own bitmap or renders any other drawable once into a cached bitmap. The ring
 * takes its width from the circle, so the image shrinks as the border grows.
 */
package com.solrara.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cropped to a circle (centre-crop), with an optional ring around it.
 */
public class CircleImageView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws, so onDraw does not allocate a matrix each frame.
     */
    private final Matrix mShaderMatrix = new Matrix();
    private int mBorderColor = Color.BLACK;
    private int mBorderWidth;
    /** Bitmap drawn from the last non-bitmap drawable, kept so onDraw does not redraw it. */
    private Drawable mDrawnDrawable;
    private Bitmap mDrawnBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderColor(int borderColor) {
        mBorderColor = borderColor;
        invalidate();
    }

    /**
     * Width of the ring in pixels; 0 draws none.
     */
    public void setBorderWidth(int borderWidth) {
        mBorderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when there is no drawable or the padding leaves no room.
        if (bitmap == null || width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Example: 200x120 content gives outer radius 60; a 4 px border leaves inner 56.
        float outer = Math.min(width, height) / 2f;
        float inner = outer - mBorderWidth;

        // Centre-crop the bitmap onto the inner circle's square.
        float side = inner * 2;
        // The larger scale covers the square fully. Example: side 112 and a 400x200 bitmap give
        // max(0.28, 0.56) = 0.56, so 224x112, with the sides cropped.
        float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
        mShaderMatrix.setScale(scale, scale);
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f,
                cy - bitmap.getHeight() * scale / 2f);
        // CLAMP repeats edge pixels should the scaled bitmap fall short of the circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
        canvas.drawCircle(cx, cy, inner, mBitmapPaint);

        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // A stroke is centred on its path, so radius outer - w/2 fills exactly outer - w to
            // outer. Example: outer 60, w 4 draws at 58 and covers 56 to 60.
            canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Compared by identity, so only the same drawable instance reuses the cached bitmap.
        if (drawable == mDrawnDrawable) {
            return mDrawnBitmap;
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        // A drawable with no intrinsic size, such as a plain colour, is drawn at the view's size
        // instead; Math.max keeps each side at least 1 px.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            width = Math.max(getWidth(), 1);
            height = Math.max(getHeight(), 1);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // Only one drawable is cached; a new one replaces the old bitmap.
        mDrawnDrawable = drawable;
        mDrawnBitmap = bitmap;
        return bitmap;
    }
}
