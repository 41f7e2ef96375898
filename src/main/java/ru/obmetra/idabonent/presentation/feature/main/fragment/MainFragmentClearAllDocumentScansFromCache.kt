/*
 * Clears the cached document scans and then the cached video records on the IO dispatcher,
 * suspending the caller until both finish.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.obmetra.idabonent.presentation.base.camera.vision.clear.ScanCacheCleaner

suspend fun MainFragment.clearAllDocumentScansFromCache() {
    withContext(Dispatchers.IO) {
        ScanCacheCleaner.clearAllDocumentScansFromCache(requireContext())
        ScanCacheCleaner.clearAllVideoRecords(requireContext())
    }
}
