/*
 * Singleton event emitted when a processed frame reports no document boundary.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

internal object DocumentBoundaryNotFound : ImageCaptureEvent()
