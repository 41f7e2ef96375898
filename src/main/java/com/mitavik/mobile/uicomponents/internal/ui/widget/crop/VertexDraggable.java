package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic drag behaviour for single vertex.
 * <br>
 * There are no translations and/or rotations applied.
 * <br>
 * Only changes shape of quadrilateral.
 */
public class VertexDraggable extends AbstractVerticesDraggable {

    /**
     * Guaranties that vertex really moves from its place.
     */
    public boolean lookingForBounds = false;

    /**
     * Crop edges to be modified.
     */
    @NonNull
    public final CropEdges cropEdges;

    /**
     * Vertex to be moved.
     */
    public final Vertex vertex;

    /**
     * Touch slop before drag begins.
     */
    public final int touchSlop;

    /**
     * Minimal distance between edges & vertices.
     */
    public final float minimalDistanceBetweenVertices;

    /**
     * Vertex translated inside quadrilateral.
     */
    public final Vertex translatedVertex;

    /**
     * Vertices inside quadrilateral, helper array.
     */
    public final ArrayList<Vertex> translatedVertices;

    /**
     * Vertex preview.
     */
    @Nullable
    public VertexDraggablePreview preview;

    /**
     * @param cropEdges     crop edges to be modified
     * @param vertex        vertex to be moved
     * @param touchSlop     touch slop before drag begins
     * @param minimalWidth  minimal distance between edges & vertices
     */
    public VertexDraggable(@NonNull CropEdges cropEdges, @NonNull Vertex vertex, int touchSlop,
                    float minimalWidth) {
        this.cropEdges = cropEdges;
        this.vertex = vertex;
        // Reused by every scroll as the candidate position.
        this.translatedVertex = new Vertex(vertex);
        this.translatedVertices = new ArrayList<>();
        this.touchSlop = touchSlop;
        this.minimalDistanceBetweenVertices = minimalWidth;
    }

    /**
     * Limits the shift so that point stays within [0, max].
     */
    public static float getMinDiff(float point, float shift, float max) {
        float shifted = point + shift;
        float result;
        if (shifted < 0) {
            result = -point;
        } else if (shifted > max) {
            result = max - point;
        } else {
            result = shift;
        }

        if (Math.abs(shift) > Math.abs(result)) {
            return result;
        }
        return shift;
    }

    @Override
    public void down() {
        // Shows the preview, if one is set, from the start of the drag.
        vertex.setPressed(true);
        VertexDraggablePreview preview = this.preview;
        if (preview != null) {
            preview.show(cropEdges, vertex);
        }
    }

    @Override
    public boolean scroll(float x, float y, float distanceX, float distanceY) {
        CropEdges cropEdges = this.cropEdges;
        SizeF referenceSize = cropEdges.getSize();
        Vertex vertex = this.vertex;

        // After a rejected step, movement is ignored until the finger is back within touchSlop of
        // the vertex. The first scroll, and the one after an accepted step, are always processed.
        if (lookingForBounds && !vertex.contains(x, y, touchSlop)) {
            distanceX = distanceY = 0;
        } else {
            distanceX = getMinDiff(vertex.x(), distanceX, referenceSize.getWidth());
            distanceY = getMinDiff(vertex.y(), distanceY, referenceSize.getHeight());
        }
        lookingForBounds = true;

        // Clamping or slop left no movement, so nothing changes.
        if (!(Math.abs(distanceX) > 0) && !(Math.abs(distanceY) > 0)) {
            return false;
        }

        Vertex translatedVertex = this.translatedVertex;
        translatedVertex.moveTo(vertex.x() + distanceX, vertex.y() + distanceY);

        ArrayList<Vertex> translatedVertices = this.translatedVertices;
        translatedVertices.clear();

        List<Vertex> allVertices = cropEdges.getVertices();
        for (Vertex currentVertex : allVertices) {

            // Matches by equals, so the candidate replaces whichever vertex has the same position
            // and radius.
            if (vertex.equals(currentVertex)) {
                currentVertex = translatedVertex;
            }

            translatedVertices.add(currentVertex);
        }

        if (!isTranslationValid(allVertices, translatedVertices)
                || !isAreaSizeValid(translatedVertices, minimalDistanceBetweenVertices)) {
            // An invalid shape leaves the vertex in place but still reports true, unlike the
            // zero-movement case.
            return true;
        }

        lookingForBounds = false;
        // The real vertex moves only after the candidate shape has passed both checks.
        vertex.translate(distanceX, distanceY);
        VertexDraggablePreview preview = this.preview;
        if (preview != null) {
            preview.show(cropEdges, vertex);
        }
        return true;
    }

    public void setPreview(@Nullable VertexDraggablePreview preview) {
        this.preview = preview;
    }

    @Override
    public void up() {
        // The drag is over, so the pressed state is released and the preview, if any, is hidden.
        cropEdges.normalize();
        vertex.setPressed(false);
        VertexDraggablePreview preview = this.preview;
        if (preview != null) {
            preview.hide();
        }
    }
}
