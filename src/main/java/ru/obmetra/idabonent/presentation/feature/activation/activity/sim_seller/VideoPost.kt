/*
 * Turns a session folder of recorded clips into one MP4. recoverPartials first rewrites each
 * unfinished .m4v recording, copying its samples into a regular MP4. listSourceClips then picks
 * the clip files and the earlier merge, oldest first. concatToSingleMp4 copies only their video
 * samples into one file, without re-encoding, shifting each clip's timestamps to follow the one
 * before. normalizeThenConcat runs these steps in that order and can delete the merged clips
 * afterwards.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import java.io.File
import java.nio.ByteBuffer

object VideoPost {

    /**
     * Returns true only when at least one clip gave a video track and the temporary file was
     * renamed onto outFile. The first usable clip's format becomes the only output track, so audio
     * is never copied. Later clips are checked only for an AVC MIME type before their samples are
     * written into that track.
     */
    fun concatToSingleMp4(sessionDir: File, outFile: File, fps: Int = 10): Boolean {
        val sources = listSourceClips(sessionDir)
        if (sources.isEmpty()) return false

        // The muxer empties its file on opening, and outFile can be one of the sources (the
        // session's earlier merge), so the clips are merged into a temporary file that is moved
        // onto outFile at the end.
        val tmpFile = File(outFile.absolutePath + ".tmp")
        var muxer: MediaMuxer? = null
        try {
            muxer = MediaMuxer(tmpFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

            val buf = ByteBuffer.allocate(1024 * 1024)
            val info = MediaCodec.BufferInfo()

            var muxerStarted = false
            var rotationHintSet = false
            // Added to every sample time of the current clip. With fps = 10 the gap is 100,000 µs:
            // if the last sample so far was at 4,900,000 µs, the next clip's sample at 0 is
            // written at 5,000,000 µs.
            var globalOffsetUs = 0L
            var lastPtsUs = 0L

            for (file in sources) {
                val ext = MediaExtractor()
                var wroteSamples = false
                try {
                    ext.setDataSource(file.absolutePath)
                    // A clip with no video track is skipped by continue; the finally block still
                    // releases its extractor.
                    val videoTrackIndex = (0 until ext.trackCount).firstOrNull { i ->
                        ext.getTrackFormat(i).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
                    } ?: continue

                    val inFmt = ext.getTrackFormat(videoTrackIndex)

                    if (!muxerStarted) {
                        // This is the only track the muxer gets, so its index is 0, which is the
                        // index writeSampleData uses below.
                        muxer.addTrack(inFmt)
                        // The orientation hint must be set before start(), so only the first
                        // clip's rotation reaches the output.
                        if (!rotationHintSet && inFmt.containsKey(MediaFormat.KEY_ROTATION)) {
                            runCatching { muxer.setOrientationHint(inFmt.getInteger(MediaFormat.KEY_ROTATION)) }
                            rotationHintSet = true
                        }
                        muxer.start()
                        muxerStarted = true
                    } else {
                        val mime = inFmt.getString(MediaFormat.KEY_MIME) ?: ""
                        if (!mime.startsWith(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                            Log.w("VideoPost", "Skip different codec: ${file.name} ($mime)")
                            continue
                        }
                    }

                    // пишем сэмплы видео-трека, пропуская сэмплы без времени и codec-config
                    ext.selectTrack(videoTrackIndex)
                    while (true) {
                        info.offset = 0
                        info.size = ext.readSampleData(buf, 0)
                        // A negative size means the track has no more samples.
                        if (info.size < 0) break

                        val sampleTime = ext.sampleTime
                        if (sampleTime < 0) { ext.advance(); continue }

                        val sampleFlags = ext.sampleFlags
                        if ((sampleFlags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) { ext.advance(); continue }

                        info.presentationTimeUs = sampleTime + globalOffsetUs
                        info.flags = sampleFlags

                        muxer.writeSampleData(0, buf, info)
                        lastPtsUs = info.presentationTimeUs
                        wroteSamples = true
                        ext.advance()
                    }

                    // зазор 1 кадр между клипами
                    globalOffsetUs = lastPtsUs + (1_000_000L / fps)
                } catch (t: Throwable) {
                    // A clip that throws is skipped, but samples already written from it stay in
                    // the output, so the next clip is still shifted past them.
                    if (wroteSamples) globalOffsetUs = lastPtsUs + (1_000_000L / fps)
                    Log.e("VideoPost", "Concat skip (unreadable): ${file.name}", t)
                } finally {
                    runCatching { ext.release() }
                }
            }

            if (muxerStarted) muxer.stop()
            // The temporary file is written only through the muxer, so stop() has to finish it
            // before the rename.
            return muxerStarted && tmpFile.renameTo(outFile)
        } catch (t: Throwable) {
            Log.e("VideoPost", "concatToSingleMp4 failed", t)
            return false
        } finally {
            runCatching { muxer?.release() }
            // Runs on every path; after a successful rename the temporary file no longer exists,
            // so this removes only a failed or unused merge.
            tmpFile.delete()
        }
    }

    /**
     * Removes the session directory with every clip and merged file of the session.
     */
    fun cleanupSessionDir(sessionDir: File): Boolean = sessionDir.deleteRecursively()

    // --- Выбираем входные клипы по шаблонам ---
    fun listSourceClips(sessionDir: File): List<File> {
        // Accepts names like clip_0001.mp4 or CLIP_12345.M4V (four or more digits), plus the
        // earlier merge. Sorting by modification time puts an earlier merge before clips recorded
        // after it. A missing folder gives null, which becomes an empty list.
        return sessionDir.listFiles { f ->
            f.isFile && (
                    f.name.matches(Regex("^clip_\\d{4,}\\.(mp4|m4v)$", RegexOption.IGNORE_CASE)) ||
                            f.name.matches(Regex("^clip_\\d{4,}\\.m4v$", RegexOption.IGNORE_CASE)) ||
                            f.name == "ConcatenatedClips.mp4"
                    )
        }?.sortedBy { it.lastModified() }.orEmpty()
    }

    // --- ОБЪЕДИНЕННЫЙ вызов: recover -> concat ---
    fun normalizeThenConcat(sessionDir: File, outFile: File, fps: Int = 10, deleteFragments: Boolean = false): Boolean {
        // 1) Восстановить незакрытые .m4v в обычный MP4
        recoverPartials(sessionDir)

        // клипов нет — успех, только если результат уже есть
        if (listSourceClips(sessionDir).isEmpty()) {
            // With nothing to merge, an existing non-empty result counts as success.
            return outFile.exists() && outFile.length() > 0
        }

        // 2) Быстрый concat без перекодировки
        val ok = concatToSingleMp4(sessionDir, outFile, fps)
        // The clips are listed again after the merge and outFile is left out, so only the pieces
        // are deleted and the merged file stays.
        if (ok && deleteFragments) {
            listSourceClips(sessionDir)
                .filter { it.absolutePath != outFile.absolutePath }
                .forEach { runCatching { it.delete() } }
        }
        return ok
    }

    /**
     * For each .m4v, e.g. clip_0003.m4v, success gives clip_0003.mp4 (replacing any file of that
     * name) and deletes the source. Failure renames it to clip_0003.fmp4, which neither
     * listSourceClips nor a later call of this method picks up. Returns the resulting files in
     * processing order.
     */
    fun recoverPartials(sessionDir: File): List<File> {
        val out = mutableListOf<File>()
        val recs = sessionDir.listFiles { f ->
            f.isFile && f.extension.equals("m4v", true)
        }?.sortedBy { it.lastModified() }.orEmpty()

        for (src in recs) {
            val seekable = File(sessionDir, "${src.nameWithoutExtension}_seekable.mp4")
            val copiedOk = remuxToSeekableMp4(src, seekable)
            if (copiedOk && seekable.exists() && seekable.length() > 0) {
                val mp4 = File(sessionDir, "${src.nameWithoutExtension}.mp4")
                if (mp4.exists()) mp4.delete()
                seekable.renameTo(mp4)
                src.delete()

                out += mp4
            } else {
                val fmp4 = File(sessionDir, "${src.nameWithoutExtension}.fmp4")
                if (!fmp4.exists()) src.renameTo(fmp4) else src.delete()
                out += fmp4
            }
        }
        return out
    }

    /**
     * Copies every track's samples in the order the extractor yields them into an MP4 written by
     * MediaMuxer. It returns true once the extractor runs out of samples, and false on zero tracks
     * or any exception.
     */
    fun remuxToSeekableMp4(inFile: File, outFile: File): Boolean {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        return try {
            extractor.setDataSource(inFile.absolutePath)
            val trackCount = extractor.trackCount
            if (trackCount == 0) {
                runCatching { extractor.release() }
                return false
            }

            muxer = MediaMuxer(outFile.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

            // проброс дорожек + ориентации
            val outMap = IntArray(trackCount) { -1 }
            for (i in 0 until trackCount) {
                val fmt = extractor.getTrackFormat(i)
                // Each track with a rotation sets the hint again, so the last such track decides.
                if (fmt.containsKey(MediaFormat.KEY_ROTATION)) {
                    runCatching { muxer.setOrientationHint(fmt.getInteger(MediaFormat.KEY_ROTATION)) }
                }
                outMap[i] = muxer.addTrack(fmt)
            }
            muxer.start()

            // размер буфера — по самой большой max-input-size
            var bufSize = 512 * 1024
            for (i in 0 until trackCount) {
                val fmt = extractor.getTrackFormat(i)
                if (fmt.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufSize = maxOf(bufSize, fmt.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))
                }
            }
            // The buffer holds at least 512 KiB, more when a track declares a larger maximum
            // sample size.
            val buf = ByteBuffer.allocate(bufSize)
            val info = MediaCodec.BufferInfo()

            // выбрать все дорожки
            for (i in 0 until trackCount) extractor.selectTrack(i)

            while (true) {
                info.offset = 0
                info.size = extractor.readSampleData(buf, 0)
                if (info.size < 0) { muxer.stop(); break }

                info.presentationTimeUs = extractor.sampleTime
                info.flags = extractor.sampleFlags

                val inTrack = extractor.sampleTrackIndex
                // No current track also ends the copy, and the muxer is stopped first, just as at
                // the end of data.
                if (inTrack < 0) { muxer.stop(); break }

                muxer.writeSampleData(outMap[inTrack], buf, info)
                extractor.advance()
            }

            runCatching { extractor.release() }
            runCatching { muxer.release() }
            true
        } catch (t: Throwable) {
            Log.e("VideoPost", "remuxToSeekableMp4 failed: ${inFile.name}", t)
            runCatching { extractor.release() }
            runCatching { muxer?.release() }
            false
        }
    }
}
