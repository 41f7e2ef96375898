package com.mitavik.mobile.ocr4.layout;

import com.mitavik.mobile.ocr4.NativeObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A recognized page: text blocks in order, plus barcodes. Only the blocks make up the text.
 */
public final class MocrLayout extends NativeObject implements Cloneable, Serializable {
    private static final long serialVersionUID = 3L;
    private final ArrayList< MocrTextBlock > _textBlocks;
    private final ArrayList< MocrBarcode > _barcodes;

    public MocrLayout() {
        _text = null;
        _textBlocks = new ArrayList< MocrTextBlock >();
        _barcodes = new ArrayList< MocrBarcode >();
    }
    private String _text;

    /**
     * Returns a list of strings which are textual representations of recognized text.
     *
     * @return List<String>
     */
    private List< String > getTextBlocksStringListWithDelimiters() {
        List< String > result = new ArrayList< String >();
        for( MocrTextBlock block : _textBlocks ) {
            result.add( block.toString() );
            result.add( "\n" );
        }
        return result;
    }
    /**
     * Adds barcode to the list.
     *
     * @param barcode MocrBarcode to be added.
     */
    public void addBarcode( MocrBarcode barcode ) {
        // Barcodes are not part of getText, so the cached text is kept.
        _barcodes.add( barcode );
    }
    /**
     * Adds recognized TextBlock to the list.
     *
     * @param textBlock TextBlock to be added.
     */
    public void addTextBlock( MocrTextBlock textBlock ) {
        _textBlocks.add( textBlock );
        // Clears the cached text so the next getText includes the new block.
        _text = null;
    }
    /**
     * Returns clone of Layout object.
     *
     * @return Object
     */
    @Override
    public Object clone() {
        // Blocks and barcodes are cloned one by one, so the copy can be changed without touching
        // this layout.
        MocrLayout layout = new MocrLayout();
        for( MocrTextBlock textBlock : _textBlocks ) {
            layout.addTextBlock( (MocrTextBlock) textBlock.clone() );
        }
        for (MocrBarcode barcode : _barcodes) {
            layout.addBarcode( (MocrBarcode) barcode.clone() );
        }
        return layout;
    }

    /**
     * Gets all barcodes which were recognized during OCR.
     *
     * @return barcodes
     */
    public Collection< MocrBarcode > getBarcodes() {
        return _barcodes;
    }

    /**
     * Returns textual representation of recognized page object.
     *
     * @return String
     */
    public String getText() {
        if( null == _text ) {
            // Every block is followed by "\n", so blocks "a" and "b" give "a\nb\n". An empty
            // layout gives "".
            _text = android.text.TextUtils.join( "", getTextBlocksStringListWithDelimiters() );
        }
        return _text;
    }
    /**
     * Returns TextBlock objects of the recognized page.
     *
     * @return text blocks
     */
    public Collection< MocrTextBlock > getTextBlocks() {
        // This is the live list. Adding through it does not clear the cached text.
        return _textBlocks;
    }

    /**
     * Returns textual representation of recognized page object.
     *
     * @return String
     */
    @Override
    public String toString() {
        return getText();
    }
}
