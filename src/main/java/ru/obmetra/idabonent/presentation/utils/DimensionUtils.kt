package ru.obmetra.idabonent.presentation.utils

import android.content.Context
import kotlin.math.roundToInt

object DimensionUtils {
    /**
     * Converts dp to whole pixels with the context's density, e.g. 20 dp at density 2 gives 40.
     */
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
