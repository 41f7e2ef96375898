/*
 * Stand-in for the RenderScript kernel class the build would generate from the capture SDK's
 * channel.rs (its source is not in the project): copies the R channel of an RGBA allocation into
 * a one-byte-per-pixel allocation, on the CPU.
 */
package com.mitavik.mobile.uicomponents.internal.scripts;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

public class ScriptC_channel {
    public ScriptC_channel(RenderScript renderScript) {
    }

    public void forEach_channelR(Allocation ain, Allocation aout) {
        int count = aout.getType().getCount();
        byte[] rgba = new byte[ain.getType().getCount() * 4];
        ain.copyTo(rgba);
        byte[] channel = new byte[count];
        for (int i = 0; i < count; i++) {
            channel[i] = rgba[i * 4];
        }
        aout.copyFrom(channel);
    }

    public void destroy() {
    }
}
