/*
 * Represents one side of the crop outline as a pair of Vertex objects, used to hit test a touch
 * against that side and to draw it with a rotated handle at its middle. Moving or pressing the
 * edge acts on both vertices, so the change reaches anything else holding the same vertices. draw
 * maps the image-space vertices through the given matrix and records the handle centre and
 * rectangle in view coordinates. It changes the passed Paint and leaves its last settings in
 * place.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class Edge {
    /**
     * State set used to look up the pressed color in the edge ColorStateList.
     */
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    @NonNull
    public final Appearance appearance;
    @NonNull
    public final Vertex startVertex;
    @NonNull
    public final Vertex endVertex;
    /**
     * Fixed in the constructor from the vertex positions at that moment; it is not updated when
     * the vertices move later.
     */
    public final boolean horizontal;
    /**
     * roundRect and center hold the handle position in view coordinates as of the last draw call.
     */
    public final RectF roundRect = new RectF();
    // The point between startVertex and endVertex
    public final PointF center = new PointF();
    public boolean pressed;
    /**
     * Scratch buffer for matrix mapping, reused first for both endpoints and then for the centre.
     */
    public final float[] points = new float[4];

    public Edge(@NonNull Vertex startVertex, @NonNull Vertex endVertex, @NonNull Appearance appearance) {
        this.startVertex = startVertex;
        this.endVertex = endVertex;
        this.appearance = appearance;
        // Example: from (0,0) to (100,20), |dx| 100 exceeds |dy| 20, so the edge is horizontal;
        // equal spans count as not horizontal.
        horizontal = Math.abs(startVertex.x() - endVertex.x()) > Math.abs(startVertex.y() - endVertex.y());
    }

    @NonNull
    public Vertex startVertex() {
        return startVertex;
    }

    @NonNull
    public Vertex endVertex() {
        return endVertex;
    }

    /**
     * Pressing the edge also presses both of its vertices.
     */
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
        startVertex.setPressed(pressed);
        endVertex.setPressed(pressed);
    }

    /**
     * Trims the segment by the start vertex radius at each end and reports a hit when the point
     * lies within touchSlop of what remains. For (0,0) to (100,0) with radius 10, the angle is 270
     * - (-90) = 360, so the tested segment runs from (10,0) to (90,0). The point (50,5) is then 5
     * away and is a hit for a slop of 8.
     */
    public boolean contains(float x, float y, int touchSlop) {
        float deltaX = (startVertex.x() - endVertex.x());
        float deltaY = (startVertex.y() - endVertex.y());
        float angle = 270 - (float) Math.toDegrees(Math.atan2(deltaX, deltaY));
        float ox = (float) Math.cos(Math.toRadians(angle)) * startVertex.radius();
        float oy = (float) Math.sin(Math.toRadians(angle)) * startVertex.radius();

        return GeometryUtils.getDistanceFromLine(startVertex.x() + ox, startVertex.y() + oy,
            endVertex.x() - ox, endVertex.y() - oy, x, y) <= touchSlop;
    }

    public void draw(@NonNull Canvas canvas, @NonNull Matrix matrix, @NonNull Paint paint) {
        float startX = startVertex.x();
        points[0] = startX;
        float startY = startVertex.y();
        points[1] = startY;
        float endX = endVertex.x();
        points[2] = endX;
        float endY = endVertex.y();
        points[3] = endY;
        // Endpoints are mapped from image to view coordinates before drawing.
        matrix.mapPoints(points);

        // Draw out stroke
        paint.setColor(appearance.edgesOutStrokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(appearance.edgesOutStrokeWidth);
        canvas.drawLines(points, paint);

        ColorStateList edgeColorStateList = appearance.edgeColorStateList;
        // Without a color state list, the inner line falls back to the outer stroke color. With
        // one, the pressed state selects its pressed color, which defaults to the normal color.
        int normalColor = edgeColorStateList != null
            ? edgeColorStateList.getDefaultColor() : appearance.edgesOutStrokeColor;
        int strokeColor = pressed && edgeColorStateList != null ?
            edgeColorStateList.getColorForState(PRESSED_STATE_SET, normalColor) : normalColor;

        // Draw stroke
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(appearance.edgeBorderWidth);
        canvas.drawLines(points, paint);

        // The centre is taken from the unmapped vertices and then mapped; after this mapping only
        // the first two slots of points are read.
        float centerX = (startVertex.x() + endVertex.x()) / 2.0f;
        points[0] = centerX;
        float centerY = (startVertex.y() + endVertex.y()) / 2.0f;
        points[1] = centerY;
        matrix.mapPoints(points);
        center.set(points[0], points[1]);

        float rectHalfWidth = appearance.edgeRoundRectWidth / 2.0f;
        roundRect.left = points[0] - rectHalfWidth;
        float rectHalfHeight = appearance.edgeRoundRectHeight / 2.0f;
        roundRect.top = points[1] - rectHalfHeight;
        roundRect.right = points[0] + rectHalfWidth;
        roundRect.bottom = points[1] + rectHalfHeight;

        float deltaX = (startVertex.x() - endVertex.x());
        float deltaY = (startVertex.y() - endVertex.y());
        // Rotation that aligns the handle with the edge. For (0,0) to (100,0), atan2(-100, 0) is
        // -90 degrees, which gives 180.
        float angle = 90 - (float) Math.toDegrees(Math.atan2(deltaX, deltaY));
        // Rotate and draw filling and stroke of the round rect
        canvas.save();
        canvas.rotate(angle, this.center.x, this.center.y);
        paint.setColor(appearance.edgeRoundRectFillColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(roundRect, appearance.edgeRoundRectRoundRadius, appearance.edgeRoundRectRoundRadius, paint);
        paint.setColor(appearance.edgeRoundRectStrokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(appearance.edgeRoundRectStrokeWidth);
        canvas.drawRoundRect(roundRect, appearance.edgeRoundRectRoundRadius, appearance.edgeRoundRectRoundRadius, paint);
        // restore undoes the rotation, so later drawing on the same canvas is not rotated.
        canvas.restore();
    }

    public void translate(float dx, float dy) {
        startVertex.translate(dx, dy);
        endVertex.translate(dx, dy);
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    /**
     * equals and hashCode use the same three fields, so edges with equal vertices and orientation
     * match in hash collections.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Edge edge = (Edge) o;
        return startVertex.equals(edge.startVertex) &&
            endVertex.equals(edge.endVertex) &&
            horizontal == edge.horizontal;
    }

    @Override
    public int hashCode() {
        int result = startVertex.hashCode();
        result = 31 * result + endVertex.hashCode();
        result = 31 * result + (horizontal ? 1 : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Edge{" +
            "startX=" + startVertex.x() +
            ", startY=" + startVertex.y() +
            ", endX=" + endVertex.x() +
            ", endY=" + endVertex.y() +
            '}';
    }

    /**
     * Plain holder of the colors and sizes used to draw an edge, plus the edge touch slop; it is
     * read on every draw and hit test.
     */
    public static final class Appearance {

        public int edgesOutStrokeColor;
        public int edgesOutStrokeWidth;
        public int edgeRoundRectWidth;
        public int edgeRoundRectHeight;
        public int edgeRoundRectRoundRadius;
        public int edgeRoundRectStrokeColor;
        public int edgeRoundRectStrokeWidth;
        public int edgeTouchSlop;
        public int edgeBorderWidth;
        public int edgeRoundRectFillColor;
        public ColorStateList edgeColorStateList;
    }
}
