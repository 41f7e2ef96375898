/*
 * Capture event for a successful result: the matched data scheme, its extracted fields and the
 * frame buffer, which is non-null here.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario
import java.nio.ByteBuffer

internal class DataCaptureSuccess(
    val scheme: DataCaptureScenario.DataScheme,
    val fields: Array<DataCaptureScenario.DataField>,
    val frame: ByteBuffer) : DataCaptureEvent()
