/*
 * Buffers camera frames in memory and, when saving is enabled, writes them to disk as one batch.
 * Callers add frames with addFrame or addFrames and then call complete. complete copies and clears
 * the buffer, creates a session directory named by a timestamp under the root directory, and
 * writes every frame concurrently on the IO dispatcher as a PNG image, a raw file with a size
 * header, and a text metadata file. The enabled flag is atomic, but the frame list has no locking,
 * so adds, complete and reset must not overlap.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Size

import androidx.annotation.AnyThread
import androidx.annotation.IntRange
import androidx.annotation.WorkerThread

import com.mitavik.mobile.uicomponents.internal.utils.Logger

import java.io.BufferedWriter
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

private typealias TimeBasedFileName = String

internal class FrameSaver(
    private val directory: File,
    private val nv21Converter: Nv21Converter
) {

    private companion object {
        private const val TAG = "FrameSaver"
    }

    /**
     * Underscores replace colons and the milliseconds follow a dash, so a time of 14:05:09.042
     * ends in "T14_05_09-042". This text names the session directory and prefixes every file in
     * it.
     */
    private val fileNameFormat = SimpleDateFormat("yyyy-MM-dd'T'HH_mm_ss'-'SSS", Locale.US)
    private val _isEnabled = AtomicBoolean(false)

    /**
     * Frames stay here until an enabled complete or a reset clears them.
     */
    private val frames = ArrayList<ByteBuffer>()

    @WorkerThread
    fun addFrame(frame: ByteBuffer) {
        frames += frame
        Logger.d(TAG, "Frame added. Total size=${frames.size}")
    }

    @WorkerThread
    fun addFrames(@androidx.annotation.Size(min = 0) frames: Array<ByteBuffer>) {
        // Appends the buffers in array order; an empty array leaves the list unchanged.
        this.frames += frames
        Logger.d(TAG, "${frames.size} frame(s) added. Total size=${this.frames.size}")
    }

    @WorkerThread
    suspend fun complete(frameSize: Size, @IntRange(from = 0) orientation: Int, areaOfInterest: Rect?): File? {
        // This check comes before the list is cleared, so frames added while saving is disabled
        // stay buffered.
        if (isEnabled().not() || frames.isEmpty()) {
            Logger.d(TAG, "Save frames is skipped because of not enabled or frames are empty")
            return null
        }

        // The batch is copied and then cleared, so frames added from here on go into the next
        // batch.
        val frames = ArrayList(frames)
        this.frames.clear()

        // NonCancellable lets the writes finish even if the caller's coroutine is cancelled.
        return withContext(Dispatchers.IO + NonCancellable) {
            try {
                // The batch is already cleared, so a failure here discards those frames.
                if (directory.createOrExistsDirs().not()) {
                    Logger.w(TAG, "Save frames is canceled because root directory does not exist")
                    return@withContext null
                }
                // Keeps media scanners from indexing the saved frames
                File(directory, ".nomedia").createOrExistsFile()

                val timeBasedFileName = fileNameFormat.format(Date())
                val sessionDirectory = File(directory, timeBasedFileName)
                if (sessionDirectory.createOrExistsDirs().not()) {
                    Logger.w(TAG, "Save frames is canceled because session directory does not exist")
                    return@withContext null
                }

                // Each frame gets its own async task and its zero-based index. If any task fails,
                // awaitAll rethrows and the catch returns null, but files already written for
                // other frames stay on disk.
                val results = frames.mapIndexed { index, frame -> async { saveFrameAndLogs(sessionDirectory, frame, index, timeBasedFileName, frameSize, orientation, areaOfInterest, ) } }.awaitAll()
                Logger.d(TAG, "Frames are saved. Paths=[${results.flatten().joinToString(", ")}]")

                // The caller receives the session directory, not the list of written files.
                sessionDirectory
            } catch (error: Throwable) {
                Logger.w(TAG, "Save frames has failed", error)
                null
            }
        }
    }

    @AnyThread
    fun isEnabled(): Boolean {
        return _isEnabled.get()
    }

    @WorkerThread
    fun reset() {
        frames.clear()
        Logger.d(TAG, "Frames have been cleared")
    }

    @WorkerThread
    fun setEnabled(value: Boolean) {
        _isEnabled.set(value)
    }

    private fun saveFrameAndLogs(directory: File, frame: ByteBuffer, indexZeroBased: Int, fileName: TimeBasedFileName, size: Size, orientation: Int, areaOfInterest: Rect?): List<File> {
        // File numbers start at 1, so the third frame of session S becomes S_3.png, S_3.nv21 and
        // S_3.txt.
        val frameFileNamePrefix = fileName + "_" + (indexZeroBased + 1)
        // The writes run in order, and an exception in one skips the files still to be written for
        // that frame.
        return listOf(
            File(directory, frameFileNamePrefix + ".png").apply {
                savePng(frame, size)
            },
            File(directory, frameFileNamePrefix + ".nv21").apply {
                saveFrame(frame, size)
            },
            File(directory, frameFileNamePrefix + ".txt").apply {
                saveMetadata(orientation, areaOfInterest)
            })
    }

    /**
     * Also returns true when the path exists as a regular file.
     */
    private fun File.createOrExistsDirs() = exists() || mkdirs()

    private fun File.createOrExistsFile() = exists() || createNewFile()

    /**
     * Writes width and height as 4-byte big-endian ints, giving an 8-byte header, followed by the
     * buffer's entire backing array. It ignores position and limit and needs an array-backed
     * buffer.
     */
    private fun File.saveFrame(data: ByteBuffer, size: Size) {
        try {
            FileOutputStream(this).use { fileOutputStream ->
                DataOutputStream(fileOutputStream).use { dataOutputStream ->
                    with(dataOutputStream) {
                        writeInt(size.width)
                        writeInt(size.height)
                        write(data.array())
                        flush()
                    }
                }
            }
        } catch (e: Throwable) {
            // Removes the partly written file before rethrowing.
            delete()
            throw e
        }
    }

    private fun File.saveMetadata(orientation: Int, areaOfInterest: Rect?) {
        try {
            FileOutputStream(this).use { fileOutputStream ->
                OutputStreamWriter(fileOutputStream).use { osw ->
                    BufferedWriter(osw).use { writer ->
                        with(writer) {
                            write("ORIENTATION_DEG %d\r\n".format(orientation))

                            // The area line is written only when an area is given, for example
                            // "AREA_OF_INTEREST_LTRB 10, 20, 300, 400".
                            if (areaOfInterest != null) {
                                write(
                                    "AREA_OF_INTEREST_LTRB %d, %d, %d, %d\r\n".format(
                                        areaOfInterest.left,
                                        areaOfInterest.top,
                                        areaOfInterest.right,
                                        areaOfInterest.bottom
                                    )
                                )
                            }

                            flush()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            delete()
            throw e
        }
    }

    private fun File.savePng(data: ByteBuffer, size: Size) {
        try {
            // The conversion runs before the file is opened, so a conversion failure leaves no
            // file to remove.
            val bitmap = nv21Converter.toBitmap(data, size.width, size.height)
            FileOutputStream(this).use { fileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
        } catch (e: Throwable) {
            delete()
            throw e
        }
    }
}
