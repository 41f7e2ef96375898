/*
 * Looks up the first overlay graphic of type T, or null if none.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.base

inline fun <reified T : GraphicOverlay.Graphic> GraphicOverlay.get() = all().firstOrNull { it is T } as T?
