/*
 * Starts the scenario's image service on its background dispatcher, then records the resulting
 * session, capture profile and start time on the scenario. The current session is reused only when
 * it has a service, the behavior is RESTART and capture settings are present; otherwise the
 * session is cleared according to the behavior and a new service is created. Failures other than
 * cancellation go to the scenario callback, and the scenario is then stopped.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.content.Context
import com.mitavik.mobile.uicomponents.internal.scenario.data.ImageCaptureProfile
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPreviewInfo
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTexturePosition
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario.ServiceBehavior
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenarioSession as Session
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

internal class ImageServiceStarter(
    private val scenario: DataCaptureScenario,
    private val currentSession: Session?,
    private val behavior: ServiceBehavior,
    private val currentCaptureSettings: ImageCaptureProfile?,
    private val cameraPreviewInfo: CameraPreviewInfo,
    private val cameraPosition: AutoFitTexturePosition,
    private val shouldStartImageService: Boolean,
    private val context: Context,
    private val rawDataProxy: CameraRawDataProxy
) {

    suspend fun start() {
        try {
            val areaOfInterestUI = scenario.presenter.uiAreaOfInterest
            val backgroundDispatcher = scenario.handlerBackgroundDispatcher
            // With no background dispatcher, start returns without starting a service or reporting
            // an error.
            if (backgroundDispatcher != null) {
                withContext(backgroundDispatcher) {
                    Logger.i(
                        "DataCaptureScenario",
                        ":DC: $scenario ProcessorCount ${Runtime.getRuntime().availableProcessors()}"
                    )
                    // Each branch yields a session and profile pair; RESTART with null
                    // currentCaptureSettings, for example, takes the create path.
                    val (newSession, imageCaptureProfile) =
                        if (currentSession?.service != null &&
                            behavior == ServiceBehavior.RESTART &&
                            currentCaptureSettings != null
                        ) {
                            // Restarting a running capture is skipped
                            if (currentSession.isCaptureRunning) {
                                // Exits only the withContext block, so the scenario's session,
                                // profile and start timestamp stay as they were.
                                return@withContext
                            }
                            scenario.startImageService(
                                cameraPreviewInfo,
                                areaOfInterestUI,
                                cameraPosition,
                                currentSession,
                                shouldStartImageService
                            )
                            Pair(currentSession, currentCaptureSettings)
                        } else {
                            // The old session is cleared before the new service is created, and
                            // the new pair comes back from createAndStartImageService.
                            scenario.clearSession(behavior)
                            scenario.createAndStartImageService(
                                context,
                                areaOfInterestUI,
                                cameraPosition,
                                cameraPreviewInfo,
                                rawDataProxy,
                                shouldStartImageService
                            )
                        }
                    // These writes run only after the service call has returned, still on the
                    // background dispatcher.
                    scenario.session = newSession
                    scenario.imageCaptureProfile = imageCaptureProfile
                    val now = System.currentTimeMillis()
                    newSession.startCaptureTimestamp.set(now)
                }
            }
        } catch (e: Exception) {
            // Rethrowing lets coroutine cancellation propagate instead of being reported as an
            // error and stopping the scenario.
            if (e is CancellationException) throw e
            // Any other failure in either path is passed to the callback, if one is set, and the
            // scenario is then stopped.
            scenario.scenarioCallback?.onError(e)
            scenario.stop()
        }
    }
}
