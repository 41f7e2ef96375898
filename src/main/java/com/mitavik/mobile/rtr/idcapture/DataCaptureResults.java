package com.mitavik.mobile.rtr.idcapture;

import com.mitavik.mobile.rtr.DataCapture;
import com.mitavik.mobile.rtr.IRecognitionService;

/**
 * What the ID capture engine returns for a frame (or for a scheme listing): the scheme, its
 * fields, how stable the result is and any warning.
 */
final class DataCaptureResults {
    DataCapture.DataScheme scheme;
    DataCapture.DataField[] fields;
    IRecognitionService.ResultStabilityStatus stability;
    IRecognitionService.Warning warning;
}
