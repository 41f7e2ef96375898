/*
 * A barcode value object whose clone is the shallow copy from Object.clone; as the class is
 * Cloneable that call cannot fail, so the checked exception becomes an AssertionError.
 */
package com.mitavik.mobile.ocr4.layout;

import java.io.Serializable;

/**
 * A barcode found on a page.
 */
public final class MocrBarcode implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
