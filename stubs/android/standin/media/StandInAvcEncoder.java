/*
 * Stand-in for the device's H.264 (AVC) video encoder, which the JVM host (Robolectric) lacks: its MediaCodec has no
 * codecs. The host's MediaCodec hands the codec's configured format (configure) and each queued input buffer (encode)
 * on to this class; the tests register it there (ShadowMediaCodec.addEncoder), as the camera stand-in's frames are
 * the device's. It encodes for real, in the plainest form the standard allows (Baseline profile, CAVLC, no
 * deblocking): an IDR picture at each key-frame interval of the configuration, whose macroblocks are I_PCM (the YUV
 * 4:2:0 samples as they are), and between them P pictures that skip the macroblocks that are as in the frame before
 * (every motion vector is zero) and send the changed ones as I_PCM. The picture is cropped to the frame size.
 * Output is Annex B (start codes), with the SPS and PPS in the output format's csd-0 and csd-1, as device encoders
 * give them.
 */
package standin.media;

import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class StandInAvcEncoder {

    private int width;
    private int height;
    private int idrPictureId;
    private int keyFrameInterval;
    private int frameIndex;
    private byte[] previous;

    /** Takes the frame size and key-frame interval from the codec's configuration and puts the parameter sets into its output format. */
    public void configure(MediaFormat format) {
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        int frameRate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 1;
        int seconds = format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL) ? format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) : 1;
        keyFrameInterval = Math.max(1, frameRate * seconds);
        frameIndex = 0;
        previous = null;
        format.setByteBuffer("csd-0", ByteBuffer.wrap(sequenceParameterSet()));
        format.setByteBuffer("csd-1", ByteBuffer.wrap(pictureParameterSet()));
    }

    /** Whether the next frame that encode gets becomes a key (IDR) frame. */
    public boolean nextFrameIsKey() {
        return frameIndex % keyFrameInterval == 0;
    }

    /** Encodes one frame of planar YUV 4:2:0 (Y, then U, then V; from the buffer's position) into one access unit. */
    public void encode(ByteBuffer yuv, ByteBuffer out) {
        if (!yuv.hasRemaining()) return; // the end of the stream carries no frame
        byte[] frame = new byte[width * height * 3 / 2];
        yuv.duplicate().get(frame);
        boolean idr = nextFrameIsKey();
        Bits bits = new Bits();
        bits.ue(0);                    // first_mb_in_slice
        bits.ue(idr ? 7 : 5);          // slice_type: I or P, as are all slices of the picture
        bits.ue(0);                    // pic_parameter_set_id
        bits.u(4, frameIndex % keyFrameInterval % 16); // frame_num: counts the reference pictures since the IDR
        if (idr) {
            bits.ue(idrPictureId++ & 1); // idr_pic_id differs between neighbouring IDR pictures
            bits.u(1, 0);              // no_output_of_prior_pics_flag
            bits.u(1, 0);              // long_term_reference_flag
        } else {
            bits.u(1, 0);              // num_ref_idx_active_override_flag
            bits.u(1, 0);              // ref_pic_list_modification_flag_l0
            bits.u(1, 0);              // adaptive_ref_pic_marking_mode_flag
        }
        bits.se(0);                    // slice_qp_delta
        bits.ue(1);                    // disable_deblocking_filter_idc
        int skipped = 0;
        for (int mbY = 0; mbY < macroblocks(height); mbY++) {
            for (int mbX = 0; mbX < macroblocks(width); mbX++) {
                if (!idr && unchanged(frame, mbX, mbY)) {
                    skipped++;         // P_Skip: the macroblock as in the frame before
                    continue;
                }
                if (!idr) {
                    bits.ue(skipped);  // mb_skip_run
                    skipped = 0;
                }
                bits.ue(idr ? 25 : 30); // mb_type I_PCM
                bits.alignWithZeros();
                forEachSample(mbX, mbY, position -> bits.sample(frame[position]));
            }
        }
        if (skipped > 0) bits.ue(skipped);
        out.put(bits.nalUnit(idr ? 0x65 : 0x61)); // nal_ref_idc 3, IDR slice; nal_ref_idc 3, non-IDR slice
        previous = frame;
        frameIndex++;
    }

    private boolean unchanged(byte[] frame, int mbX, int mbY) {
        boolean[] same = {true};
        forEachSample(mbX, mbY, position -> same[0] &= frame[position] == previous[position]);
        return same[0];
    }

    private interface SampleVisitor {
        void visit(int position);
    }

    /** Visits the positions of a macroblock's samples in the order of pcm_sample_luma and pcm_sample_chroma. */
    private void forEachSample(int mbX, int mbY, SampleVisitor visitor) {
        int chromaWidth = width / 2;
        int uBase = width * height;
        int vBase = uBase + chromaWidth * (height / 2);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                visitor.visit(inside(mbY * 16 + y, height) * width + inside(mbX * 16 + x, width));
            }
        }
        for (int plane : new int[] {uBase, vBase}) {
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    visitor.visit(plane + inside(mbY * 8 + y, height / 2) * chromaWidth + inside(mbX * 8 + x, chromaWidth));
                }
            }
        }
    }

    private byte[] sequenceParameterSet() {
        Bits bits = new Bits();
        bits.u(8, 66);                 // profile_idc: Baseline
        bits.u(8, 0xC0);               // constraint_set0_flag, constraint_set1_flag
        bits.u(8, 40);                 // level_idc 4.0
        bits.ue(0);                    // seq_parameter_set_id
        bits.ue(0);                    // log2_max_frame_num_minus4
        bits.ue(2);                    // pic_order_cnt_type: output order is decoding order
        bits.ue(1);                    // max_num_ref_frames
        bits.u(1, 0);                  // gaps_in_frame_num_value_allowed_flag
        bits.ue(macroblocks(width) - 1);
        bits.ue(macroblocks(height) - 1);
        bits.u(1, 1);                  // frame_mbs_only_flag
        bits.u(1, 1);                  // direct_8x8_inference_flag
        int cropRight = (macroblocks(width) * 16 - width) / 2;
        int cropBottom = (macroblocks(height) * 16 - height) / 2;
        boolean cropped = cropRight > 0 || cropBottom > 0;
        bits.u(1, cropped ? 1 : 0);    // frame_cropping_flag, in units of two samples
        if (cropped) {
            bits.ue(0);
            bits.ue(cropRight);
            bits.ue(0);
            bits.ue(cropBottom);
        }
        bits.u(1, 0);                  // vui_parameters_present_flag
        return bits.nalUnit(0x67);
    }

    private static byte[] pictureParameterSet() {
        Bits bits = new Bits();
        bits.ue(0);                    // pic_parameter_set_id
        bits.ue(0);                    // seq_parameter_set_id
        bits.u(1, 0);                  // entropy_coding_mode_flag: CAVLC
        bits.u(1, 0);                  // bottom_field_pic_order_in_frame_present_flag
        bits.ue(0);                    // num_slice_groups_minus1
        bits.ue(0);                    // num_ref_idx_l0_default_active_minus1
        bits.ue(0);                    // num_ref_idx_l1_default_active_minus1
        bits.u(1, 0);                  // weighted_pred_flag
        bits.u(2, 0);                  // weighted_bipred_idc
        bits.se(0);                    // pic_init_qp_minus26
        bits.se(0);                    // pic_init_qs_minus26
        bits.se(0);                    // chroma_qp_index_offset
        bits.u(1, 1);                  // deblocking_filter_control_present_flag
        bits.u(1, 0);                  // constrained_intra_pred_flag
        bits.u(1, 0);                  // redundant_pic_cnt_present_flag
        return bits.nalUnit(0x68);
    }

    private static int macroblocks(int samples) {
        return (samples + 15) / 16;
    }

    /** A sample position, repeating the last row or column where the macroblocks reach past the frame. */
    private static int inside(int position, int size) {
        return Math.min(position, size - 1);
    }

    /** An RBSP written bit by bit, wrapped into a NAL unit with its start code and emulation prevention bytes. */
    private static final class Bits {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int n, int value) {
            for (int i = n - 1; i >= 0; i--) {
                current = (current << 1) | ((value >>> i) & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            u(length - 1, 0);
            u(length, value + 1);
        }

        void se(int value) {
            ue(value > 0 ? 2 * value - 1 : -2 * value);
        }

        void alignWithZeros() {
            while (count != 0) u(1, 0);
        }

        /** A PCM sample; 0 is kept out of the stream, as the video range (16..235) does anyway. */
        void sample(byte value) {
            u(8, Math.max(1, value & 0xFF));
        }

        byte[] nalUnit(int header) {
            u(1, 1);                   // rbsp_stop_one_bit
            alignWithZeros();
            byte[] rbsp = bytes.toByteArray();
            ByteArrayOutputStream nal = new ByteArrayOutputStream(rbsp.length + rbsp.length / 64 + 8);
            nal.write(0);
            nal.write(0);
            nal.write(0);
            nal.write(1);
            nal.write(header);
            int zeros = 0;
            for (byte b : rbsp) {
                if (zeros == 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}
