/*
 * Collects prebuilt text-block descriptions in insertion order and exposes the live list through
 * getPrebuiltTextBlocksInfo. clone builds a new container holding copies made by each block's own
 * clone.
 */
package com.mitavik.mobile.ocr4.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public final class MocrPrebuiltLayoutInfo implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The list reference is final; the list itself is only appended to.
     */
    private final ArrayList<MocrPrebuiltTextBlockInfo> _textBlocks;

    public MocrPrebuiltLayoutInfo() {
        _textBlocks = new ArrayList<MocrPrebuiltTextBlockInfo>();
    }

    public void addTextBlock(MocrPrebuiltTextBlockInfo textBlock) {
        _textBlocks.add(textBlock);
    }

    @Override
    public Object clone() {
        MocrPrebuiltLayoutInfo layoutInfo = new MocrPrebuiltLayoutInfo();
        for (MocrPrebuiltTextBlockInfo textBlockInfo : _textBlocks) {
            layoutInfo.addTextBlock((MocrPrebuiltTextBlockInfo) textBlockInfo.clone());
        }
        return layoutInfo;
    }

    public Collection<MocrPrebuiltTextBlockInfo> getPrebuiltTextBlocksInfo() {
        return _textBlocks;
    }
}
