/*
 * Sealed root of every capture event delivered to the scenario's event listener.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

internal sealed class ImageCaptureEvent
