/*
 * Models one business-card field: its own recognized text lines, a field type and a list of
 * sub-components. getText joins the line texts with newlines and caches the result until
 * addTextLine clears it. Custom serialization writes lines, type and components in that order, and
 * readObject must read them back in the same order.
 */
package com.mitavik.mobile.ocr4.layout;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MocrBcrField implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList< MocrTextLine > textLines = null;
    private String text = null;
    private MocrBcrFieldType fieldType = null;
    private ArrayList< MocrBcrComponent > components = null;

    public MocrBcrField() {
        textLines = new ArrayList< MocrTextLine >();
        MocrBcrFieldType types[] = MocrBcrFieldType.values();
        fieldType = types[ 0 ];
        components = new ArrayList< MocrBcrComponent >();
    }

    private List< String > getTextLinesStringList() {
        List< String > result = new ArrayList< String >();
        for( int i = 0; i < textLines.size(); i++ ) {
            result.add( textLines.get( i ).getText() );
        }
        return result;
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The cached text is not part of the stream and stays null here, so getText rebuilds it
        // from the restored lines.
        textLines = (ArrayList< MocrTextLine >) in.readObject();
        fieldType = (MocrBcrFieldType) in.readObject();
        components = (ArrayList< MocrBcrComponent >) in.readObject();
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeObject( textLines );
        out.writeObject( fieldType );
        out.writeObject( components );
    }

    public void addTextLine( MocrTextLine textLine ) {
        textLines.add( textLine );
        text = null;
    }

    @Override
    public Object clone() {
        MocrBcrField bcrField = new MocrBcrField();
        for( MocrTextLine textLine : textLines ) {
            bcrField.addTextLine( (MocrTextLine) textLine.clone() );
        }
        bcrField.fieldType = fieldType;
        for( MocrBcrComponent component : components ) {
            // Components are copied through MocrBcrComponent.clone rather than shared between the
            // two fields.
            bcrField.components.add( (MocrBcrComponent) component.clone() );
        }
        return bcrField;
    }

    public List< MocrBcrComponent > getComponents() {
        return components;
    }

    public String getText() {
        if( null == text ) {
            text = android.text.TextUtils.join( "\n", getTextLinesStringList() );
        }
        return text;
    }

    public List< MocrTextLine > getTextLines() {
        return textLines;
    }

    public MocrBcrFieldType getType() {
        return fieldType;
    }

    public void initBcrComponentsArray( int size ) {
        // Replaces the component list with a new empty one, dropping any components already held;
        // size only sets the initial capacity, not the element count.
        components = new ArrayList< MocrBcrComponent >( size );
    }

    public void setBcrComponent( int index, MocrBcrComponent component ) {
        // add inserts rather than replaces, so indexes must be filled from 0 upward with no gaps:
        // an index above the current size throws IndexOutOfBoundsException, and reusing an index
        // shifts later components right.
        components.add( index, component );
    }

    public void setType( MocrBcrFieldType type ) {
        fieldType = type;
    }

    @Override
    public String toString() {
        // Example: type X with lines "A" and "B" starts as "X: A\nB\n", and each component's
        // "TYPE: text" is then appended with no separator between components.
        String result = fieldType.name() + ": " + getText() + "\n";
        for( MocrBcrComponent component : components ) {
            result += component.toString();
        }
        return result;
    }

    public void setType( int type ) {
        MocrBcrFieldType types[] = MocrBcrFieldType.values();
        fieldType = types[ type ];
    }
}
