/*
 * Event asking the camera to run auto focus.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

internal object RequestAutoFocusEvent : ImageCaptureEvent()
