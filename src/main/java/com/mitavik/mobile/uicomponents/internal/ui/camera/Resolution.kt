package com.mitavik.mobile.uicomponents.internal.ui.camera

/**
 * Camera resolutions, landscape, width before height.
 */
enum class Resolution(val width: Int, val height: Int) {
    UHD_4K(3840, 2160),
    FULL_HD(1920, 1080),
    HD(1280, 720)
}
