package ru.obmetra.idabonent.presentation.utils.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Файл с расширениями для функций преобразования дат
 */

val timeMinuteSecondsFormatter = SimpleDateFormat("mm:ss", Locale.getDefault())
/**
 * Like every shared formatter here, it is built once with the default locale at first access, so
 * later locale changes are not picked up.
 */
val timeHourMinuteFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
val timeDateFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

val timeMMSSFormatter = SimpleDateFormat("mm:ss", Locale.getDefault())
val timeHHMMFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
val dateDMYFormatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

val dateEFormatter = SimpleDateFormat("E", Locale.getDefault())
val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
val dateTimeDMYHMSFormatter = SimpleDateFormat("dd.MM.yyyy - HH:mm", Locale.getDefault())

/* Преобразование String в Date */
fun String.toDate(format: SimpleDateFormat = dateTimeFormatter): Date? {
    // Returns null instead of throwing when the text does not match the format. The default
    // pattern is "yyyy-MM-dd HH:mm:ss".
    return try {
        format.parse(this)
    } catch (e: ParseException) {
        null
    }
}

/* Преобразовать дату в строку с шаблоном 'mm:ss' (минуты, секунды) */
fun Date.timeMinuteSecondsFormat(): String {
    // Example: a time of 10:05:07 gives "05:07", so the hours are dropped.
    return timeMinuteSecondsFormatter.format(this)
}

/* Преобразовать дату в строку с шаблоном 'HH:mm' (часы, минуты) */
fun Date.timeHourMinuteFormat(): String {
    return timeHourMinuteFormatter.format(this)
}

/* Преобразовать дату в строку с шаблоном 'dd.MM.yyyy' (день, месяц, год) */
fun Date.dateDMYFormat(): String {
    return timeDateFormatter.format(this)
}

/* Преобразовать дату в строку с шаблоном 'mm:ss' (минуты, секунды) */
fun Date.timeMMSSFormat(): String {
    return timeMMSSFormatter.format(this)
}

/* Преобразовать строку с шаблоном 'HH:mm' (часы, минуты) в дату */
fun String.timeHHMMParse(): Date? {
    // Unlike toDate, an unparseable string throws ParseException.
    return timeHHMMFormatter.parse(this)
}

/* Преобразовать дату в строку с шаблоном 'HH:mm' (часы, минуты) */
fun Date.timeHHMMFormat(): String {
    return timeHHMMFormatter.format(this)
}

/* Преобразовать строку с шаблоном 'dd.MM.yyyy' (день, месяц, год) в дату */
fun String.dateDMYParse(): Date? {
    return dateDMYFormatter.parse(this)
}

/* Преобразовать дату в строку с шаблоном 'E' (краткое название дня недели) */
fun Date.dateEFormat(): String {
    return dateEFormatter.format(this)
}

/* Получить числовые идентификаторы дней недели в соответствии с настоящим временем */
fun Calendar.fetchWeekDays(): List<Int> {
    // Resets this calendar's fields as a side effect.
    clear()
    // The values are Calendar.DAY_OF_WEEK constants, so sorted they run from 1 (SUNDAY) to 7
    // (SATURDAY).
    val weekDays = getDisplayNames(
        Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()
    )?.values?.sorted()?.toMutableList() ?: mutableListOf()

    val firstDay = weekDays.first()
    // Shifts each element one place left and moves the first to the end, so [1..7] becomes
    // [2,3,4,5,6,7,1], starting with Monday.
    weekDays.forEachIndexed { index, _ ->
        if (index < weekDays.size - 1) weekDays[index] = weekDays[index + 1]
    }
    weekDays[weekDays.size - 1] = firstDay
    return weekDays
}

/* Преобразовать дату в строку с шаблоном 'EEEE' (Воскресенье) + перегруженная функция сo #Locale */
fun Date.dateEEEEFormat(locale: Locale? = null): String = SimpleDateFormat(
    "EEEE", locale ?: Locale.getDefault()
).format(this)

/* Преобразовать дату в строку с шаблоном 'dd.MM.yyyy - HH:mm' (день, месяц, год - часы, минуты) */
fun Date.dateTimeDMYHMSFormat(): String {
    return dateTimeDMYHMSFormatter.format(this)
}
