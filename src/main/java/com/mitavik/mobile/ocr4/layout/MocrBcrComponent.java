/*
 * Models one business-card component as an ordered list of recognized text lines and a component
 * type. getText joins the lines' texts with newlines and caches the result until addTextLine
 * clears it; clone copies each line through its own clone and reuses the type value.
 */
package com.mitavik.mobile.ocr4.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MocrBcrComponent implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList< MocrTextLine > textLines = null;
    private String text = null;
    private MocrBcrComponentType componentType = null;

    public MocrBcrComponent() {
        textLines = new ArrayList< MocrTextLine >();
        MocrBcrComponentType types[] = MocrBcrComponentType.values();
        // A new component starts with the first constant declared in MocrBcrComponentType.
        componentType = types[ 0 ];
    }

    private List< String > getTextLinesStringList() {
        List< String > result = new ArrayList< String >();
        for( int i = 0; i < textLines.size(); i++ ) {
            result.add( textLines.get( i ).getText() );
        }
        return result;
    }

    public void addTextLine( MocrTextLine textLine ) {
        textLines.add( textLine );
        text = null;
    }

    @Override
    public Object clone() {
        MocrBcrComponent bcrComponent = new MocrBcrComponent();
        for( MocrTextLine textLine : textLines ) {
            // Going through addTextLine leaves the copy's text cache empty, so it is rebuilt from
            // the copied lines on first use.
            bcrComponent.addTextLine( (MocrTextLine) textLine.clone() );
        }
        bcrComponent.componentType = componentType;
        return bcrComponent;
    }

    public String getText() {
        if( null == text ) {
            // Example: lines "John" and "Smith" join to "John\nSmith"; with no lines the result is
            // an empty string.
            text = android.text.TextUtils.join( "\n", getTextLinesStringList() );
        }
        return text;
    }

    public List< MocrTextLine > getTextLines() {
        return textLines;
    }

    public MocrBcrComponentType getType() {
        return componentType;
    }

    public void setType( MocrBcrComponentType type ) {
        componentType = type;
    }

    @Override
    public String toString() {
        return componentType.name() + ": " + getText();
    }

    public void setType( int type ) {
        MocrBcrComponentType types[] = MocrBcrComponentType.values();
        // Picks by declaration order, so 0 matches the constructor's default; an index outside the
        // constants' range throws ArrayIndexOutOfBoundsException.
        componentType = types[ type ];
    }
}
