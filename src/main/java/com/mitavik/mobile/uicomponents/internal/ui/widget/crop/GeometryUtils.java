package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

import androidx.annotation.NonNull;

import java.util.List;

public class GeometryUtils {

    /**
     * Returns distance between point c and line with endpoints (possibly degenerate) a and b
     *
     * @param aX Start point x
     * @param aY Start point y
     * @param bX End point x
     * @param bY End point y
     * @param cX Point x from which spacing is measured
     * @param cY Point y from which spacing is measured
     * @return Distance between point c and line with endpoints a and b
     */
    public static float getDistanceFromLine(float aX, float aY,
                                     float bX, float bY,
                                     float cX, float cY) {
        // If the projection of c falls outside the segment, the nearest endpoint gives the distance.
        float YB = getDistance(cX, cY, aX, aY);  // distance from c to a
        float ZY = getDistance(cX, cY, bX, bY);  // distance from c to b
        float BA = getDistance(aX, aY, bX, bY);  // length of the segment
        // getDistance(p, q, 0, 0) is sqrt(p² + q²). If |ca|² ≥ |cb|² + |ab|², the angle at b is
        // not acute and b is nearest. When a equals b, BA is 0 and this returns the distance to b,
        // so no division by zero follows.
        if (YB >= getDistance(ZY, BA, 0, 0)) return ZY;

        // Same test at a. ZB equals YB.
        float ZB = getDistance(cX, cY, aX, aY);
        if (ZY >= getDistance(ZB, BA, 0, 0)) return YB;

        // Otherwise measure the perpendicular distance from c to line ab.
        float Ba = bY - aY;
        float aB = aX - bX;
        float c = bX * aY - bY * aX;
        float aXBY = getDistance(Ba, aB, 0, 0);

        if (c > 0) {
            Ba = -Ba;
            aB = -aB;
            c = -c;
        }

        return Math.abs((Ba * cX + aB * cY + c) / aXBY);
    }

    /**
     * Signed side test: zero when the query lies on the line through start and end, with opposite
     * signs on the two sides.
     */
    public static float getValueOnLine(@NonNull Vertex startVertex,
                                @NonNull Vertex endVertex,
                                @NonNull Vertex queryVertex) {
        return (startVertex.y() - endVertex.y()) * queryVertex.x() +
            (endVertex.x() - startVertex.x()) * queryVertex.y() +
            startVertex.x() * endVertex.y() -
            endVertex.x() * startVertex.y();
    }

    public static float getDistance(@NonNull Vertex pointA, @NonNull Vertex pointB) {
        return getDistance(pointA.x(), pointA.y(), pointB.x(), pointB.y());
    }

    public static float getDistance(float aX, float aY, float bX, float bY) {
        return (float) Math.sqrt(Math.pow(bX - aX, 2) + Math.pow(bY - aY, 2));
    }

    /**
     * Requires every turn of the closed polygon to have the same sign, using the cross product of
     * consecutive edges. Collinear triples give zero and are ignored. An empty list or an
     * all-collinear one returns false.
     */
    public static boolean isPolygonConvex(@NonNull List<Vertex> vertices) {
        final int count = vertices.size();
        float value = 0;
        for (int i = 0; i < count; ++i) {
            Vertex start = vertices.get(i);
            Vertex mid = vertices.get((i + 1) % count);
            Vertex end = vertices.get((i + 2) % count);
            float newValue = (mid.x() - start.x()) * (end.y() - mid.y()) - (mid.y() - start.y()) * (end.x() - mid.x());
            if (value == 0) {
                value = newValue;
            }
            if ((value > 0 && newValue < 0) || (value < 0 && newValue > 0)) {
                return false;
            }
        }
        return value != 0;
    }
}
