/*
 * Converts between NV21 frame buffers and Android bitmaps. create tries to build a
 * RenderScript-backed converter and falls back to SoftwareNv21Converter if any Throwable escapes
 * that setup. The RenderScript path decodes NV21 with a YUV-to-RGB intrinsic. It encodes a bitmap
 * in stages: crop to multiples of 4, apply a colour matrix, extract a full-size single-channel
 * plane, downscale by half, encode a chroma plane, and splice both into one array. Each stage
 * destroys its own allocations before returning.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.Matrix3f
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicColorMatrix
import android.renderscript.ScriptIntrinsicResize
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type

import androidx.annotation.IntRange

import com.mitavik.mobile.uicomponents.internal.scripts.ScriptC_channel
import com.mitavik.mobile.uicomponents.internal.scripts.ScriptC_uvencode

import java.nio.ByteBuffer

internal interface Nv21Converter {

    fun toBitmap(
        byteBuffer: ByteBuffer,
        @IntRange(from = 0) width: Int,
        @IntRange(from = 0) height: Int
    ): Bitmap

    fun toNv21(bitmap: Bitmap): Pair<Bitmap, ByteBuffer>

    companion object {
        // byteBufferFactory receives the exact byte count of the NV21 output and must return a
        // buffer with at least that much room, because the result is written with a single put.
        fun create(context: Context, byteBufferFactory: (capacity: Int) -> ByteBuffer): Nv21Converter {
            return try {
                val renderScript = RenderScript.create(context)
                RenderScriptNv21Converter(renderScript, byteBufferFactory)
            } catch (e: Throwable) {
                SoftwareNv21Converter(byteBufferFactory)
            }
        }

        // Crops the bitmap so that both dimensions are multiples of 4
        private fun resizeOriginalBitmap(bitmap: Bitmap): Bitmap {
            val width = bitmap.width
            val height = bitmap.height

            // A 642 x 481 bitmap becomes 640 x 480, so the half-size chroma image is 320 x 240
            // with even sides.
            val newWidth = width - (width % 4)
            val newHeight = height - (height % 4)
            // When no crop is needed, the same instance is returned, so toNv21 hands the caller's
            // own bitmap back.
            return if (newWidth == width && newHeight == height) {
                bitmap
            } else {
                Bitmap.createBitmap(bitmap, 0, 0, newWidth, newHeight)
            }
        }
    }

    private class RenderScriptNv21Converter(
        private val renderScript: RenderScript,
        private val byteBufferFactory: (capacity: Int) -> ByteBuffer
    ) : Nv21Converter {

        private companion object {
            /**
             * Nine values forming the 3x3 matrix that rgbToYuv transposes before applying it to
             * each pixel.
             */
            private val RGB_TO_YUV_COEFS = floatArrayOf(
                0.299f, 0.587f, 0.114f, -0.16872706f, -0.33126146f, 0.49999997f, 0.5f,
                -0.41869104f, -0.081308946f
            )
        }

        @SuppressLint("Recycle")
        override fun toBitmap(byteBuffer: ByteBuffer, width: Int, height: Int): Bitmap {
            // array() requires an accessible backing array and returns all of it regardless of
            // position or limit, so the input allocation is sized to the full array length.
            val nv21ByteArray = byteBuffer.array()

            val yuvType = Type.Builder(
                renderScript,
                Element.U8(
                    renderScript
                )
            )
                .setX(nv21ByteArray.size)
                .create()
            val inAllocation = Allocation.createTyped(
                renderScript,
                yuvType,
                Allocation.USAGE_SCRIPT
            )

            // The output is width x height RGBA whatever the input length, so the NV21 bytes must
            // describe exactly these dimensions.
            val rgbType = Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                .setX(width)
                .setY(height)
                .create()
            val outAllocation = Allocation.createTyped(
                renderScript,
                rgbType,
                Allocation.USAGE_SCRIPT
            )

            val yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(
                renderScript,
                Element.U8_4(
                    renderScript
                )
            )

            yuvToRgbIntrinsic.setInput(inAllocation)
            inAllocation.copyFrom(nv21ByteArray)
            // The intrinsic reads inAllocation only when forEach runs, so the bytes just need to
            // be in place before this call.
            yuvToRgbIntrinsic.forEach(outAllocation)

            val bmpout = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            outAllocation.copyTo(bmpout)

            // Types, allocations and the script are destroyed explicitly to release their
            // RenderScript resources; only the bitmap is kept.
            yuvType.destroy()
            inAllocation.destroy()
            rgbType.destroy()
            outAllocation.destroy()
            yuvToRgbIntrinsic.destroy()

            // Asks the runtime for a collection once the large intermediates have been released.
            System.gc()

            return bmpout
        }

        override fun toNv21(bitmap: Bitmap): Pair<Bitmap, ByteBuffer> {
            val resizedOriginalBitmap = Nv21Converter.resizeOriginalBitmap(bitmap)
            val bitmapYUV = resizedOriginalBitmap.rgbToYuv()

            val channelRChannel = ScriptC_channel(renderScript)
            val channelRNV21 = bitmapYUV.yuvToRNV21(channelRChannel)

            val scaledBitmap = bitmapYUV.downScale()

            // For a 640 x 480 crop, the Y part fills bytes 0 to 307199, and the 153600-byte chroma
            // part starts at 307200, which fills the 460800-byte array exactly.
            val uvOffset = bitmapYUV.width * bitmapYUV.height
            val spNV21 = scaledBitmap.spToNV21(bitmapYUV.width, bitmapYUV.height)

            // Y plane from the R channel, followed by the encoded chroma plane
            val byteArray = ByteArray(channelRNV21.size)
            System.arraycopy(
                channelRNV21,
                0,
                byteArray,
                0,
                channelRNV21.size
            )

            System.arraycopy(
                spNV21,
                0,
                byteArray,
                uvOffset,
                spNV21.size
            )

            bitmapYUV.recycle()
            channelRChannel.destroy()
            scaledBitmap.recycle()

            System.gc()

            // put leaves the buffer's position just past the written bytes, so a consumer must
            // rewind or flip before reading. The paired bitmap is the cropped one that the bytes
            // describe.
            return resizedOriginalBitmap to byteBufferFactory(byteArray.size).put(byteArray)
        }

        @SuppressLint("Recycle")
        private fun Bitmap.rgbToYuv(): Bitmap {
            val colorMatrix = Matrix3f(RGB_TO_YUV_COEFS)
            colorMatrix.transpose()
            val bmpin = Bitmap.createBitmap(
                this.width,
                this.height,
                this.config!!
            )
            val inputAllocation = Allocation.createFromBitmap(
                renderScript,
                this
            )
            val outputAllocation = Allocation.createTyped(
                renderScript,
                inputAllocation.type
            )
            val scaleIntrinsic = ScriptIntrinsicColorMatrix.create(renderScript)
            scaleIntrinsic.setColorMatrix(colorMatrix)
            // Adds 0.5 to the second and third output channels after the matrix, leaving the first
            // channel and alpha unchanged.
            scaleIntrinsic.setAdd(0f, 0.5f, 0.5f, 0f)

            scaleIntrinsic.forEach(inputAllocation, outputAllocation)
            outputAllocation.copyTo(bmpin)

            inputAllocation.destroy()
            outputAllocation.destroy()
            scaleIntrinsic.destroy()

            return bmpin
        }

        @SuppressLint("Recycle")
        private fun Bitmap.yuvToRNV21(channelRChannel: ScriptC_channel): ByteArray {
            val inputAllocation = Allocation.createFromBitmap(
                renderScript,
                this
            )
            val pixelType = Type.createXY(
                renderScript,
                Element.U8(renderScript),
                this.width, this.height
            )
            val yuvAllocation = Allocation.createTyped(
                renderScript,
                pixelType
            )
            channelRChannel.forEach_channelR(
                inputAllocation,
                yuvAllocation
            )

            // Only width x height bytes come from the single-channel allocation. The array is
            // sized for a full frame, so its last half-plane stays zero.
            val nv21ByteArray = ByteArray(this.width * this.height * 3 / 2)
            yuvAllocation.copyTo(nv21ByteArray)

            inputAllocation.destroy()
            yuvAllocation.destroy()
            pixelType.destroy()

            return nv21ByteArray
        }

        private fun Bitmap.downScale(): Bitmap {
            val resizeIntrinsic = ScriptIntrinsicResize.create(renderScript)

            val inputAllocation = Allocation.createFromBitmap(
                renderScript,
                this
            )
            val pixelType = Type.createXY(
                renderScript,
                inputAllocation.element,
                this.width / 2, this.height / 2
            )
            val outputAllocation = Allocation.createTyped(renderScript, pixelType)
            resizeIntrinsic.setInput(inputAllocation)
            resizeIntrinsic.forEach_bicubic(outputAllocation)

            // Uses the same integer halving as the allocation, so copyTo sees matching dimensions;
            // the multiple-of-4 crop keeps both halves whole.
            val outputBitmap = Bitmap.createBitmap(this.width / 2, this.height / 2, this.config!!)
            outputAllocation.copyTo(outputBitmap)

            pixelType.destroy()
            resizeIntrinsic.destroy()
            inputAllocation.destroy()
            outputAllocation.destroy()

            return outputBitmap
        }

        @SuppressLint("Recycle")
        private fun Bitmap.spToNV21(fullWidth: Int, fullHeight: Int): ByteArray {
            val uvOffset = fullWidth * fullHeight
            // The chroma plane is half the Y plane's byte count, e.g. 640 x 480 gives 153600. The
            // script receives the full dimensions, not this half-size bitmap's.
            val uvPixelsCount = uvOffset / 2

            val bitmapAllocation = Allocation.createFromBitmap(
                renderScript,
                this
            )
            val pixelType = Type.createX(
                renderScript,
                Element.U8(renderScript),
                uvPixelsCount
            )
            val yuvAllocation = Allocation.createTyped(
                renderScript,
                pixelType
            )

            val uvencode = ScriptC_uvencode(renderScript)
            uvencode.set_width(fullWidth)
            uvencode.set_height(fullHeight)
            uvencode.set_gOut(yuvAllocation)
            // The kernel runs once per pixel of the half-size bitmap and writes through the gOut
            // global instead of returning an output allocation.
            uvencode.forEach_root(bitmapAllocation)

            val uvPlane = ByteArray(uvPixelsCount)
            yuvAllocation.copyTo(uvPlane)
            bitmapAllocation.destroy()
            yuvAllocation.destroy()
            pixelType.destroy()
            uvencode.destroy()

            return uvPlane
        }
    }
}
