/*
 * Describes one recognized character: its code unit, small-letter height, bounding rect, an
 * optional quadrangle of corner points, a bit mask of style flags, and text and background colors.
 * The is* methods each test one bit of the mask. Serialization is hand-written: writeObject emits
 * primitives in a fixed order, writing coordinates as ints rather than Rect or Point objects, and
 * readObject reads them back in that same order into new Rect and Point instances. clone builds
 * new Rect and Point instances, while the constructors, setters and getters hand over references.
 */
package com.mitavik.mobile.ocr4.layout;

import java.io.IOException;
import java.io.Serializable;

public final class MocrCharacter implements Cloneable, Serializable {
    /**
     * Bit masks tested against attributes; flags combine, so attributes 0x000003 makes both
     * isItalic and isBold true.
     */
    private static final long FINE_ATTR_ITALIC          = 0x000001;
    private static final long FINE_ATTR_BOLD            = 0x000002;
    private static final long FINE_ATTR_UNDERLINED      = 0x000004;
    private static final long FINE_ATTR_STRIKETHROUGH   = 0x000008;
    private static final long FINE_ATTR_SMALLCAPS       = 0x000010;
    private static final long FINE_ATTR_SUPERSCRIPT     = 0x000020;
	/**
	 * This flag sits in a higher bit, apart from the style flags, so 0x010001 reads as both
	 * uncertain and italic.
	 */
	private static final long FINE_ATTR_UNCERTAIN      = 0x010000;

    private static final long serialVersionUID = 1L;
    private char unicode = 0;
    private int smallLetterHeight = 0;
    private android.graphics.Rect charRect = null;
    private android.graphics.Point[] quadrangle = null;
    /**
     * Bit mask checked by the is* methods against the FINE_ATTR_ constants.
     */
    private int attributes = 0;
    private int color = 0x0FFFFFFF;
    private int bgColor = 0x0FFFFFFF;

    public MocrCharacter() {
        unicode = '\0';
        smallLetterHeight = 0;
        charRect = new android.graphics.Rect();
        // An empty array rather than null, so writeObject and clone can loop over it directly and
        // setQuadrangle sees a length other than four and allocates.
        quadrangle = new android.graphics.Point[ 0 ];
        attributes = 0;
        color = 0x0FFFFFFF;
        bgColor = 0x0FFFFFFF;
    }

    public MocrCharacter( char unicode, int smallLetterHeight, android.graphics.Rect charRect,
                          android.graphics.Point[] quadrangle, int attributes ) {
        this.unicode = unicode;
        this.smallLetterHeight = smallLetterHeight;
        // Rect and points are stored as given, not copied, so later changes to the caller's
        // objects show here.
        this.charRect = charRect;
        this.quadrangle = quadrangle;
        this.attributes = attributes;
        color = 0x0FFFFFFF;
        bgColor = 0x0FFFFFFF;
    }

