package com.mitavik.mobile.rtr;

import android.graphics.Point;
import android.graphics.Rect;

import java.nio.ByteBuffer;

/**
 * Captures a document image from camera frames: finds the document boundary and waits for a good frame.
 */
public interface IImageCaptureService extends IRecognitionService {
    interface Callback extends IRecognitionService.Callback {
        /**
         * Called for each processed frame. The result is not null once a frame has been captured.
         */
        void onFrameProcessed(Status status, Result result);
    }

    enum QualityAssessmentForOcrBlockType {
        Text,
        Unknown
    }

    /**
     * A part of the frame with its estimated quality for text recognition.
     */
    final class QualityAssessmentForOcrBlock {
        public final QualityAssessmentForOcrBlockType Type;
        public final int Quality;
        public final Rect Rect;

        public QualityAssessmentForOcrBlock(QualityAssessmentForOcrBlockType type, int quality, Rect rect) {
            this.Type = type;
            this.Quality = quality;
            this.Rect = rect;
        }
    }

    /**
     * The state after one frame.
     */
    final class Status {
        /**
         * Shift of the frame relative to the previous one.
         */
        public final Point Offset;
        public final int FrameRelativeQuality;
        /**
         * The document corners found in the frame, or null if none was found.
         */
        public final Point[] DocumentBoundary;
        public final QualityAssessmentForOcrBlock[] QualityAssessmentForOcrBlocks;

        public Status(Point offset, int frameRelativeQuality, Point[] documentBoundary, QualityAssessmentForOcrBlock[] qualityAssessmentForOcrBlocks) {
            this.Offset = offset;
            this.FrameRelativeQuality = frameRelativeQuality;
            this.DocumentBoundary = documentBoundary;
            this.QualityAssessmentForOcrBlocks = qualityAssessmentForOcrBlocks;
        }
    }

    /**
     * The captured frame (NV21) with the document found in it.
     */
    final class Result {
        public final ByteBuffer ImageBuffer;
        public final int ImageWidth;
        public final int ImageHeight;
        public final Point[] DocumentBoundary;
        public final float DocumentWidth;
        public final float DocumentHeight;
        public final QualityAssessmentForOcrBlock[] QualityAssessmentForOcrBlocks;
        public final ByteBuffer[] BestFrames;
        public final Status[] BestFramesStatuses;

        public Result(ByteBuffer imageBuffer, int imageWidth, int imageHeight, Point[] documentBoundary,
                      float documentWidth, float documentHeight,
                      QualityAssessmentForOcrBlock[] qualityAssessmentForOcrBlocks,
                      ByteBuffer[] bestFrames, Status[] bestFramesStatuses) {
            this.ImageBuffer = imageBuffer;
            this.ImageWidth = imageWidth;
            this.ImageHeight = imageHeight;
            this.DocumentBoundary = documentBoundary;
            this.DocumentWidth = documentWidth;
            this.DocumentHeight = documentHeight;
            this.QualityAssessmentForOcrBlocks = qualityAssessmentForOcrBlocks;
            this.BestFrames = bestFrames;
            this.BestFramesStatuses = bestFramesStatuses;
        }
    }

    /**
     * Document size in millimetres; 0 by 0 means any size.
     */
    void setDocumentSize(float documentWidth, float documentHeight);

    void setAspectRatioMin(float aspectRatioMin);

    void setAspectRatioMax(float aspectRatioMax);

    /**
     * How many of the best frames to keep and return with the result (at most 5; 0 keeps none).
     */
    void setNumberOfBestFramesToCollect(int bestFramesCount);
}
