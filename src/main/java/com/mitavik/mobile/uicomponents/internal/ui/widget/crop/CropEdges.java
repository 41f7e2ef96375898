/*
 * Holds a crop polygon over an image of fixed size: its vertices and the edges joining consecutive
 * vertices, the last back to the first. It draws, through a caller-supplied matrix, a tint outside
 * the image, an optional shadow, then the edges and the vertices. Hit-testing works in image
 * coordinates: findClosestVertex and findClosestEdge pick touch targets within a slop, inside runs
 * a winding number test, and contains checks the slop-expanded image bounds. normalize rotates the
 * vertex order so a chosen corner sits at index 1 and then rebuilds the edges.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CropEdges {
    // layout data
    @NonNull
    public final PointF[] points;
    // image data
    @NonNull
    public final SizeF size;
    // appearance data
    @NonNull
    public final CropEdges.Appearance appearance;
    // computed data
    @NonNull
    public final ArrayList<Vertex> vertices;
    @NonNull
    public final ArrayList<Edge> edges;
    // drawable data
    @NonNull
    public final Path drawableOuterPath;
    @NonNull
    public final Path transformedDrawableOuterPath;

    @NonNull
    public final ShadowRectDrawer shadowRectDrawer;
    @NonNull
    public final RectF transformedShadowRect;

    public CropEdges(@NonNull final Point[] points,
                     @NonNull final SizeF size,
                     @NonNull final CropEdges.Appearance appearance) {
        // Copies the input points and size into new objects, then builds one Vertex per point, all
        // with the shared vertex appearance.
        this.points = new PointF[points.length];
        for (int i = 0; i < points.length; ++i) {
            this.points[i] = new PointF(points[i]);
        }
        this.size = new SizeF(size.getWidth(), size.getHeight());
        this.appearance = appearance;
        {
            vertices = new ArrayList<>();
            edges = new ArrayList<>();
            final Vertex.Appearance vertexAppearance = appearance.vertexAppearance;
            for (int i = 0; i < this.points.length; ++i) {
                final PointF point = this.points[i];
                vertices.add(new Vertex(point, vertexAppearance));
            }
        }
        // invalidateEdges reads the vertex list, so it runs after the list is filled; N points
        // yield N edges.
        invalidateEdges();
        drawableOuterPath = new Path();
        // Set once here; Path.reset in draw keeps the fill type, so each frame fills the area
        // outside the image rectangle rather than inside it.
        drawableOuterPath.setFillType(Path.FillType.INVERSE_WINDING);
        transformedDrawableOuterPath = new Path();
        shadowRectDrawer = new ShadowRectDrawer();
        transformedShadowRect =new RectF();
    }

    /**
     * Returns the z component of the cross product of (end - start) and (x - start.x, y -
     * start.y). It is positive on one side of the directed line, negative on the other and zero
     * when collinear. For example, start (0,0), end (10,0) and point (5,5) give 10*5 - 0*5 = 50.
     */
    public static float isLeftOf(@NonNull final Vertex start,
                                 @NonNull final Vertex end,
                                 final float x,
                                 final float y) {
        float v1x = end.x() - start.x();
        float v1y = end.y() - start.y();
        float v2x = x - start.x();
        float v2y = y - start.y();
        float xp = v1x * v2y - v1y * v2x;  // Cross product
        return xp;
    }

    /**
     * Half-open test against the image rectangle grown by touchSlop on every side. With width 100
     * and slop 10, x passes from -10 up to but not including 110.
     */
    public boolean contains(float x, float y, int touchSlop) {
        return x >= -touchSlop &&
               y >= -touchSlop &&
               x < size.getWidth() + touchSlop &&
               y < size.getHeight() + touchSlop;
    }

    public void draw(@NonNull final Canvas canvas,
                     @NonNull final Matrix transformMatrix,
                     @NonNull final Paint paint) {
        // Draw outside
        final Path drawableOuterPath = this.drawableOuterPath;
        drawableOuterPath.reset();
        drawableOuterPath.moveTo(0, 0);
        drawableOuterPath.lineTo(size.getWidth(), 0);
        drawableOuterPath.lineTo(size.getWidth(), size.getHeight());
        drawableOuterPath.lineTo(0, size.getHeight());
        drawableOuterPath.close();
        final Path transformedDrawableOuterPath = this.transformedDrawableOuterPath;
        drawableOuterPath.transform(transformMatrix, transformedDrawableOuterPath);
        final Appearance appearance = this.appearance;
        paint.setColor(appearance.outsideDrawableTintColor);
        paint.setStyle(Paint.Style.FILL);
        // Both branches tint only what lies outside the transformed image rectangle. The
        // accelerated one clips to the inverse path and paints the whole clip; the other fills the
        // path directly.
        if (canvas.isHardwareAccelerated()) {
            final int save = canvas.save();
            canvas.clipPath(transformedDrawableOuterPath);
            canvas.drawPaint(paint);
            canvas.restoreToCount(save);
        } else {
            canvas.drawPath(transformedDrawableOuterPath, paint);
        }

        if (appearance.shouldDrawShadow) {
            final RectF transformedShadowRect = this.transformedShadowRect;
            transformedShadowRect.left = 0;
            transformedShadowRect.right = size.getWidth();
            transformedShadowRect.top = 0;
            transformedShadowRect.bottom = size.getHeight();
            // mapRect replaces the rectangle with the bounding box of its mapped corners, which is
            // then truncated to ints for the shadow drawer.
            transformMatrix.mapRect(transformedShadowRect);
            shadowRectDrawer.draw(canvas,
                                  (int) transformedShadowRect.left,
                                  (int) transformedShadowRect.top,
                                  (int) transformedShadowRect.right,
                                  (int) transformedShadowRect.bottom);
        }

        // Edges are drawn before vertices, so vertex markers paint over the edge ends.
        for (final Edge edge : edges) {
            edge.draw(canvas, transformMatrix, paint);
        }
        for (final Vertex vertex : vertices) {
            vertex.draw(canvas, transformMatrix, paint);
        }
    }


    @Nullable
    public ClosestEdge findClosestEdge(final float x, final float y, final int touchSlop) {
        Edge closestEdge = null;
        double distance = Double.MAX_VALUE;
        // Scans from the last edge down and replaces the pick only on a strictly smaller distance,
        // so on a tie the higher-indexed edge wins. Edges farther than touchSlop never count, and
        // null means none qualified.
        for (int i = edges.size() - 1; i >= 0; --i) {
            // distance to the edge part that does not intersect the vertices
            final Edge edge = edges.get(i);
            final Vertex startVertex = edge.startVertex();
            final Vertex endVertex = edge.endVertex();
            // The angle math yields (dx, dy) = startVertex.radius() times the unit vector from
            // start to end. For example, start (0,0), end (10,0) and radius 2 give atan2(-10, 0) =
            // -90°, an angle of 360°, dx 2 and dy 0. The distance is then measured using (2,0) and
            // (8,0), leaving out the parts under the vertex circles. Both ends use the start
            // vertex's radius.
            final float angle = 270 - (float) Math.toDegrees((float) Math.atan2((startVertex.x() - endVertex.x()), (startVertex.y() - endVertex.y())));
            final float modifiedAngle = (float) Math.toRadians(angle);
            final float dx = (float) Math.cos(modifiedAngle) * startVertex.radius();
            final float dy = (float) Math.sin(modifiedAngle) * startVertex.radius();
            final double distanceFromLine = GeometryUtils.getDistanceFromLine(startVertex.x() + dx,
                                                                              startVertex.y() + dy,
                                                                              endVertex.x() - dx,
                                                                              endVertex.y() - dy,
                                                                              x,
                                                                              y);
            if (distanceFromLine <= touchSlop &&
                (closestEdge == null || distanceFromLine < distance)) {
                distance = distanceFromLine;
                closestEdge = edge;
            }
        }
        if (closestEdge != null) {
            return new ClosestEdge(closestEdge, distance);
        } else {
            return null;
        }
    }

    @Nullable
    public ClosestVertex findClosestVertex(final float x, final float y, final int touchSlop) {
        Vertex closestVertex = null;
        double distance = Double.MAX_VALUE;
        for (int i = vertices.size() - 1; i >= 0; --i) {
            final Vertex vertex = vertices.get(i);
            // Measures to the vertex circle's rim rather than its centre, so a touch inside the
            // circle gives a negative value that passes any non-negative slop. With radius 10 and
            // a touch 15 away the value is 5, which is accepted with slop 8. Ties go to the higher
            // index, as for edges.
            final double distanceFromVertex = GeometryUtils.getDistance(vertex.x(), vertex.y(), x, y) - vertex.radius();
            if (distanceFromVertex <= touchSlop &&
                (closestVertex == null || distanceFromVertex < distance)) {
                distance = distanceFromVertex;
                closestVertex = vertex;
            }
        }
        if (closestVertex != null) {
            return new ClosestVertex(closestVertex, distance);
        } else {
            return null;
        }
    }

    @NonNull
    public List<Point> getPoints() {
        final ArrayList<Point> points = new ArrayList<>();
        for (final PointF point : this.points) {
            final int x = Math.round(point.x);
            final int y = Math.round(point.y);
            points.add(new Point(x, y));
        }
        return points;
    }

    @NonNull
    public SizeF getSize() {
        return size;
    }

    @NonNull
    public List<Vertex> getVertices() {
        // Returns the field itself, not a copy; AreaDraggable reads it to clamp moves.
        return vertices;
    }


    /**
     * Winding number test of the point against the crop polygon.
     */
    public boolean inside(float x, float y) {
        // An upward crossing (start.y <= y < end.y) with the point left of the edge (cross product
        // > 0) adds one. A downward crossing with the cross product below zero subtracts one. Any
        // nonzero total means inside. A point exactly on an edge has a zero cross product there
        // and adds nothing for that edge.
        int windingNumber = 0;
        for (int i = 0, size = vertices.size(); i < size; ++i) {
            final Vertex startVertex = vertices.get(i);
            final Vertex endVertex = vertices.get((i + 1) % size);
            if (startVertex.y() <= y) {
                if (endVertex.y() > y && isLeftOf(startVertex, endVertex, x, y) > 0) {
                    ++windingNumber;
                }
            } else if (endVertex.y() <= y && isLeftOf(startVertex, endVertex, x, y) < 0) {
                --windingNumber;
            }
        }
        return windingNumber != 0;
    }

    public final void invalidateEdges() {
        // Discards the old edges and rebuilds one per vertex from consecutive pairs, wrapping the
        // last vertex to the first, all with the current edge appearance.
        edges.clear();
        final Edge.Appearance edgeAppearance = appearance.edgeAppearance;
        for (int i = 0, size = vertices.size(); i < size; ++i) {
            final Vertex startVertex = vertices.get(i);
            final Vertex endVertex = vertices.get((i + 1) % size);
            edges.add(new Edge(startVertex, endVertex, edgeAppearance));
        }
    }

    public void normalize() {
        // Requires at least one vertex, since get(0) fails on an empty list.
        final int size = vertices.size();
        // find vertex which have minimum x:
        int minXVertexIndex = 0;
        Vertex minXVertex = vertices.get(minXVertexIndex);
        // The strict comparison keeps the earliest vertex when several share the minimum x.
        for (int i = 1; i < size; ++i) {
            final Vertex vertex = vertices.get(i);
            if (vertex.x() < minXVertex.x()) {
                minXVertex = vertex;
                minXVertexIndex = i;
            }
        }
        // determine the neighbour of the minimum x vertex with the smaller x:
        // left or right
        final int thisMinXVertexWithLeftNeighbourIndex = (minXVertexIndex + size - 1) % size;
        final Vertex leftNeighbourMinXVertex = vertices.get(thisMinXVertexWithLeftNeighbourIndex);
        final int thisMinXVertexWithRightNeighbourIndex = (minXVertexIndex + 1) % size;
        final Vertex rightNeighbourMinXVertex = vertices.get(thisMinXVertexWithRightNeighbourIndex);
        int neighbourIndex = thisMinXVertexWithLeftNeighbourIndex;
        Vertex neighbourVertex = leftNeighbourMinXVertex;
        // On equal x the left (previous) neighbour is kept.
        if (rightNeighbourMinXVertex.x() < leftNeighbourMinXVertex.x()) {
            neighbourIndex = thisMinXVertexWithRightNeighbourIndex;
            neighbourVertex = rightNeighbourMinXVertex;
        }
        // the upper one of these two vertices is the start corner
        final int startCornerIndex = minXVertex.y() < neighbourVertex.y() ? minXVertexIndex : neighbourIndex;

        // Rotation is skipped when the start corner is already at index 1.
        if (startCornerIndex != 1) {
            // normalize vertices:
            final List<PointF> normalizedVertices = new ArrayList<>();
            // Positions are copied out first because moving vertices in place would overwrite
            // coordinates still to be read. New index i takes the old vertex at (start + i - 1)
            // mod size, so with 4 vertices and start 3 the order becomes 2, 3, 0, 1, keeping the
            // direction of travel.
            for (int i = 0; i < size; ++i) {
                final Vertex vertex = vertices.get((startCornerIndex + i + size - 1) % size);
                normalizedVertices.add(new PointF(vertex.x(), vertex.y()));
            }
            for (int i = 0; i < size; ++i) {
                final Vertex vertex = vertices.get(i);
                final PointF point = normalizedVertices.get(i);
                vertex.moveTo(point.x, point.y);
            }
            invalidateEdges();
        }
    }

    public void setFullImageVertices() {
        // Requires at least four vertices and uses width - 1 and height - 1 as the far
        // coordinates. A 100x50 image gives (0,49), (0,0), (99,0), (99,49), an order that
        // normalize leaves unchanged.
        vertices.get(0).moveTo(0, size.getHeight() - 1);
        vertices.get(1).moveTo(0, 0);
        vertices.get(2).moveTo(size.getWidth() - 1, 0);
        vertices.get(3).moveTo(size.getWidth() - 1, size.getHeight() - 1);
    }


    public void translate(final float diffX, final float diffY) {
        // Applies the same offset to every vertex with no bounds check; AreaDraggable clamps the
        // offset before calling this.
        for (final Vertex vertex : vertices) {
            vertex.translate(diffX, diffY);
        }
    }


    /**
     * Plain mutable holder. The edge and vertex appearances are read when edges and vertices are
     * built, while the tint and shadow flag are read on every draw.
     */
    public static class Appearance {
        public Edge.Appearance edgeAppearance;
        public int outsideDrawableTintColor;
        public boolean shouldDrawShadow;
        public Vertex.Appearance vertexAppearance;
    }
}
