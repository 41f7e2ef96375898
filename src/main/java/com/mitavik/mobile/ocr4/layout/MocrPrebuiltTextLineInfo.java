/*
 * Describes a prebuilt text line as a list of word rectangles and one line rectangle, with
 * hand-written serialization that stores each rectangle as four ints. writeObject puts out the
 * word count, the word rects, then the line rect, and readObject must read in exactly that order.
 */
package com.mitavik.mobile.ocr4.layout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public final class MocrPrebuiltTextLineInfo implements Cloneable, Serializable {
    private static final long serialVersionUID = 2L;
    private ArrayList<android.graphics.Rect> _wordRects;
    private android.graphics.Rect _rect;//boundingRect

    public MocrPrebuiltTextLineInfo() {
        _wordRects = new ArrayList<android.graphics.Rect>();
        _rect = new android.graphics.Rect();
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException,
        ClassNotFoundException {
        int rectCount = in.readInt();
        _wordRects = new ArrayList<android.graphics.Rect>(rectCount);
        for (int i = 0; i < rectCount; i++) {
            // Arguments are evaluated left to right, matching the left, top, right, bottom order
            // writeObject uses.
            _wordRects.add(new android.graphics.Rect(in.readInt(), in.readInt(), in.readInt(), in
                .readInt()));
        }
        _rect = new android.graphics.Rect();
        _rect.left = in.readInt();
        _rect.top = in.readInt();
        _rect.right = in.readInt();
        _rect.bottom = in.readInt();
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeInt(_wordRects.size());
        for (android.graphics.Rect rect : _wordRects) {
            out.writeInt(rect.left);
            out.writeInt(rect.top);
            out.writeInt(rect.right);
            out.writeInt(rect.bottom);
        }
        out.writeInt(_rect.left);
        out.writeInt(_rect.top);
        out.writeInt(_rect.right);
        out.writeInt(_rect.bottom);
    }

    public void addWordRect(android.graphics.Rect rect) {
        // The given Rect is kept as is, not copied.
        _wordRects.add(rect);
    }

    @Override
    public Object clone() {
        MocrPrebuiltTextLineInfo textLineInfo = new MocrPrebuiltTextLineInfo();
        textLineInfo._wordRects.ensureCapacity(_wordRects.size());
        for (android.graphics.Rect rect : _wordRects) {
            textLineInfo.addWordRect(new android.graphics.Rect(rect));
        }
        // A new Rect, so the copy's line rectangle is independent of this one.
        textLineInfo._rect = new android.graphics.Rect(_rect);
        return textLineInfo;
    }

    public android.graphics.Rect getRect() {
        return _rect;
    }

    public Collection<android.graphics.Rect> getWordRects() {
        return _wordRects;
    }

    public void setRect(android.graphics.Rect rect) {
        // Stores the caller's Rect itself; later changes to that object show through getRect.
        _rect = rect;
    }
    public void addWordRect(int left, int top, int right, int bottom) {
        _wordRects.add(new android.graphics.Rect(left, top, right, bottom));
    }
    public void setRect(int left, int top, int right, int bottom) {
        // Unlike setRect(Rect), this always allocates a new Rect, so a Rect previously returned by
        // getRect keeps its old values.
        _rect = new android.graphics.Rect(left, top, right, bottom);
    }
}
