/*
 * Draws its drawable clipped to a circle (an ellipse when the view is not square) or to a rounded
 * rectangle, scaled to cover the view. Each onDraw turns the current drawable into a bitmap and
 * wraps it in a clamped BitmapShader. A scale matrix makes the bitmap cover the view, and the
 * shader then paints one rounded rectangle. It replaces ImageView's own drawing, so scaleType has
 * no effect. The shape comes from index 0 of the roundImage styleable, which defaults to circular;
 * the corner radius for the non-circular shape is fixed at 10 pixels.
 */
package com.fentevex.zipmaster.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.fentevex.zipmaster.R;

@SuppressLint("AppCompatCustomView")
public final class RoundUserImageView extends ImageView {
    private final int mBorderRadius;
    private BitmapShader mBitmapShader;
    private boolean isCircular;
    private final Matrix mMatrix;
    private final Paint mPaint;

    public RoundUserImageView(Context context) {
        this(context, null);
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Other drawables are rendered into a new
     * ARGB_8888 bitmap at their intrinsic size, falling back to the view's size when a drawable
     * reports no size, as a ColorDrawable does with -1.
     */
    private final Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap;
        }
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();
        // Bitmap.createBitmap throws IllegalArgumentException if either size is 0, as it is for a
        // sizeless drawable in a view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            Drawable drawable = getDrawable();
            Bitmap bitmap = drawableToBitamp(drawable);
            // CLAMP repeats edge pixels past the bitmap; after cover scaling that can only happen
            // at the edges.
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            this.mBitmapShader = new BitmapShader(bitmap, tileMode, tileMode);
            float scale = 1.0f;
            if ((bitmap.getWidth() != getWidth()) || (bitmap.getHeight() != getHeight())) {
                // Takes the larger ratio so the bitmap covers the view. For example, a 100x50
                // bitmap in a 200x200 view gives max(2, 4) = 4, so it is drawn 400x200. With no
                // translation, the overflow on the right or bottom is cropped.
                scale = Math.max((((float) getWidth()) * 1.0f) / ((float) bitmap.getWidth()), (((float) getHeight()) * 1.0f) / ((float) bitmap.getHeight()));
            }
            this.mMatrix.setScale(scale, scale);
            BitmapShader bitmapShader = this.mBitmapShader;
            if (bitmapShader != null) {
                bitmapShader.setLocalMatrix(this.mMatrix);
                this.mPaint.setShader(this.mBitmapShader);
                if (this.isCircular) {
                    // Radii of half the width and half the height turn the rectangle into an
                    // ellipse, which is a circle when the view is square.
                    canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), (float) (getWidth() / 2), (float) (getHeight() / 2), this.mPaint);
                    return;
                }
                RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                int radius = this.mBorderRadius;
                canvas.drawRoundRect(rectF, (float) radius, (float) radius, this.mPaint);
                return;
            }
            Intrinsics.checkNotNull(bitmapShader);
            throw null;
        }
    }

    /**
     * Called directly, this constructor reads no attributes, so the view stays circular.
     */
    public RoundUserImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mBorderRadius = 10;
        this.isCircular = true;
        this.mMatrix = new Matrix();
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
    }

    public RoundUserImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs after the delegated constructor has set the defaults, so the XML value overrides
        // isCircular.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.roundImage);
        this.isCircular = typedArray.getBoolean(0, true);
        // The TypedArray must be recycled once its value has been read.
        typedArray.recycle();
    }
}
