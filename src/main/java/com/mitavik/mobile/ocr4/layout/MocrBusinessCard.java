/*
 * Holds a recognized business card as an ordered list of fields and renders it by putting each
 * field's toString output followed by a newline. The rendered text is cached until addBcrField
 * clears it, and only the field list is serialized, so the cache is rebuilt after deserialization.
 */
package com.mitavik.mobile.ocr4.layout;

import com.mitavik.mobile.ocr4.NativeObject;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MocrBusinessCard extends NativeObject implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList< MocrBcrField > businessCardFields = null;
    private String text = null;

    public MocrBusinessCard() {
        businessCardFields = new ArrayList< MocrBcrField >();
    }

    private List< String > getBcrFieldsStringListWithDelimiters() {
        List< String > result = new ArrayList< String >();
        for( MocrBcrField bcrField : businessCardFields ) {
            result.add( bcrField.toString() );
            // Example: fields whose toString gives "A\n" and "B\n" render as "A\n\nB\n\n".
            result.add( "\n" );
        }
        return result;
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        businessCardFields = (ArrayList< MocrBcrField >) in.readObject();
    }

    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeObject( businessCardFields );
    }

    public void addBcrField( MocrBcrField bcrField ) {
        businessCardFields.add( bcrField );
        text = null;
    }

    @Override
    public Object clone() {
        MocrBusinessCard businessCard = new MocrBusinessCard();
        for( MocrBcrField bcrField : businessCardFields ) {
            // Fields are copied via MocrBcrField.clone, so the copy's list holds new field
            // objects.
            businessCard.addBcrField( (MocrBcrField) bcrField.clone() );
        }
        return businessCard;
    }

    public List< MocrBcrField > getBcrFields() {
        return businessCardFields;
    }

    public String getText() {
        if( null == text ) {
            text = android.text.TextUtils.join( "", getBcrFieldsStringListWithDelimiters() );
        }
        return text;
    }

    @Override
    public String toString() {
        return getText();
    }
}
