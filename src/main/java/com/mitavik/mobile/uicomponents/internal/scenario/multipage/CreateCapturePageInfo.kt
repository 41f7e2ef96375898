/*
 * Works out which page slot the next camera capture fills, from the capture mode's limit, its
 * session kind and the current pages. Retakes carry the page id and its position, while new
 * captures carry a null id. Unsupported combinations, and retake ids missing from pages, throw
 * IllegalStateException.
 */
@file:JvmName("CapturePageInfoKt")

package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import com.mitavik.mobile.uicomponents.scenario.ImageCaptureScenario

internal fun createCapturePageInfo(
    captureMode: CaptureMode,
    pages: List<Page>,
    documentSize: ImageCaptureScenario.DocumentSize
): CapturePageInfo {
    val sessionLimit = captureMode.sessionLimit
    return when (captureMode.captureLimit) {
        // Without a fixed limit, only free or unordered retake sessions are accepted; ordered
        // session kinds throw.
        CaptureLimit.NoLimit -> when (sessionLimit) {
            SessionLimit.Free -> CapturePageInfo(null, pages.size, documentSize)
            is SessionLimit.RetakeUnordered -> sessionLimit.run {
                CapturePageInfo(pageId, findPageIndex(pageId, pages), documentSize)
            }
            else -> throw IllegalStateException("Session with no limit can't be ordered")
        }
        is CaptureLimit.Fixed -> when (sessionLimit) {
            SessionLimit.Free -> CapturePageInfo(
                null,
                if (captureMode.ordered) {
                    // Finds the first gap in an ordered set: with page indexes 0,1,3 the pair
                    // (2,3) mismatches, so 2 is returned; with 0,1,2 there is no gap, and
                    // pages.size, 3, is used.
                    pages.mapIndexed { index, page -> Pair(index, page.index) }
                        .firstOrNull { it.first != it.second }?.first ?: pages.size  //takeFreeOrdered
                } else {
                    pages.size //addPage into unordered session
                },
                documentSize
            )
            is SessionLimit.RetakeUnordered -> sessionLimit.run {
                CapturePageInfo(pageId, findPageIndex(pageId, pages), documentSize)
            }
            is SessionLimit.RetakeOrdered -> sessionLimit.run {
                CapturePageInfo(pageId, index, documentSize)
            }
            is SessionLimit.TakeOrdered -> sessionLimit.run {
                CapturePageInfo(null, index, documentSize)
            }
        }
    }
}


private fun findPageIndex(pageId: String?, pages: List<Page>): Int {
    val foundIndex = pages.indexOfFirst { it.pageId == pageId }
    check(foundIndex >= 0 && pages.size > foundIndex) { "Retake page is not in pages" }
    return foundIndex
}
