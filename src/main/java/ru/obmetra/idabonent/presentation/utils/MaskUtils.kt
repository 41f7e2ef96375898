package ru.obmetra.idabonent.presentation.utils

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.slots.Slot
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

object MaskUtils {

    /**
     * Return configured form format watcher
     *
     * @param inputMask the mask for creating a [FormatWatcher] which is required to format a text
     * @return FormatWatcher
     */
    fun createWatcher(inputMask: String?): FormatWatcher? {
        // No mask means no formatting, and callers get null.
        if (inputMask.isNullOrEmpty()) {
            return null
        }

        // Each '_' accepts one digit and every other character is a fixed literal, so "+7 (___)"
        // takes three digits after the fixed prefix.
        val maskSlot = Array<Slot>(inputMask.length) {
            when(val char = inputMask[it]) {
                '_' -> {
                    PredefinedSlots.digit()
                }

                else -> {
                    PredefinedSlots.hardcodedSlot(char)
                }
            }
        }

        // A terminated mask accepts no input beyond its last slot.
        val mask = MaskImpl.createTerminated(maskSlot)
        return MaskFormatWatcher(mask)
    }
}
