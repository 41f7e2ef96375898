/*
 * An ImageView that draws a CropEdges overlay on top of its image. It uses the view's image matrix
 * plus the padding offset, so the polygon, kept in image coordinates, lines up with the displayed
 * bitmap. With the matrix scale type, the image matrix decides where the image and the overlay
 * appear.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class CropEdgesView extends ImageView {

    /**
     * Reused for every frame and rebuilt in onDraw. getTransformMatrix hands out this same
     * instance, so it holds whatever the last draw computed.
     */
    public final Matrix transformMatrix = new Matrix();

    public final Paint paint;

    @Nullable
    public CropEdges cropEdges;

    public CropEdgesView(@NonNull final Context context) {
        this(context, null);
    }

    public CropEdgesView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropEdgesView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CropEdgesView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // A software layer makes the canvas in onDraw non-accelerated, so CropEdges.draw takes its
        // drawPath branch.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setAdjustViewBounds(false);
        setScaleType(ImageView.ScaleType.MATRIX);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Nullable
    public CropEdges getCropEdges() {
        return cropEdges;
    }

    @NonNull
    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn after the image, and only when both a drawable and crop edges are
        // present. The canvas state is saved before it and restored after.
        if (getDrawable() != null && cropEdges != null) {
            final int save = canvas.save();
            final Matrix transformMatrix = this.transformMatrix;
            // The image matrix is applied first, then the padding offset,
            // mapping image coordinates onto the canvas.
            transformMatrix.reset();
            transformMatrix.preConcat(getImageMatrix());
            transformMatrix.postTranslate(getPaddingLeft(), getPaddingTop());
            cropEdges.draw(canvas, transformMatrix, paint);
            canvas.restoreToCount(save);
        }
    }

    public void setCropEdges(@Nullable final CropEdges cropEdges) {
        this.cropEdges = cropEdges;
    }
}
