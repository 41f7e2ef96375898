package com.mitavik.mobile.rtr;

import android.graphics.Rect;
import android.media.Image;

/**
 * A background service that takes camera frames and recognises them on worker threads.
 */
public interface IRecognitionService {
    /**
     * Result notifications; called on the thread that created the service.
     */
    interface Callback {
        /**
         * The service asks for the latest frame: fill the buffer and hand it back with
         * {@link #submitRequestedFrame(byte[])}.
         */
        void onRequestLatestFrame(byte[] buffer);

        void onError(Exception exception);
    }

    /**
     * Writes the processed frames somewhere for debugging.
     */
    interface DebugLog {
        void onBeginSeries();

        void onEndSeries();

        void onAttachDebugInfo(String imageId, String debugInfo);

        /**
         * @return the id of the saved image, or null if it was not saved.
         */
        String onSaveImageBufferNV21(int width, int height, int orientation, Rect areaOfInterest, byte[] buffer, int bytesCount);
    }

    interface ExtendedSettings {
        int getProcessingThreadsCount();

        void setProcessingThreadsCount(int threadsCount);

        void setDebugLog(DebugLog debugLog);

        void setNamedProperty(String name, Object value);
    }

    enum Warning {
        TextTooSmall,
        ProbablyLowQualityImage,
        ProbablyWrongLanguage,
        WrongLanguage,
        RecognitionIsSlow
    }

    /**
     * How stable the merged result is over the frames seen so far, from NotReady to Stable.
     */
    enum ResultStabilityStatus {
        NotReady,
        Tentative,
        Verified,
        Available,
        TentativelyStable,
        Stable
    }

    void start(int width, int height, int orientation, Rect areaOfInterest);

    void stop();

    void submitFrame(byte[] frame);

    void submitFrame(Image image);

    void submitRequestedFrame(byte[] frame);

    void setAreaOfInterest(Rect areaOfInterest);

    ExtendedSettings getExtendedSettings();
}
