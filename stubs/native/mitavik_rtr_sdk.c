/*
 * Stand-in for the capture SDK's native engine library libmitavik-rtr-sdk.so (not available).
 * It backs the `native` methods that the SDK's Java declares for its engine core, its services
 * and its ID capture, so the SDK's code can load and run up to its licence check. It holds no
 * recognition engine and no licence logic: the Java licence stand-in (rtr/License) refuses every
 * licence, and every call here that would need a licensed engine throws IllegalStateException.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

static const char *REFUSED = "The native engine is a stand-in: no licence is loaded";

static void refuse(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, REFUSED);
    }
}

/* ocr4.Engine: native context setup before the licence is loaded; nothing to set up here. */
JNIEXPORT void JNICALL
Java_com_mitavik_mobile_ocr4_Engine_initialize(JNIEnv *env, jobject self, jobject context) {
}

JNIEXPORT void JNICALL
Java_com_mitavik_mobile_ocr4_Engine_destroyNativeContextInstance(JNIEnv *env, jobject self) {
}

/* rtr.Engine: the Java side already switches its data sources; the stand-in has no native ones. */
JNIEXPORT void JNICALL
Java_com_mitavik_mobile_rtr_Engine_nativeSetExternalAssetsPath(JNIEnv *env, jobject self, jstring path) {
}

/*
 * Packs planar Y, U, V planes (one byte a sample) into an NV21 buffer: the Y plane, then V and U
 * interleaved. ySize is the number of Y samples (width * height).
 */
static void fill_nv21(JNIEnv *env, jobject dst, jobject y, jobject u, jobject v, jint ySize) {
    uint8_t *out = (uint8_t *) (*env)->GetDirectBufferAddress(env, dst);
    uint8_t *yp = (uint8_t *) (*env)->GetDirectBufferAddress(env, y);
    uint8_t *up = (uint8_t *) (*env)->GetDirectBufferAddress(env, u);
    uint8_t *vp = (uint8_t *) (*env)->GetDirectBufferAddress(env, v);
    if (out == NULL || yp == NULL || up == NULL || vp == NULL || ySize < 0) {
        jclass cls = (*env)->FindClass(env, "java/lang/IllegalArgumentException");
        if (cls != NULL) {
            (*env)->ThrowNew(env, cls, "Direct buffers are required");
        }
        return;
    }
    jlong outSize = (*env)->GetDirectBufferCapacity(env, dst);
    jlong ySizeAvailable = (*env)->GetDirectBufferCapacity(env, y);
    jlong uSize = (*env)->GetDirectBufferCapacity(env, u);
    jlong vSize = (*env)->GetDirectBufferCapacity(env, v);
    jlong count = ySize;
    if (count > ySizeAvailable) count = ySizeAvailable;
    if (count > outSize) count = outSize;
    memcpy(out, yp, (size_t) count);
    jlong pos = ySize;
    for (jlong i = 0; i < ySize / 4 && i < uSize && i < vSize && pos + 1 < outSize; i++) {
        out[pos++] = vp[i];
        out[pos++] = up[i];
    }
}

JNIEXPORT void JNICALL
Java_com_mitavik_mobile_rtr_CaptureService_nativeFillBufferFromYUV(JNIEnv *env, jobject self,
        jobject dst, jobject y, jobject u, jobject v, jint ySize) {
    fill_nv21(env, dst, y, u, v, ySize);
}

JNIEXPORT void JNICALL
Java_com_mitavik_mobile_rtr_RecognitionService_nativeFillBufferFromYUV(JNIEnv *env, jobject self,
        jobject dst, jobject y, jobject u, jobject v, jint ySize) {
    fill_nv21(env, dst, y, u, v, ySize);
}

/* rtr.idcapture: ID document profiles need the licensed engine. */
JNIEXPORT jboolean JNICALL
Java_com_mitavik_mobile_rtr_idcapture_IdCaptureService_nativeCheckValidSchemeName(JNIEnv *env, jclass cls, jstring name) {
    refuse(env);
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_mitavik_mobile_rtr_idcapture_IdCaptureService_nativeIsIdCaptureScheme(JNIEnv *env, jclass cls, jstring name, jobject engine) {
    refuse(env);
    return JNI_FALSE;
}

JNIEXPORT jlong JNICALL
Java_com_mitavik_mobile_rtr_idcapture_IdCaptureSession_nativeCreateSession(JNIEnv *env, jclass cls, jlong engine, jstring id, jobject recognition) {
    refuse(env);
    return 0;
}

JNIEXPORT jlong JNICALL
Java_com_mitavik_mobile_rtr_idcapture_IdCaptureSession_nativeCreateEngine(JNIEnv *env, jclass cls, jbyteArray data) {
    refuse(env);
    return 0;
}

JNIEXPORT jstring JNICALL
Java_com_mitavik_mobile_rtr_idcapture_IdCaptureSession_nativeGetPatternName(JNIEnv *env, jclass cls, jstring id) {
    refuse(env);
    return NULL;
}

JNIEXPORT jobjectArray JNICALL
Java_com_mitavik_mobile_rtr_idcapture_IdCaptureSession_nativeGetResults(JNIEnv *env, jclass cls, jlong engine, jstring id) {
    refuse(env);
    return NULL;
}

JNIEXPORT jobjectArray JNICALL
Java_com_mitavik_mobile_rtr_idcapture_IdCaptureSession_nativeGetSupportedSchemes(JNIEnv *env, jobject self) {
    refuse(env);
    return NULL;
}

JNIEXPORT jobject JNICALL
Java_com_mitavik_mobile_rtr_idcapture_IdCaptureSession_nativeProcessYUVFrame(JNIEnv *env, jobject self,
        jobject frame, jint width, jint height, jint orientation, jobject areaOfInterest) {
    refuse(env);
    return NULL;
}

/* No native object is ever made here, so there is nothing to free. */
JNIEXPORT void JNICALL
Java_com_mitavik_mobile_rtr_idcapture_NativeObject_destroy(JNIEnv *env, jobject self, jlong pointer) {
}
