/*
 * Runs text-orientation detection on a captured bitmap through a temporary imaging API and stores
 * the angle in the session's text orientation. It then switches to the background dispatcher and
 * passes the angle to checkTextOrientation, along with a lambda that resolves the session's
 * pending capture result. Any exception replaces the stored angle with -2.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.graphics.Bitmap

import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureFailed
import com.mitavik.mobile.uicomponents.internal.scenario.data.ImageCaptureProfile
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenarioSession as Session

import kotlinx.coroutines.withContext

/**
 * Detects text orientation and proceeds data capture
 *
 * @param bitmap document image bitmap
 * @param imageCaptureProfile image Capture profile settings
 * @param orientationTransform function to transform detected text orientation
 * @param session data capture session
 */
internal suspend fun DataCaptureScenario.detectOrientation(
    bitmap: Bitmap,
    imageCaptureProfile: ImageCaptureProfile,
    orientationTransform: (Int) -> Int,
    session: Session
) {
    // Read before the try so that the catch block can store its fallback value in the same holder.
    val textOrientation = session.textOrientation
    try {
        Logger.i("DataCaptureScenario", ":DC: Start OrientationDetection:")
        // The imaging API is closed once the block ends. A null angle becomes 0 without calling
        // orientationTransform; for example, a detected 90 with an identity transform gives 90.
        val degrees = engine
            .createImagingCoreAPI()
            .use { api ->
                determineOrientation(
                    bitmap,
                    areaOfInterest,
                    imageCaptureProfile.documentSize,
                    api
                )
            }
            ?.let(orientationTransform)
            ?: 0
        Logger.i(
            "DataCaptureScenario",
            ":DC: End OrientationDetection: angle: $degrees time: ${timeElapsed(session.imageCapturedTimestamp)}"
        )
        // Stored before the dispatcher check, so the angle is kept even when there is no
        // background dispatcher and checkTextOrientation is skipped.
        textOrientation.set(degrees)
        handlerBackgroundDispatcher?.let { dispatcher ->
            withContext(dispatcher) {
                checkTextOrientation(degrees, session, imageCaptureProfile) {
                    // Resolves the pending result: a pending frame, scheme and fields are built
                    // into a result, a failure is returned as it is, and anything else gives Unit.
                    when (val pendingResult = session.pendingCaptureResult) {
                        is DataCaptureScenarioSessionPendingResult -> {
                            buildResult(
                                session,
                                imageCaptureProfile,
                                pendingResult.frame,
                                pendingResult.scheme,
                                pendingResult.fields
                            )
                        }
                        is DataCaptureFailed -> pendingResult
                        else -> Unit
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Orientation could not be detected
        textOrientation.set(-2)
    }
}
