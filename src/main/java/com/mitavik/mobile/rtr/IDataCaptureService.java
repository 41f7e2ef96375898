package com.mitavik.mobile.rtr;

/**
 * Captures the fields of a data scheme (a profile) from camera frames.
 */
public interface IDataCaptureService extends IRecognitionService {
    interface Callback extends IRecognitionService.Callback {
        void onFrameProcessed(DataCapture.DataScheme scheme, DataCapture.DataField[] fields, ResultStabilityStatus status, Warning warning);
    }

    interface ExtendedSettings extends IRecognitionService.ExtendedSettings {
    }

    IDataCaptureProfileBuilder configureDataCaptureProfile();

    @Override
    ExtendedSettings getExtendedSettings();
}
