package com.mitavik.mobile.uicomponents.scenario

/**
 * A capture scenario that a [com.mitavik.mobile.uicomponents.CaptureView] runs on its camera
 * (see CaptureView.setCaptureScenario).
 */
interface CaptureScenario
