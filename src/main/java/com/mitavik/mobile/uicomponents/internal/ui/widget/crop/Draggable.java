package com.mitavik.mobile.uicomponents.internal.ui.widget.crop;

/**
 * What a drag on the crop view moves: a vertex, an edge or the whole area.
 */
public interface Draggable {
    void down();

    /**
     * @return true if the crop edges changed.
     */
    boolean scroll(float x, float y, float distanceX, float distanceY);

    void up();
}
