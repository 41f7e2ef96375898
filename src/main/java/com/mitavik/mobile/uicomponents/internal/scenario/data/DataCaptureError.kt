/*
 * Data capture event that carries an exception as its payload.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

internal class DataCaptureError(val exception: Exception): DataCaptureEvent()
