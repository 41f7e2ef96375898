package com.mitavik.mobile.ocr4;

import com.mitavik.mobile.ocr4.layout.MocrTextAreasOnPhoto;

/**
 * What the frame merger has made of the frames so far: the merged text areas, how sure it is,
 * and the document type it recognised.
 */
public final class FrameMergerResult {
    /**
     * Same order as IRecognitionService.ResultStabilityStatus, which is looked up by ordinal.
     */
    public enum MergeConfidenceStatus {
        MCS_NotReady,
        MCS_Tentative,
        MCS_Verified,
        MCS_Available,
        MCS_TentativelyStable,
        MCS_Stable
    }

    private final MocrTextAreasOnPhoto areasOnPhoto;
    private final MergeConfidenceStatus status;
    private final FrameMerger.DataCaptureDocumentType dataCaptureDocumentType;

    public FrameMergerResult(MocrTextAreasOnPhoto areasOnPhoto, MergeConfidenceStatus status, FrameMerger.DataCaptureDocumentType dataCaptureDocumentType) {
        this.areasOnPhoto = areasOnPhoto;
        this.status = status;
        this.dataCaptureDocumentType = dataCaptureDocumentType;
    }

    public MocrTextAreasOnPhoto getAreasOnPhoto() {
        return areasOnPhoto;
    }

    public MergeConfidenceStatus getStatus() {
        return status;
    }

    public FrameMerger.DataCaptureDocumentType getDataCaptureDocumentType() {
        return dataCaptureDocumentType;
    }
}
