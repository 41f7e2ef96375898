/*
 * Maps a finished operation that yields Unit to a one-element flow holding the DeletePhotoSuccess
 * change.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListChange

// Обработка успешности, создаём Flow
internal class DeletePhotoSuccessHandler() {
    /**
     * Each call builds a new cold flow. Each collector receives DeletePhotoSuccess once, and then
     * the flow completes.
     */
    operator suspend fun invoke(value: Unit): Flow<PhotoReportListChange> {
        return flowOf(PhotoReportListChange.DeletePhotoSuccess)
    }
}
