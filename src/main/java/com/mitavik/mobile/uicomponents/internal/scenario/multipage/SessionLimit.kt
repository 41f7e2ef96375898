/*
 * Sealed set of four cases: one carries no data, and the other three carry a page id, an index, or
 * both.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

internal sealed class SessionLimit {
    object Free : SessionLimit()
    class RetakeOrdered(val pageId: String, val index: Int) : SessionLimit()
    class TakeOrdered(val index: Int) : SessionLimit()
    class RetakeUnordered(val pageId: String) : SessionLimit()
}
