/*
 * Bundles a frame buffer with the data scheme and the fields to recognize from it.
 */
package com.mitavik.mobile.uicomponents.scenario

import java.nio.ByteBuffer

class DataCaptureScenarioSessionPendingResult(
        val frame: ByteBuffer,
        val scheme: DataCaptureScenario.DataScheme,
        val fields: Array<out DataCaptureScenario.DataField>
)
