/*
 * Stand-in for the capture SDK's file licence (native in library mitavik-rtr-sdk, not available):
 * reads the licence file from a data source; License refuses it when it is loaded.
 */
package com.mitavik.mobile.rtr;

import com.mitavik.mobile.ocr4.DataSource;
import com.mitavik.mobile.ocr4.SizedInputStream;

import java.io.IOException;

final class FileLicense extends License {
    FileLicense(DataSource dataSource, String fileName) throws IOException {
        super(read(dataSource, fileName));
    }

    private static byte[] read(DataSource dataSource, String fileName) throws IOException {
        try (SizedInputStream stream = dataSource.getSizedInputStream(fileName)) {
            if (stream == null) {
                throw new IOException("Cannot open the licence file " + fileName);
            }
            return readData(stream, stream.getSize());
        }
    }
}
