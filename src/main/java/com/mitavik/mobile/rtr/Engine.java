package com.mitavik.mobile.rtr;

import android.content.Context;

import java.io.IOException;

/**
 * The SDK's entry point: load it once with a licence, then create the services and core APIs from it.
 */
public abstract class Engine {
    /**
     * Thrown if the license is not valid or is not suitable for the application.
     */
    public static class LicenseException extends Exception {
        public LicenseException(String message) {
            super(message);
        }
    }

    /**
     * Extended settings of the engine (data file locations, available languages, licence).
     */
    public interface EngineSettings {
        void setExternalAssetsPath(String externalAssetsPath);

        String getExternalAssetsPath();

        Language[] getLanguagesAvailableForOcr();

        Language[] getLanguagesAvailableForBcr();

        License getLicense();
    }

    /**
     * Loads the engine with a licence file from the application's assets.
     *
     * @throws IOException      if the licence file cannot be opened.
     * @throws LicenseException if the licence is not valid or is not suitable for the application.
     */
    public static Engine load(Context context, String licenseFileName) throws IOException, LicenseException {
        return EngineImpl.create(context, licenseFileName);
    }

    /**
     * Loads the engine with licence data.
     *
     * @throws IOException      if the licence data is invalid.
     * @throws LicenseException if the licence is not valid or is not suitable for the application.
     */
    public static Engine load(Context context, byte[] licenseData) throws IOException, LicenseException {
        return EngineImpl.create(context, licenseData);
    }

    /**
     * Hands the external data folders to the native engine.
     */
    native void nativeSetExternalAssetsPath(String externalAssetsPath);

    public abstract IDataCaptureCoreAPI createDataCaptureCoreAPI();

    public abstract IDataCaptureService createDataCaptureService(String profileName, IDataCaptureService.Callback callback);

    public abstract IImageCaptureService createImageCaptureService(IImageCaptureService.Callback callback);

    public abstract IImagingCoreAPI createImagingCoreAPI();

    public abstract IRecognitionCoreAPI createRecognitionCoreAPI();

    public abstract ITextCaptureService createTextCaptureService(ITextCaptureService.Callback callback);

    public abstract DataCapture.DataScheme[] getDataSchemesForProfile(String profileName);

    public abstract Language[] getLanguagesAvailableForOcr();

    public abstract Language[] getLanguagesAvailableForBcr();

    public abstract EngineSettings getExtendedSettings();

    public abstract void unload();
}
