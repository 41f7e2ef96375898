/*
 * Reports the elapsed time since image capture, or 0 when there is no session.
 */
package com.mitavik.mobile.uicomponents.scenario

private class ImageCaptureTimeElapsed(private val scenario: DataCaptureScenario) : (Long) -> Float {
    override fun invoke(timestamp: Long): Float {
        // The session is read once, so the null check and the later use see the same object.
        val session = scenario.session
        return if (session != null) {
            scenario.timeElapsed(session.imageCapturedTimestamp, timestamp)
        } else 0f
    }
}
