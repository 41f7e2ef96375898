/*
 * Capture event for a failed attempt, holding the data scheme in use and an optional frame buffer.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario
import java.nio.ByteBuffer

internal class DataCaptureFailed(
    val scheme: DataCaptureScenario.DataScheme,
    val frame: ByteBuffer?) : DataCaptureEvent()
