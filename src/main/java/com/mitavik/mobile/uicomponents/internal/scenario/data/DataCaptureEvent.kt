/*
 * Sealed root type for data capture events, so that a when over them can be exhaustive.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

internal sealed class DataCaptureEvent
