/*
 * Holds every input needed for a capture result, so the result is built only when this function is
 * invoked, through the scenario held by the event coroutine.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.data.ImageCaptureProfile
import java.nio.ByteBuffer

internal class DeferredBuildResult(
    private val eventCoroutine: OnDataCaptureEventCoroutine,
    private val session: DataCaptureScenarioSession,
    private val captureSettings: ImageCaptureProfile,
    private val frame: ByteBuffer,
    private val scheme: DataCaptureScenario.DataScheme,
    private val fields: Array<DataCaptureScenario.DataField>
) : () -> DataCaptureScenario.Result {

    override fun invoke(): DataCaptureScenario.Result {
        // Each call builds the result again, since nothing is cached here.
        return eventCoroutine.scenario.buildResult(session, captureSettings, frame, scheme, fields)
    }
}
