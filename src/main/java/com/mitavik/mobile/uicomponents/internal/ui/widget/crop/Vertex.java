/*
 * Represents one draggable handle of the crop shape: a mutable PointF in untransformed coordinates
 * plus an Appearance that sets its radius and colors. Drag code moves it with moveTo and translate
 * and hit-tests touches with contains, while draw maps the stored point through a Matrix onto the
 * canvas. Equality and hash use only the current coordinates and the radius.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.NonNull;

public class Vertex {
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    /**
     * Scratch buffer reused by draw, so mapping the point allocates nothing per frame.
     */
    public final float[] mPts = new float[2];
    public final PointF point;
    public final Appearance appearance;
    public boolean pressed;

    public Vertex(@NonNull PointF point, @NonNull Appearance appearance) {
        this.point = point;
        this.appearance = appearance;
    }

    /**
     * Copies the coordinates into a new PointF, so moving the copy leaves the source where it is,
     * but the Appearance object is shared.
     */
    public Vertex(Vertex vertex) {
        this(new PointF(vertex.x(), vertex.y()), vertex.appearance);
    }

    /**
     * A touch counts when it lands within touchSlop of the circle's edge. With radius 12 and slop
     * 8, a touch 18 away gives 6 and hits, while one 25 away gives 13 and misses.
     */
    public boolean contains(float x, float y, int touchSlop) {
        return GeometryUtils.getDistance(point.x, point.y, x, y) - appearance.vertexRadius <= touchSlop;
    }

    public void draw(@NonNull Canvas canvas, @NonNull Matrix transform, @NonNull Paint paint) {
        mPts[0] = point.x;
        mPts[1] = point.y;
        transform.mapPoints(mPts);

        float x = mPts[0];
        float y = mPts[1];

        Appearance appearance = this.appearance;
        ColorStateList colorStateList = appearance.vertexColorStateList;
        // Without a color state list the fill falls back to the border color; with one, a pressed
        // vertex uses its pressed color and falls back to the default color.
        int defaultColor = colorStateList != null
            ? colorStateList.getDefaultColor() : appearance.vertexBorderColor;
        //noinspection UnnecessaryLocalVariable
        int currentColor = pressed && colorStateList != null ? colorStateList.getColorForState(PRESSED_STATE_SET, defaultColor) : defaultColor;

        // draw background
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(currentColor);
        // The matrix maps only the center; the radius is passed as stored.
        canvas.drawCircle(x, y, appearance.vertexRadius, paint);

        // draw border
        if (appearance.vertexBorderWidth != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(appearance.vertexBorderWidth);
            paint.setColor(appearance.vertexBorderColor);
            canvas.drawCircle(x, y, appearance.vertexRadius, paint);
        }
    }

    public float x() {
        return point.x;
    }

    public float y() {
        return point.y;
    }

    public void moveTo(float x, float y) {
        this.point.set(x, y);
    }

    public void translate(float x, float y) {
        PointF point = this.point;
        point.set(point.x + x, point.y + y);
    }

    public int radius() {
        return appearance.vertexRadius;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        Vertex vertex = (Vertex) object;

        // Only coordinates and radius are compared, so color and pressed state are ignored.
        // Because the point is mutable, moving a vertex changes its hash.
        return point.equals(vertex.point)
                && appearance.vertexRadius == vertex.appearance.vertexRadius;
    }

    @Override
    public int hashCode() {
        int result = point.hashCode();
        result = 31 * result + appearance.vertexRadius;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Vertex{" +
                "x=" + point.x +
                ", y=" + point.y +
                '}';
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public static final class Appearance {
        /**
         * Radius of clickable vertex.
         */
        public int vertexRadius;

        /**
         * Vertex fill color.
         */
        public ColorStateList vertexColorStateList;

        /**
         * Vertex border width.
         */
        public int vertexBorderWidth;

        /**
         * Vertex border color.
         */
        public int vertexBorderColor;
    }
}
