/*
 * Streams a file into an OkHttp request body in 8 KB chunks and reports the bytes written so far,
 * along with the file length, after each chunk. The caller can turn that pair into an upload
 * percentage, and the total matches the declared content length.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord

import java.io.File
import java.io.FileInputStream

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

class ProgressRequestBody(
    private val file: File,
    private val mediaType: MediaType,
    private val onProgress: (bytesWritten: Long, contentLength: Long) -> Unit
) : RequestBody() {

    override fun contentLength(): Long = file.length()

    override fun contentType(): MediaType = mediaType

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(8 * 1024)
        val fileInputStream = FileInputStream(file)
        // use closes the stream even if a write to the sink throws.
        fileInputStream.use { input ->
            val totalBytes = contentLength()
            var totalBytesRead = 0L
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                sink.write(buffer, 0, bytesRead)
                totalBytesRead += bytesRead
                // Called once per chunk; for a 20,000-byte file this is typically 8192, 16384,
                // then 20000, each with a total of 20000.
                onProgress(totalBytesRead, totalBytes)
            }
        }
    }
}
