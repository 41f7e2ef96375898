package ru.obmetra.idabonent.activation.simseller

import android.media.MediaCodec
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCrypto
import android.media.MediaExtractor
import android.media.MediaFormat
import android.view.Surface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import standin.media.StandInAvcEncoder
import standin.media.StandInInputSurface
import java.io.File
import java.nio.ByteBuffer

/**
 * Device setup: the host's MediaCodec gets the device's AVC encoder (standin.media.StandInAvcEncoder, listed with its
 * capabilities) and hands out its input surface (standin.media.StandInInputSurface), which the host doesn't make.
 */
@Implements(MediaCodec::class)
class ShadowStandInEncoder : ShadowMediaCodec() {

    @RealObject private lateinit var codec: MediaCodec
    private var input: StandInInputSurface? = null

    @Implementation
    fun createInputSurface(): Surface = codec.inputFormat
        .let { StandInInputSurface(codec, encoder, it.getInteger(MediaFormat.KEY_WIDTH), it.getInteger(MediaFormat.KEY_HEIGHT)) }
        .also { input = it }

    @Implementation
    fun signalEndOfInputStream() = input!!.signalEndOfStream()

    companion object {
        private const val MAX_SIZE = 1280
        private val encoder = StandInAvcEncoder()

        fun install() {
            val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, MAX_SIZE, MAX_SIZE))
                .setIsEncoder(true)
                .setProfileLevels(arrayOf(CodecProfileLevel().apply {
                    profile = CodecProfileLevel.AVCProfileBaseline
                    level = CodecProfileLevel.AVCLevel4
                }))
                .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface, CodecCapabilities.COLOR_FormatYUV420Planar))
                .build()
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName("standin.avc.encoder").setIsEncoder(true).setCapabilities(capabilities).build()
            )
            val frameBytes = MAX_SIZE * MAX_SIZE * 3 / 2
            addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, CodecConfig(frameBytes, frameBytes + frameBytes / 64 + 1024, object : CodecConfig.Codec {
                override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) = encoder.configure(format)
                override fun process(input: java.nio.ByteBuffer, output: java.nio.ByteBuffer) = encoder.encode(input, output)
            }))
        }
    }
}

/**
 * Device setup: the host's media parser knows only the sources registered with it; a file the app opens is registered
 * as it stands, as one video track of its bytes (the host's muxer writes the samples it is given as they are). Samples
 * are read into the buffer at the offset asked for, as on a device (the host's parser appends them).
 */
@Implements(MediaExtractor::class)
class ShadowStandInExtractor : ShadowMediaExtractor() {

    @Implementation
    override fun setDataSource(path: String) {
        val file = File(path)
        if (file.isFile) addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 0, 0), file.readBytes())
        super.setDataSource(path)
    }

    @Implementation
    override fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
        buffer.position(offset)
        return super.readSampleData(buffer, offset)
    }
}
