/*
 * Stand-in for the capture SDK's stream licence (native in library mitavik-rtr-sdk, not
 * available): reads the licence data from a stream; License refuses it when it is loaded.
 */
package com.mitavik.mobile.rtr;

import java.io.IOException;
import java.io.InputStream;

final class InputStreamLicense extends License {
    InputStreamLicense(InputStream stream, int length) throws IOException {
        super(readData(stream, length));
    }
}
