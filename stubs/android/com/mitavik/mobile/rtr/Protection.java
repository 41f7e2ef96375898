/*
 * Stand-in for the capture SDK's protection layer (native in library mitavik-rtr-sdk, not
 * available): remembers the application's files folder, where the activation container lives.
 */
package com.mitavik.mobile.rtr;

import android.content.Context;

import java.io.File;

final class Protection {
    private static volatile String filesDir;

    private Protection() {
    }

    static void SetFilesDir(Context context) {
        File dir = context.getFilesDir();
        filesDir = dir != null ? dir.getAbsolutePath() : null;
    }
}
