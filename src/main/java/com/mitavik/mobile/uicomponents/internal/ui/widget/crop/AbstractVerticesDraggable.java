/*
 * Shared vertex checks for Draggable implementations that move polygon vertices. One test rejects
 * any side shorter than a minimum length. Another rejects a move that makes a vertex change side
 * relative to the line through its two neighbours. A third clamps a vertex into the image
 * rectangle.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import android.util.SizeF;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class AbstractVerticesDraggable implements Draggable {
    /**
     * Walks each side, including the closing one from the last vertex back to the first, and fails
     * on the first side shorter than minimumSize. An empty list passes.
     */
    public boolean isAreaSizeValid(@NonNull final List<Vertex> vertices, final float minimumSize) {
        for (int i = 0, len = vertices.size(); i < len; ++i) {
            if (GeometryUtils.getDistance(vertices.get(i), vertices.get((i + 1) % len)) < minimumSize) {
                return false;
            }
        }
        return true;
    }

    public boolean isTranslationValid(@NonNull final List<Vertex> oldVertices, @NonNull final List<Vertex> newVertices) {
        for (int i = 0, len = oldVertices.size(); i < len; ++i) {
            final int leftPointIndex = (i + len - 1) % len;
            final int rightPointIndex = (i + 1) % len;
            final float initialSign = GeometryUtils.getValueOnLine(oldVertices.get(leftPointIndex),
                                                                   oldVertices.get(rightPointIndex),
                                                                   oldVertices.get(i));
            final float finalSign = GeometryUtils.getValueOnLine(newVertices.get(leftPointIndex),
                                                                 newVertices.get(rightPointIndex),
                                                                 newVertices.get(i));
            // A product at or below zero means the value flipped sign or reached zero between the
            // old and new vertices, so the move is rejected. Both lists are indexed together and
            // must have the same size.
            if (initialSign * finalSign <= 0) {
                return false;
            }
        }
        return true;
    }

    public void trimVertexInBounds(@NonNull final Vertex vertex, @NonNull final SizeF imageSize) {
        // Clamps x into [0, width] and y into [0, height]. For a 100x50 image, (120, -3) becomes
        // (100, 0).
        vertex.moveTo(Math.max(Math.min(vertex.x(), imageSize.getWidth()), 0),
                      Math.max(Math.min(vertex.y(), imageSize.getHeight()), 0));
    }
}
