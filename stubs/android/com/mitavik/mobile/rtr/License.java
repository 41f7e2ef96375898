/*
 * Stand-in for the capture SDK's licence layer (native in library mitavik-rtr-sdk, not
 * available). It keeps the licence data but can verify none: loadMsdkLicense refuses every
 * licence with Engine.LicenseException, so the engine never loads, and no worker thread can be
 * licensed. No key exists here and none is made.
 */
package com.mitavik.mobile.rtr;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class License {
    static final String REFUSED = "The licence cannot be verified: the native engine is not available";

    private byte[] data;
    private volatile boolean isLicenseLoaded;

    protected License(byte[] data) {
        this.data = data;
    }

    /**
     * Reads length bytes of licence data, or the whole stream when length is negative.
     */
    static byte[] readData(InputStream stream, long length) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(length > 0 ? (int) length : 4096);
        byte[] buffer = new byte[4096];
        long left = length < 0 ? Long.MAX_VALUE : length;
        while (left > 0) {
            int read = stream.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (read < 0) {
                break;
            }
            bytes.write(buffer, 0, read);
            left -= read;
        }
        if (length >= 0 && left > 0) {
            throw new IOException("The licence data is shorter than its length");
        }
        return bytes.toByteArray();
    }

    /**
     * Verifies the licence for this application and hands it to the engine. The stand-in cannot
     * verify a licence, so it refuses every one.
     */
    public void loadMsdkLicense(com.mitavik.mobile.ocr4.Engine engine, Context context) throws Engine.LicenseException {
        if (data == null || data.length == 0) {
            throw new Engine.LicenseException("The licence is empty");
        }
        throw new Engine.LicenseException(REFUSED);
    }

    public void setLicenseLoaded(boolean isLicenseLoaded) {
        this.isLicenseLoaded = isLicenseLoaded;
    }

    /**
     * Licenses the calling worker thread; refused unless the licence was loaded.
     */
    public void initThread(Context context) throws Engine.LicenseException {
        if (!isLicenseLoaded) {
            throw new Engine.LicenseException("The licence is not loaded");
        }
    }

    public void deinitThread() {
    }

    public void close() {
        data = null;
        isLicenseLoaded = false;
    }
}
