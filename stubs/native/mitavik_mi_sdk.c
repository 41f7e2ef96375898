/*
 * Stand-in for the capture SDK's native imaging library libmitavik-mi-sdk.so (not available). It
 * backs the `native` methods of rtr.ImageCaptureService (document auto-capture). Its worker
 * threads are licensed first (rtr/License.initThread), which the licence stand-in refuses, so
 * these are reached only without a licence; each call that needs the engine throws
 * IllegalStateException.
 */
#include <jni.h>

static const char *REFUSED = "The native engine is a stand-in: no licence is loaded";

static void refuse(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, REFUSED);
    }
}

JNIEXPORT void JNICALL
Java_com_mitavik_mobile_rtr_ImageCaptureService_nativeImageCaptureServiceInitialize(JNIEnv *env, jobject self,
        jobject context, jint displayOrientation, jint x0, jint y0, jint x1, jint y1, jboolean requireDocumentEdges,
        jfloat documentWidth, jfloat documentHeight, jboolean disableMetrics, jfloat aspectRatioMin,
        jfloat aspectRatioMax, jboolean bestFramesEnabled) {
    refuse(env);
}

/* Nothing was initialised, so there is nothing to close. */
JNIEXPORT void JNICALL
Java_com_mitavik_mobile_rtr_ImageCaptureService_nativeImageCaptureServiceClose(JNIEnv *env, jobject self) {
}

JNIEXPORT jobject JNICALL
Java_com_mitavik_mobile_rtr_ImageCaptureService_nativeImageCaptureServiceAddImage(JNIEnv *env, jobject self,
        jobject buffer, jint offset, jint width, jint height) {
    refuse(env);
    return NULL;
}

JNIEXPORT jobject JNICALL
Java_com_mitavik_mobile_rtr_ImageCaptureService_nativeImageCaptureServiceGetResult(JNIEnv *env, jobject self,
        jobject buffer, jint offset, jint width, jint height) {
    refuse(env);
    return NULL;
}