    public MocrCharacter( char unicode, int smallLetterHeight, android.graphics.Rect charRect,
                          android.graphics.Point[] quadrangle, int attributes, int color, int bgColor ) {
        this.unicode = unicode;
        this.smallLetterHeight = smallLetterHeight;
        this.charRect = charRect;
        this.quadrangle = quadrangle;
        this.attributes = attributes;
        this.color = color;
        this.bgColor = bgColor;
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        unicode = in.readChar();
        smallLetterHeight = in.readInt();
        // A fresh Rect is built because only its four coordinates were written, in the order left,
        // top, right, bottom.
        charRect = new android.graphics.Rect();
        charRect.left = in.readInt();
        charRect.top = in.readInt();
        charRect.right = in.readInt();
        charRect.bottom = in.readInt();
        attributes = in.readInt();
        color = in.readInt();
        bgColor = in.readInt();
        // The point count precedes the pairs; each point was written as x then y.
        int quadsize = in.readInt();
        quadrangle = new android.graphics.Point[ quadsize ];
        for( int i = 0; i < quadsize; ++i ) {
            android.graphics.Point point = new android.graphics.Point();
            point.x = in.readInt();
            point.y = in.readInt();
            quadrangle[i] = point;
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeChar( unicode );
        out.writeInt( smallLetterHeight );
        out.writeInt( charRect.left );
        out.writeInt( charRect.top );
        out.writeInt( charRect.right );
        out.writeInt( charRect.bottom );
        out.writeInt( attributes );
        out.writeInt( color );
        out.writeInt( bgColor );
        // Writing the length first lets readObject size the array before reading the x,y pairs;
        // for the default empty quadrangle it writes 0 and no pairs.
        out.writeInt( quadrangle.length );
        for( android.graphics.Point aQuadrangle : quadrangle ) {
            out.writeInt( aQuadrangle.x );
            out.writeInt( aQuadrangle.y );
        }
    }

    @Override
    public Object clone() {
        // The rect and points are copied, so the clone shares no Rect or Point with this object.
        android.graphics.Point[] quadrangleCopy = new android.graphics.Point[ quadrangle.length ];
        for( int i = 0; i < quadrangle.length; i++ ) {
            quadrangleCopy[ i ] = new android.graphics.Point( quadrangle[ i ].x, quadrangle[ i ].y );
        }
        return new MocrCharacter( unicode, smallLetterHeight, new android.graphics.Rect( charRect ), quadrangleCopy, attributes, color, bgColor );
    }

    public int getAttributes() {
        return attributes;
    }

    /**
     * @return background color
     */
    public int getBgColor() {
        return bgColor;
    }

    /**
     * @return text color
     */
    public int getColor() {
        return color;
    }

    /**
     * @return character quadrangle
     */
    public android.graphics.Point[] getQuadrangle() {
        return quadrangle;
    }

    public android.graphics.Rect getRect() {
        return charRect;
    }

    public int getSmallLetterHeight() {
        return smallLetterHeight;
    }

    public char getUnicode() {
        return unicode;
    }

    public boolean isBold() { return (attributes & FINE_ATTR_BOLD) != 0; }

    public boolean isItalic() { return (attributes & FINE_ATTR_ITALIC) != 0; }

    public boolean isSmallcaps() { return (attributes & FINE_ATTR_SMALLCAPS) != 0; }

    public boolean isStrikethrough() {
        return (attributes & FINE_ATTR_STRIKETHROUGH) != 0;
    }

    public boolean isSuperscript() {
        return (attributes & FINE_ATTR_SUPERSCRIPT) != 0;
    }

    /**
     * @return the flag true if the character is derived from the uncertainly recognized text
     */
	public boolean isUncertain() { return (attributes & FINE_ATTR_UNCERTAIN) != 0; }

    public boolean isUnderlined() {
        return (attributes & FINE_ATTR_UNDERLINED) != 0;
    }
	
    public void setAttributes(int attributes) {
        this.attributes = attributes;
    }

    public void setColor(int color, int bgColor) {
        this.color = color;
        this.bgColor = bgColor;
    }

    /**
     * Points are given in order a, b, c, d. When four points already exist they are updated in
     * place, so arrays already returned by getQuadrangle see the new values.
     */
    public void setQuadrangle(int ax, int ay, int bx, int by, int cx, int cy, int dx, int dy) {
        // Any other length, including the empty default array, gets a new four-point array, so
        // arrays returned earlier by getQuadrangle keep their old points.
        if( quadrangle.length != 4 ) {
            quadrangle = new android.graphics.Point[ 4 ];
            quadrangle[ 0 ] = new android.graphics.Point( ax, ay );
            quadrangle[ 1 ] = new android.graphics.Point( bx, by );
            quadrangle[ 2 ] = new android.graphics.Point( cx, cy );
            quadrangle[ 3 ] = new android.graphics.Point( dx, dy );
        } else {
            quadrangle[ 0 ].x = ax;
            quadrangle[ 0 ].y = ay;
            quadrangle[ 1 ].x = bx;
            quadrangle[ 1 ].y = by;
            quadrangle[ 2 ].x = cx;
            quadrangle[ 2 ].y = cy;
            quadrangle[ 3 ].x = dx;
            quadrangle[ 3 ].y = dy;
        }
    }

    public void setRect( android.graphics.Rect rect ) {
        // Keeps the caller's Rect; the int overload of setRect then writes through to that same
        // object.
        charRect = rect;
    }

    public void setSmallLetterHeight(int smallLetterHeight) {
        this.smallLetterHeight = smallLetterHeight;
    }

    public void setUnicode( char unicode ) {
        this.unicode = unicode;
    }

    public void setRect( int left, int top, int right, int bottom ) {
        // Mutates the current Rect in place instead of replacing it, so a Rect obtained from
        // getRect or passed to setRect(Rect) changes too.
        charRect.left = left;
        charRect.top = top;
        charRect.right = right;
        charRect.bottom = bottom;
    }
}
