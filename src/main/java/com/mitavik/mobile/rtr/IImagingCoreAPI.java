package com.mitavik.mobile.rtr;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Image operations of the engine: load, rotate, crop, find a document boundary, export.
 */
public interface IImagingCoreAPI extends AutoCloseable {
    /**
     * An image held by the engine; operations change it in place.
     */
    interface Image extends AutoCloseable {
        Bitmap toBitmap();

        @Override
        void close();
    }

    /**
     * Rotates an image clockwise by Angle degrees (a multiple of 90).
     */
    abstract class RotateOperation {
        public int Angle;

        public abstract void apply(Image image);
    }

    /**
     * Cuts the quadrangle DocumentBoundary out of an image and straightens it; DocumentWidth and
     * DocumentHeight (millimetres, 0 if unknown) give the aspect ratio of the result.
     */
    abstract class CropOperation {
        public Point[] DocumentBoundary;
        public float DocumentWidth;
        public float DocumentHeight;

        public abstract void apply(Image image);
    }

    /**
     * Finds the document in an image; DocumentBoundary is null when none is found.
     */
    abstract class DetectDocumentBoundaryOperation {
        public float DocumentWidth;
        public float DocumentHeight;
        public Point[] DocumentBoundary;

        public abstract void apply(Image image);
    }

    /**
     * Writes pages to a stream.
     */
    abstract class ExportOperation implements AutoCloseable {
        public enum Compression {
            Low,
            Normal,
            High
        }

        public Compression Compression;

        public abstract void addPage(Bitmap page);

        @Override
        public abstract void close();
    }

    Image loadImage(Bitmap bitmap);

    /**
     * Loads an NV21 frame and turns it by orientation degrees.
     */
    Image loadImage(ByteBuffer nv21, int width, int height, int orientation);

    RotateOperation createRotateOperation();

    CropOperation createCropOperation();

    DetectDocumentBoundaryOperation createDetectDocumentBoundaryOperation();

    ExportOperation createExportToJpgOperation(OutputStream stream);

    @Override
    void close();
}
