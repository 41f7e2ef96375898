/*
 * Stand-in for ML Kit's face detector (com.google.mlkit:face-detection, not served; native code):
 * finds faces by plain image analysis. Skin-coloured pixels (in YCbCr) are grouped into connected
 * blobs; a blob large enough, filled enough and about face-shaped is a face, its box the blob's box.
 * With classification on, each eye's open probability comes from the eye band of the face: an open
 * eye shows a dark iris/pupil as tall as about a twentieth of the face, a closed eye only a thin
 * dark lash line (eyebrows are thin too, so they do not count).
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.UprightFrame;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class SkinToneFaceDetector implements FaceDetector {

    /** Blobs are looked for on a grid this many cells along the frame's long side. */
    private static final int GRID = 160;
    /** A face covers at least this share of the frame. */
    private static final float MIN_AREA_SHARE = 0.01f;
    /** A face blob fills at least this share of its box (an oval fills about 0.78). */
    private static final float MIN_FILL = 0.4f;
    private static final float MIN_ASPECT = 0.7f;
    private static final float MAX_ASPECT = 2.5f;
    /** Eye height (share of the face height) below which the eye counts as closed... */
    private static final float CLOSED_EYE_HEIGHT = 0.015f;
    /** ...and above which as fully open. */
    private static final float OPEN_EYE_HEIGHT = 0.045f;

    private final boolean classify;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "face-detector");
        thread.setDaemon(true);
        return thread;
    });

    SkinToneFaceDetector(boolean classify) {
        this.classify = classify;
    }

    @Override
    public Task<List<Face>> process(InputImage image) {
        // Read the pixels now: a camera frame may be closed once the caller is done with it.
        UprightFrame frame = UprightFrame.of(image);
        if (executor.isShutdown()) {
            return Tasks.forException(new IllegalStateException("The detector is closed"));
        }
        return Tasks.call(executor, () -> frame == null ? Collections.<Face>emptyList() : detect(frame));
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    private static boolean isSkin(int luma, int cb, int cr) {
        return luma >= 50 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }

    private List<Face> detect(UprightFrame frame) {
        int cell = Math.max(1, (Math.max(frame.width, frame.height) + GRID - 1) / GRID);
        int gw = frame.width / cell;
        int gh = frame.height / cell;
        if (gw == 0 || gh == 0) return Collections.emptyList();

        // Skin mask on the grid, from each cell's mean colour.
        boolean[] skin = new boolean[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                long sy = 0;
                long sb = 0;
                long sr = 0;
                for (int y = gy * cell; y < (gy + 1) * cell; y++) {
                    for (int x = gx * cell; x < (gx + 1) * cell; x++) {
                        sy += frame.luma(x, y);
                        sb += frame.cb(x, y);
                        sr += frame.cr(x, y);
                    }
                }
                int n = cell * cell;
                skin[gy * gw + gx] = isSkin((int) (sy / n), (int) (sb / n), (int) (sr / n));
            }
        }

        // Connected blobs (4-neighbours); each one that passes the checks is a face.
        int[] label = new int[gw * gh];
        List<int[]> blobs = new ArrayList<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        int next = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) continue;
            next++;
            label[start] = next;
            queue.add(start);
            int count = 0;
            int minX = gw;
            int minY = gh;
            int maxX = -1;
            int maxY = -1;
            while (!queue.isEmpty()) {
                int index = queue.poll();
                int x = index % gw;
                int y = index / gw;
                count++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] neighbours = {
                        x > 0 ? index - 1 : -1, x < gw - 1 ? index + 1 : -1,
                        y > 0 ? index - gw : -1, y < gh - 1 ? index + gw : -1};
                for (int neighbour : neighbours) {
                    if (neighbour >= 0 && skin[neighbour] && label[neighbour] == 0) {
                        label[neighbour] = next;
                        queue.add(neighbour);
                    }
                }
            }
            int bw = maxX - minX + 1;
            int bh = maxY - minY + 1;
            float aspect = (float) bh / bw;
            float fill = (float) count / (bw * bh);
            if (count >= MIN_AREA_SHARE * gw * gh && fill >= MIN_FILL
                    && aspect >= MIN_ASPECT && aspect <= MAX_ASPECT) {
                blobs.add(new int[] {count, minX, minY, maxX, maxY});
            }
        }
        // Largest first, as the nearest face is the one the app wants.
        blobs.sort((a, b) -> Integer.compare(b[0], a[0]));

        List<Face> faces = new ArrayList<>();
        for (int[] blob : blobs) {
            Rect box = new Rect(blob[1] * cell, blob[2] * cell,
                    Math.min(frame.width, (blob[3] + 1) * cell), Math.min(frame.height, (blob[4] + 1) * cell));
            Float left = null;
            Float right = null;
            if (classify) {
                int skinLuma = medianSkinLuma(frame, box);
                // The subject's left eye is on the right of the picture.
                left = eyeOpenProbability(frame, box, 0.54f, 0.88f, skinLuma);
                right = eyeOpenProbability(frame, box, 0.12f, 0.46f, skinLuma);
            }
            faces.add(new Face(box, left, right));
        }
        return faces;
    }

    private static int medianSkinLuma(UprightFrame frame, Rect box) {
        int[] histogram = new int[256];
        int total = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int luma = frame.luma(x, y);
                if (isSkin(luma, frame.cb(x, y), frame.cr(x, y))) {
                    histogram[luma]++;
                    total++;
                }
            }
        }
        int seen = 0;
        for (int luma = 0; luma < 256; luma++) {
            seen += histogram[luma];
            if (seen * 2 >= total && total > 0) return luma;
        }
        return 128;
    }

    /**
     * In the eye window (the band from a fifth to a little over half of the face's height, between
     * the given shares of its width), the height of the dark run in each column; the tallest runs
     * (the 90th percentile) give the eye's height, mapped linearly between closed and open.
     */
    private static Float eyeOpenProbability(UprightFrame frame, Rect box, float fromX, float toX, int skinLuma) {
        int x0 = box.left + Math.round(box.width() * fromX);
        int x1 = box.left + Math.round(box.width() * toX);
        int y0 = box.top + Math.round(box.height() * 0.2f);
        int y1 = box.top + Math.round(box.height() * 0.55f);
        if (x1 <= x0 || y1 <= y0) return null;
        int darkBelow = skinLuma / 2;
        int[] runs = new int[x1 - x0];
        for (int x = x0; x < x1; x++) {
            int longest = 0;
            int run = 0;
            for (int y = y0; y < y1; y++) {
                if (frame.luma(x, y) < darkBelow) {
                    run++;
                    longest = Math.max(longest, run);
                } else {
                    run = 0;
                }
            }
            runs[x - x0] = longest;
        }
        Arrays.sort(runs);
        float eyeHeight = (float) runs[(int) (runs.length * 0.9f)] / box.height();
        float probability = (eyeHeight - CLOSED_EYE_HEIGHT) / (OPEN_EYE_HEIGHT - CLOSED_EYE_HEIGHT);
        return Math.max(0f, Math.min(1f, probability));
    }
}
