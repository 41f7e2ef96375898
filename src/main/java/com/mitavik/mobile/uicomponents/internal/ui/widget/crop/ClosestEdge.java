/*
 * Immutable result pairing an Edge picked for a touch with the distance CropEdges.findClosestEdge
 * measured to it.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import androidx.annotation.NonNull;

public final class ClosestEdge {
    @NonNull
    public final Edge edge;
    public final double distance;

    public ClosestEdge(@NonNull Edge edge, double distance) {
        this.edge = edge;
        this.distance = distance;
    }
}
