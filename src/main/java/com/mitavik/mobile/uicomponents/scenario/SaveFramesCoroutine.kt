/*
 * Passes the subdirectory to the scenario's save-frames-on-error callback, if one is currently
 * set.
 */
package com.mitavik.mobile.uicomponents.scenario

import java.io.File

internal class SaveFramesCoroutine(
    private val eventCoroutine: OnDataCaptureEventCoroutine,
    private val subDirectory: File
) {
    suspend fun run() {
        eventCoroutine.scenario.saveFramesOnErrorCallback.get()?.accept(subDirectory)
    }
}
