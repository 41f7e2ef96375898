package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.graphics.PointF;
import android.util.SizeF;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements perspective crop behaviour.
 * <br>
 * Allows to move only one edge separately.
 * <br>
 * Translates vertices of that edge along the directions of the adjacent edges.
 * <br>
 * Keeps directions of the adjacent edges.
 */
public class PerspectiveEdgeDraggable extends AbstractVerticesDraggable {

    /**
     * Guaranties that edge really moves from its place.
     */
    public boolean mLookingForBounds = false;

    /**
     * Crop edges to be modified.
     */
    @NonNull
    public final CropEdges mCropEdges;

    /**
     * Edge to be moved.
     */
    @NonNull
    public final Edge mEdge;

    /**
     * Touch slop before drag begins.
     */
    public final int mTouchSlop;

    /**
     * Minimal distance between edges & vertices.
     */
    public final float mMinimalDistanceBetweenVertices;

    /**
     * Vector between two consecutive vertices, helper vector.
     */
    public final PointF mVector;

    /**
     * Translation that will be applied to the vertices, helper vector.
     */
    public final PointF mTranslation;

    /**
     * Edge's translated vertices, helper array.
     */
    public final ArrayList<Vertex> mTranslatedVertices;

    /**
     * Edge's translated start vertex, helper vertex.
     */
    public final Vertex mTranslatedStartVertex;

    /**
     * Edge's translated end vertex, helper vertex.
     */
    public final Vertex mTranslatedEndVertex;

    /**
     * @param cropEdges     crop edges to be modified
     * @param edge          edge to be moved
     * @param touchSlop     touch slop before drag begins
     * @param minimalWidth  minimal distance between edges & vertices
     */
    public PerspectiveEdgeDraggable(@NonNull CropEdges cropEdges, @NonNull Edge edge, int touchSlop,
                             float minimalWidth) {
        mCropEdges = cropEdges;
        mEdge = edge;
        mTouchSlop = touchSlop;
        mMinimalDistanceBetweenVertices = minimalWidth;

        mVector = new PointF(0, 0);
        mTranslation = new PointF(0, 0);
        mTranslatedVertices = new ArrayList<>();
        // These helpers start as copies of the edge's vertices and are reused by every scroll, so
        // no vertex is allocated per event.
        mTranslatedStartVertex = new Vertex(mEdge.startVertex());
        mTranslatedEndVertex = new Vertex(mEdge.endVertex());
    }

    /**
     * Marks the edge pressed so it draws in its pressed state until up() clears it.
     */
    @Override
    public void down() {
        mEdge.setPressed(true);
    }

    /**
     * Returns true only when the edge's two vertices were actually moved. Any rejected step leaves
     * every vertex untouched.
     */
    @Override
    @SuppressWarnings("UnnecessaryLocalVariable")
    public boolean scroll(float x, float y, float distanceX, float distanceY) {

        Edge edge = mEdge;
        Vertex startVertex = edge.startVertex();
        Vertex endVertex = edge.endVertex();
        boolean isEdgeHorizontal = edge.isHorizontal();

        // After a rejected step the flag stays true, so later scrolls are ignored until the finger
        // is back within the touch slop of the edge. The first scroll, and the one right after an
        // accepted step, are always processed.
        if (mLookingForBounds && !edge.contains(x, y, mTouchSlop)) {
            distanceX = distanceY = 0;
        } else {
            // some accuracy loss is allowed, so we can ignore perpendicular direction of movement;
            if (isEdgeHorizontal) {
                distanceX = 0;
            }
            if (!isEdgeHorizontal) {
                distanceY = 0;
            }
        }
        mLookingForBounds = true;

        // No movement left, so nothing changes.
        if (!(Math.abs(distanceX) > 0) && !(Math.abs(distanceY) > 0)) {
            return false;
        }

        CropEdges cropEdges = mCropEdges;
        SizeF referenceSize = cropEdges.getSize();
        List<Vertex> allVertices = cropEdges.getVertices();
        int count = allVertices.size();

        PointF vector = mVector;
        PointF translation = mTranslation;

        // Wraps to the last vertex when the start vertex is first: with 4 vertices, index 0 gives
        // (0 + 4 - 1) % 4 = 3. indexOf relies on Vertex.equals, so it matches by position and
        // radius.
        int prevStartVertexIndex = (allVertices.indexOf(startVertex) + count - 1) % count;
        Vertex prevToStartVertex = allVertices.get(prevStartVertexIndex);

        // compute and reuse vector between two vertices
        vector.x = startVertex.x() - prevToStartVertex.x();
        vector.y = startVertex.y() - prevToStartVertex.y();

        if (isEdgeHorizontal) {
            // Scales the adjacent edge's vector so its y part equals distanceY, which keeps the
            // vertex on that edge's line. Vector (2, 10) with distanceY 5 gives translation (1,
            // 5).
            translation.x = vector.x * (distanceY / vector.y);
            translation.y = distanceY;
        } else {
            translation.x = distanceX;
            translation.y = vector.y * (distanceX / vector.x);
        }

        Vertex translatedStartVertex = mTranslatedStartVertex;
        translatedStartVertex.moveTo(startVertex.x(), startVertex.y());
        translatedStartVertex.translate(translation.x, translation.y);
        trimVertexInBounds(translatedStartVertex, referenceSize);

        int nextEndVertexIndex = (allVertices.indexOf(endVertex) + 1) % count;
        Vertex nextEndVertex = allVertices.get(nextEndVertexIndex);

        // compute and reuse vector between two vertices
        vector.x = endVertex.x() - nextEndVertex.x();
        vector.y = endVertex.y() - nextEndVertex.y();

        if (isEdgeHorizontal) {
            translation.x = vector.x * (distanceY / vector.y);
            translation.y = distanceY;
        } else {
            translation.x = distanceX;
            translation.y = vector.y * (distanceX / vector.x);
        }

        Vertex translatedEndVertex = mTranslatedEndVertex;
        translatedEndVertex.moveTo(endVertex.x(), endVertex.y());
        translatedEndVertex.translate(translation.x, translation.y);
        trimVertexInBounds(translatedEndVertex, referenceSize);

        ArrayList<Vertex> translatedVertices = mTranslatedVertices;
        translatedVertices.clear();
        // Builds a candidate shape without touching the real vertices. Matching uses equals, not
        // identity.
        for (Vertex vertex : allVertices) {
            if (startVertex.equals(vertex)) {
                vertex = translatedStartVertex;
            } else if (endVertex.equals(vertex)) {
                vertex = translatedEndVertex;
            }
            translatedVertices.add(vertex);
        }

        float minRecognitionAreaDimension = mMinimalDistanceBetweenVertices;

        float width = referenceSize.getWidth();
        float height = referenceSize.getHeight();

        // ensure in bounds
        for (Vertex vertex : translatedVertices) {
            float vertexX = vertex.x();
            float vertexY = vertex.y();
            if (vertexX < 0 || vertexX > width || vertexY < 0 || vertexY > height) {
                return false;
            }
        }

        if (!isTranslationValid(allVertices, translatedVertices)
                || !isAreaSizeValid(translatedVertices, minRecognitionAreaDimension)) {
            return false;
        }

        // The real vertices change only here, after every check has passed.
        mLookingForBounds = false;
        startVertex.moveTo(translatedStartVertex.x(), translatedStartVertex.y());
        endVertex.moveTo(translatedEndVertex.x(), translatedEndVertex.y());
        return true;
    }

    @Override
    public void up() {
        // Called once the drag ends, before the pressed state is released.
        mCropEdges.normalize();
        mEdge.setPressed(false);
    }
}
