/*
 * Returns a callback that writes each received number, as an Int, into the given reference.
 */
package com.mitavik.mobile.uicomponents.scenario

import kotlin.jvm.internal.Ref

internal fun orientationCallback(orientation: Ref.ObjectRef<Any>): (Number) -> Unit = { orientation.element = it.toInt() }
