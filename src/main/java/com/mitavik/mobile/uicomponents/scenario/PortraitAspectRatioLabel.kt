/*
 * Supplies the fixed label text for the portrait aspect ratio.
 */
package com.mitavik.mobile.uicomponents.scenario

private object PortraitAspectRatioLabel : () -> String {
    override fun invoke() = "Aspect ratio for portrait orientation"
}
