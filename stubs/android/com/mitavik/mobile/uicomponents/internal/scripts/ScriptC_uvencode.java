/*
 * Stand-in for the RenderScript kernel class the build would generate from the capture SDK's
 * uvencode.rs (its source is not in the project): writes the chroma of a half-size YUV image
 * (Y, U, V in the R, G, B channels) as the interleaved V/U plane of an NV21 frame, on the CPU.
 */
package com.mitavik.mobile.uicomponents.internal.scripts;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public class ScriptC_uvencode {
    private int width;
    private int height;
    private Allocation gOut;

    public ScriptC_uvencode(RenderScript renderScript) {
    }

    public void set_width(int width) {
        this.width = width;
    }

    public void set_height(int height) {
        this.height = height;
    }

    public void set_gOut(Allocation gOut) {
        this.gOut = gOut;
    }

    public void forEach_root(Allocation ain) {
        int pixels = (width / 2) * (height / 2);
        byte[] yuv = new byte[ain.getType().getCount() * 4];
        ain.copyTo(yuv);
        byte[] uv = new byte[pixels * 2];
        for (int i = 0; i < pixels; i++) {
            uv[i * 2] = yuv[i * 4 + 2];
            uv[i * 2 + 1] = yuv[i * 4 + 1];
        }
        gOut.copyFrom(uv);
    }

    public void destroy() {
    }
}
