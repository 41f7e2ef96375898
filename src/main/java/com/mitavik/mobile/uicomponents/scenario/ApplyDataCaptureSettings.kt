package com.mitavik.mobile.uicomponents.scenario

/**
 * Applies Data Capture UI settings changes
 *
 * @param profileChanged Whether profile was changed
 * @param areaOfInterestChanged Whether area of interest was changed
 * @param languagesChanged Whether languages were changed
 * @param requiresRestart Whether Data Capture UI restart is required
 */
internal fun DataCaptureScenario.applyDataCaptureSettings(
    profileChanged: Boolean,
    areaOfInterestChanged: Boolean,
    languagesChanged: Boolean,
    requiresRestart: Boolean
) {
    // Each flag is handled on its own, in the order profile, area of interest, languages. The
    // restart runs last, after all presenter notifications.
    if (profileChanged) {
        presenter.onProfileChanged()
    }
    if (areaOfInterestChanged) {
        presenter.onAreaOfInterestChanged()
    }
    if (languagesChanged) {
        presenter.onLanguagesChanged()
    }
    if (requiresRestart) {
        restartIfInProgress()
    }
}
