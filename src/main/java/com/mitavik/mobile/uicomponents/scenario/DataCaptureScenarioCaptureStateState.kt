/*
 * Lists the four lifecycle states tracked in a scenario's capture state.
 */
package com.mitavik.mobile.uicomponents.scenario

enum class DataCaptureScenarioCaptureStateState {
    REQUESTED, RUNNING, PAUSED, STOPPED
}
