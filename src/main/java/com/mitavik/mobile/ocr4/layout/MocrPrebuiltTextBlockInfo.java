/*
 * Describes a prebuilt text block as a list of line descriptions plus region rectangles, and
 * computes the rectangle enclosing all regions. Serialization writes the line list as an object,
 * then the rect count, then each rect as four ints; readObject reads in that same order and
 * rebuilds each Rect.
 */
package com.mitavik.mobile.ocr4.layout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public final class MocrPrebuiltTextBlockInfo implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<MocrPrebuiltTextLineInfo> _textLines;
    private ArrayList<android.graphics.Rect> _regionRects;

    public MocrPrebuiltTextBlockInfo() {
        _textLines = new ArrayList<MocrPrebuiltTextLineInfo>();
        _regionRects = new ArrayList<android.graphics.Rect>();
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        _textLines = (ArrayList<MocrPrebuiltTextLineInfo>) in.readObject();
        int rectCount = in.readInt();
        _regionRects = new ArrayList<android.graphics.Rect>(rectCount);
        for (int i = 0; i < rectCount; i++) {
            // Java evaluates arguments left to right, so the four reads land in Rect(left, top,
            // right, bottom) in the order they were written.
            _regionRects.add(new android.graphics.Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt()));
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeObject(_textLines);
        out.writeInt(_regionRects.size());
        for (android.graphics.Rect rect : _regionRects) {
            out.writeInt(rect.left);
            out.writeInt(rect.top);
            out.writeInt(rect.right);
            out.writeInt(rect.bottom);
        }
    }
    
    public void addRegionRect(android.graphics.Rect rect) {
        // Stores the caller's Rect itself, unlike the int overload, which makes a new one.
        _regionRects.add(rect);
    }

    public void addTextLine(MocrPrebuiltTextLineInfo textLine) {
        _textLines.add(textLine);
    }

    @Override
    public Object clone() {
        MocrPrebuiltTextBlockInfo textBlockInfo = new MocrPrebuiltTextBlockInfo();
        // Pre-sizing only avoids regrowth while copying; the element count comes from the loop.
        textBlockInfo._textLines.ensureCapacity(_textLines.size());
        for (MocrPrebuiltTextLineInfo textLineInfo : _textLines) {
            textBlockInfo.addTextLine((MocrPrebuiltTextLineInfo) textLineInfo.clone());
        }
        textBlockInfo._regionRects.ensureCapacity(_regionRects.size());
        for (android.graphics.Rect rect : _regionRects) {
            // Each rect is copied, so later edits to either block's regions leave the other's
            // rects unchanged.
            textBlockInfo.addRegionRect(new android.graphics.Rect(rect));
        }
        return textBlockInfo;
    }

    /**
     * Returns bounding rectangle for all sub-rects.
     * 
     * @return bounding rect for  all sub-rects.
     */
    public android.graphics.Rect getBoundingRect() {
        if (_regionRects.size() == 0) {
            // A block with no regions has no bounding rect; at least one region must be added
            // before calling this.
            throw new IllegalStateException("_regionRects should have at least one rectangle.");
        }
        // Starting from a copy keeps union from modifying the stored first region. Example:
        // regions (0,0,10,10) and (5,5,20,8) grow it to (0,0,20,10).
        android.graphics.Rect boundingRect = new android.graphics.Rect(_regionRects.get(0));
        for (int i = 1; i < _regionRects.size(); i++) {
            boundingRect.union(_regionRects.get(i));
        }
        return boundingRect;
    }

    public Collection<MocrPrebuiltTextLineInfo> getPrebuiltTextLinesInfo() {
        return _textLines;
    }

    public Collection<android.graphics.Rect> getRegionRects() {
        return _regionRects;
    }

    public void addRegionRect(int left, int top, int right, int bottom) {
        _regionRects.add(new android.graphics.Rect(left, top, right, bottom));
    }
}
