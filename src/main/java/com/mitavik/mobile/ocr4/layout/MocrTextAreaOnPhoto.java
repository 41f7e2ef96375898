/*
 * Holds one text area found on a photo: its four-corner quadrangle, recognized lines, translation
 * segments, an optional grayscale image, a capture field tag and nested child areas. Public
 * setters fill vertices and lines, while private members build the image from raw gray bytes, set
 * the tag by enum ordinal and append segments and children. getText joins the line texts with
 * newline separators, so nothing trails the last line. The constructor always creates exactly four
 * points, and getQuadrangleVertex, setQuadrangleVertex and toString rely on that when they index 0
 * to 3.
 */
package com.mitavik.mobile.ocr4.layout;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.mitavik.mobile.ocr4.FrameMerger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/***
    A result of segmentation of the text area on the photo

 */

public final class MocrTextAreaOnPhoto {


// -----------------------------------------------------------------------------------------------
//      Interface
// -----------------------------------------------------------------------------------------------

    //* get text
    public String getText() { return TextUtils.join("\n", getTextLinesStringList() ); }


    //* get text lines
    public Collection<MocrTextLine> getTextLines() { return _textLines; }


    //* get translation segments
    public Collection<MocrTranslationSegment> getTranslationSegments() { return _translationSegments; }


    //* get image
    public Bitmap getImage() { return _image; }


    //* check orientation of text (taken from the first line)
    public boolean      isRTL() {
        // An area with no lines reports false; otherwise the first line's flag decides for the
        // whole area.
        return !_textLines.isEmpty() && _textLines.get( 0 ).isRTL();
    }


    //* get quadrangle of text area
    public Point getQuadrangleVertex( int i )
    {
        // Only indices 0 to 3 exist, matching the four points made in the constructor, and the
        // returned Point is the live one held by this area.
        if( i < 0  || i >= 4 ){throw new RuntimeException("index < 0 || index >= 4");}
        return _quadrangle.get(i);
    }


    //* get data capture field tag
    public FrameMerger.DataCaptureFieldTag getDataCaptureFieldTag() {
        return _dataCaptureFieldTag;
    }


    //* get reference on next level of segmentation
    public Collection<MocrTextAreaOnPhoto> getComponents()
    { return _components;  }


    //* get text area  as string
    @Override
    public String toString()
    {
        // Example: text "ab" with corners (0,0), (10,0), (10,5), (0,5) gives 'ab' on one line and
        // [ (0 0), (10 0), (10 5), (0 5)] on the next.
        String s = "'" + this.getText() +  "'\n";

        s+= "[ ";
        for( int i = 0; i < 4; i++ )
        {
            s+= "(" + _quadrangle.get(i).x + " " + _quadrangle.get(i).y + ")";
            if( i < 3  ) {   s += ", ";  }
        }
        s+= "]\n";

        return s;
    }


    //* fill quadrangle's vertex value
    public void setQuadrangleVertex( int i, int x, int y ) {
        // Points are changed in place rather than replaced, so a Point obtained earlier from
        // getQuadrangleVertex sees the new values; an index outside 0 to 3 fails in the list
        // lookup.
        _quadrangle.get(i).x =x ;
        _quadrangle.get(i).y =y ;
    }


    //* add text line
    public void addText( MocrTextLine line )
    { _textLines.add(line); }


// -----------------------------------------------------------------------------------------------
//      Implementation
// -----------------------------------------------------------------------------------------------

    //* set image
    private void setImageFromGrayData( int width, int height, byte[] data )
    {
        // Data must be row-major with one byte per pixel, exactly width times height bytes.
        if(data.length != width * height) {throw new RuntimeException("data.length != width * height");}

        _image = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );

        for( int y = 0; y < height; y++ )
        {
            for ( int x = 0; x < width; x++)
            {
                // Pixel (x, y) sits at y*width + x; for width 3, pixel (1, 2) is byte 7.
                int gray = data[y * width + x];
                // Java bytes are signed, so the mask turns -128, for example, back into 128 before
                // it is spread into the channels.
                gray &= 0xFF;
                // The same gray goes into red, green and blue under full alpha, so gray 128
                // becomes 0xFF808080.
                _image.setPixel( x, y, 0xFF000000 | (gray << 16) | (gray << 8) | gray );
            }
        }
    }


    //* set data capture field tag
    private void setDataCaptureFieldTag( int ordinal )
    {_dataCaptureFieldTag = FrameMerger.DataCaptureFieldTag.values()[ordinal]; }


    //* add translation segment
    private void addTranslationSegment( MocrTranslationSegment segment )
    {  _translationSegments.add( segment );  }


    //* add child of text area
    private void addComponent( MocrTextAreaOnPhoto child )
    { _components.add( child ); }


    //* get list of lines
    private List<String> getTextLinesStringList()
    {
        // Lines are taken in insertion order, which is the order getText joins them in.
        List<String> linesStringsList = new ArrayList<>();
        for(MocrTextLine line : _textLines ) {  linesStringsList.add( line.getText() );  }
        return linesStringsList;
    }


// -----------------------------------------------------------------------------------------------
//      fields
// -----------------------------------------------------------------------------------------------


    private FrameMerger.DataCaptureFieldTag _dataCaptureFieldTag;

    /**
     * Four vertices; drawing code links each one to the next and the last back to the first.
     */
    private ArrayList<Point>                    _quadrangle = new ArrayList<>();
    private ArrayList<MocrTextLine>             _textLines = new ArrayList<>();
    private ArrayList<MocrTranslationSegment>   _translationSegments = new ArrayList<>();
    /**
     * Stays null until setImageFromGrayData runs.
     */
    private Bitmap                              _image;
    /**
     * Child areas forming the next level of segmentation; getComponents returns this live list.
     */
    private ArrayList<MocrTextAreaOnPhoto>      _components = new ArrayList<>();

    
    //* constructor
    public MocrTextAreaOnPhoto() {
        for (int i = 0; i < 4; i++) {
            _quadrangle.add( new Point( 0, 0) );
        }

        _image = null;
    }

}
