/*
 * Declares an empty class with no members and no behavior.
 */
package com.mitavik.mobile.uicomponents.scenario

class DataCaptureScenarioCompanion
