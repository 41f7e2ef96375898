/*
 * Serves the engine's data files from the app's assets through an AssetManager. Each request opens
 * the asset as a stream and pairs it with a size: the length from the asset's file descriptor when
 * one can be opened, otherwise the stream's available() count.
 */
package com.mitavik.mobile.ocr4;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads data files from the application's assets.
 */
public final class AssetDataSource extends DataSource {
    private final AssetManager _assetManager;

    public AssetDataSource(AssetManager assetManager) {
        if (assetManager == null) {
            throw new NullPointerException("assetManager is null.");
        }
        _assetManager = assetManager;
    }

    @Override
    public SizedInputStream getSizedInputStream(String dataFileName) throws IOException {
        long size;
        // Uncompressed assets know their length; compressed ones report what the stream holds.
        try (AssetFileDescriptor descriptor = _assetManager.openFd(dataFileName)) {
            size = descriptor.getLength();
        } catch (IOException compressed) {
            // -1 marks that no descriptor length was obtained, so the stream's available() count
            // is used instead.
            size = -1;
        }
        InputStream stream = _assetManager.open(dataFileName, AssetManager.ACCESS_STREAMING);
        return new SizedInputStream(stream, size >= 0 ? size : stream.available());
    }
}
