package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import androidx.annotation.NonNull;

/**
 * Shows a magnified view around the vertex being dragged.
 */
public interface VertexDraggablePreview {
    void show(@NonNull CropEdges cropEdges, @NonNull Vertex vertex);

    void hide();
}
