/*
 * Stand-in for the camera device under Robolectric (there is none): the pictures that its lens
 * "sees" come from image files that a setting names. Part of the camera stand-in
 * (StandInCameraXConfigProvider for CameraX; the capture SDK's cameras may read frames here too).
 *
 * Setting (a Java system property, read again for every frame, so a test may change it):
 *   standin.camera.frames        image files (PNG, JPEG, BMP or GIF) or folders of them (taken in
 *                                name order), separated by ',' or the path separator ':'; the
 *                                frames cycle through them, one file a frame, about ten a second.
 *   standin.camera.frames.front  the same for the front lens; when unset the front lens sees what
 *                                standin.camera.frames names.
 * With neither set, the camera delivers no frames and a picture request fails.
 * A picture is the scene as the lens sees it, upright in the device's natural (portrait)
 * orientation. As on a phone, the sensor is mounted turned (StandInCameraInfo: back 90 degrees,
 * front 270), so the camera turns the picture into sensor orientation and CameraX reports the
 * rotation that turns it back. Each picture is fitted, whole and with its aspect kept, into the
 * frame; the rest of the frame is mid-grey.
 */
package standin.camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import androidx.exifinterface.media.ExifInterface;

public final class FrameSource {

    public static final String FRAMES = "standin.camera.frames";
    public static final String FRONT_FRAMES = "standin.camera.frames.front";

    private static final Map<String, Integer> CURSORS = new HashMap<>();
    private static final Map<String, Object[]> DECODED = new HashMap<>();

    private FrameSource() {
    }

    /** The image files the setting names for the lens (front or not), in order; may be empty. */
    public static List<File> files(boolean front) {
        String setting = front ? System.getProperty(FRONT_FRAMES) : null;
        if (setting == null || setting.trim().isEmpty()) setting = System.getProperty(FRAMES);
        List<File> files = new ArrayList<>();
        if (setting == null) return files;
        for (String entry : setting.split("[," + File.pathSeparator + "]")) {
            if (entry.trim().isEmpty()) continue;
            File file = new File(entry.trim());
            if (file.isDirectory()) {
                File[] children = file.listFiles(File::isFile);
                if (children != null) {
                    Arrays.sort(children);
                    files.addAll(Arrays.asList(children));
                }
            } else if (file.isFile()) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * The next picture the lens sees, fitted into width x height, as RGB pixels (0xRRGGBB, row
     * after row); null when the setting names no readable image.
     */
    public static synchronized int[] nextFrame(boolean front, int width, int height) {
        List<File> files = files(front);
        String key = front ? "front" : "back";
        for (int tries = 0; tries < files.size(); tries++) {
            int cursor = CURSORS.getOrDefault(key, 0) % files.size();
            CURSORS.put(key, cursor + 1);
            BufferedImage picture = decode(files.get(cursor));
            if (picture != null) return fit(picture, width, height);
        }
        return null;
    }

    /** Decoded once per file and modification time. */
    private static BufferedImage decode(File file) {
        Object[] cached = DECODED.get(file.getAbsolutePath());
        if (cached != null && (Long) cached[0] == file.lastModified()) return (BufferedImage) cached[1];
        BufferedImage picture;
        try {
            picture = ImageIO.read(file);
        } catch (IOException e) {
            picture = null;
        }
        DECODED.put(file.getAbsolutePath(), new Object[] {file.lastModified(), picture});
        return picture;
    }

    private static int[] fit(BufferedImage picture, int width, int height) {
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = frame.createGraphics();
        graphics.setColor(new Color(128, 128, 128));
        graphics.fillRect(0, 0, width, height);
        float scale = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
        int w = Math.max(1, Math.round(picture.getWidth() * scale));
        int h = Math.max(1, Math.round(picture.getHeight() * scale));
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(picture, (width - w) / 2, (height - h) / 2, w, h, null);
        graphics.dispose();
        return frame.getRGB(0, 0, width, height, null, 0, width);
    }

    /**
     * The next picture as the sensor reads it: fitted upright, then turned counter-clockwise by
     * sensorDegrees into a width x height frame. Null when the setting names no readable image.
     */
    public static int[] nextSensorFrame(boolean front, int width, int height, int sensorDegrees) {
        boolean sideways = sensorDegrees % 180 != 0;
        int uprightWidth = sideways ? height : width;
        int uprightHeight = sideways ? width : height;
        int[] upright = nextFrame(front, uprightWidth, uprightHeight);
        if (upright == null || sensorDegrees % 360 == 0) return upright;
        return rotateClockwise(upright, uprightWidth, uprightHeight, 360 - sensorDegrees % 360);
    }

    /** Turns RGB pixels clockwise by 90, 180 or 270 degrees. */
    public static int[] rotateClockwise(int[] rgb, int width, int height, int degrees) {
        boolean swap = degrees % 180 != 0;
        int nw = swap ? height : width;
        int[] out = new int[rgb.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int nx;
                int ny;
                if (degrees == 90) {
                    nx = height - 1 - y;
                    ny = x;
                } else if (degrees == 180) {
                    nx = width - 1 - x;
                    ny = height - 1 - y;
                } else {
                    nx = y;
                    ny = width - 1 - x;
                }
                out[ny * nw + nx] = rgb[y * width + x];
            }
        }
        return out;
    }

    /** RGB pixels to NV21 (Y plane, then V and U interleaved for each 2x2 block); even sizes. */
    public static byte[] toNv21(int[] rgb, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = rgb[y * width + x];
                int r = (p >> 16) & 0xFF;
                int g = (p >> 8) & 0xFF;
                int b = p & 0xFF;
                nv21[y * width + x] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int uv = width * height + (y / 2) * width + x;
                    nv21[uv] = (byte) clamp(Math.round(128 + 0.5f * r - 0.418688f * g - 0.081312f * b));
                    nv21[uv + 1] = (byte) clamp(Math.round(128 - 0.168736f * r - 0.331264f * g + 0.5f * b));
                }
            }
        }
        return nv21;
    }

    /**
     * RGB pixels to a JPEG file's bytes, with an EXIF orientation telling that the picture must be
     * turned clockwise by rotationDegrees to stand upright (as a camera writes it).
     */
    public static byte[] toJpeg(int[] rgb, int width, int height, int rotationDegrees) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, rgb, 0, width);
        try {
            File file = File.createTempFile("standin-camera", ".jpg");
            try {
                ImageIO.write(image, "jpg", file);
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation(rotationDegrees)));
                exif.saveAttributes();
                return java.nio.file.Files.readAllBytes(file.toPath());
            } finally {
                file.delete();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int exifOrientation(int rotationDegrees) {
        switch (((rotationDegrees % 360) + 360) % 360) {
            case 90: return ExifInterface.ORIENTATION_ROTATE_90;
            case 180: return ExifInterface.ORIENTATION_ROTATE_180;
            case 270: return ExifInterface.ORIENTATION_ROTATE_270;
            default: return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
