/*
 * Stand-in for CameraX's native library libimage_processing_util_jni.so (in camera-core's AAR, built for Android,
 * so it can't load on the JVM). It backs the one native of androidx.camera.core.ImageProcessingUtil that the app
 * reaches, the YUV_420_888 to Bitmap conversion of ImageProxy.toBitmap(), by handing it on to the Java
 * conversion standin.camera.YuvBitmaps.convert (which the app's build compiles with the camera stand-in).
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_androidx_camera_core_ImageProcessingUtil_nativeConvertAndroid420ToBitmap(JNIEnv *env, jclass cls,
        jobject y, jint yRowStride, jobject u, jint uRowStride, jobject v, jint vRowStride,
        jint yPixelStride, jint uvPixelStride, jobject bitmap, jint bitmapRowBytes, jint width, jint height) {
    jclass helper = (*env)->FindClass(env, "standin/camera/YuvBitmaps");
    if (helper == NULL) return -1;
    jmethodID convert = (*env)->GetStaticMethodID(env, helper, "convert",
            "(Ljava/nio/ByteBuffer;ILjava/nio/ByteBuffer;ILjava/nio/ByteBuffer;IIILandroid/graphics/Bitmap;II)I");
    if (convert == NULL) return -1;
    return (*env)->CallStaticIntMethod(env, helper, convert, y, yRowStride, u, uRowStride, v, vRowStride,
            yPixelStride, uvPixelStride, bitmap, width, height);
}
