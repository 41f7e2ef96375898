/*
 * Immutable result pairing a Vertex near a touch with its distance from the vertex circle's rim,
 * as findClosestVertex measured it.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import androidx.annotation.NonNull;

public final class ClosestVertex {
    @NonNull
    public final Vertex vertex;
    public final double distance;

    public ClosestVertex(@NonNull Vertex vertex, double distance) {
        this.vertex = vertex;
        this.distance = distance;
    }
}
