/*
 * Lists the two capture modes that recording code can choose between.
 */
package ru.obmetra.idabonent.domain.contract.recording

enum class CaptureMode {
    PIXEL_COPY, VIEW_DRAW
}
