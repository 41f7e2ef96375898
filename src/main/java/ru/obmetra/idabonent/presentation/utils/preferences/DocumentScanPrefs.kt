package ru.obmetra.idabonent.presentation.utils.preferences

import android.content.Context

/**
 * Класс для управления настройками сканирования документов.
 * Обрабатывает включение и получение параметров распознавания документов на сервере.
 */
object DocumentScanPrefs {

    // Название файла SharedPreferences для сканирования документов
    private const val PREFERENCES_NAME = "SCAN_DOCUMENT_PREFERENCES"

    // Ключ для хранения параметра распознавания документов на сервере
    private const val SERVER_SIDE_DOCUMENT_RECOGNITION_KEY = "SERVER_SIDE_DOCUMENT_RECOGNITION"

    /**
     * Проверяет, включена ли опция сервер-сайт распознавания документов.
     *
     * @param context Контекст приложения.
     * @return Значение `Boolean`, указывающее, включена ли опция.
     */
    fun isServerSideDocumentRecognitionEnabled(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        // Defaults to false, so server-side recognition stays off until
        // saveServerSideDocumentRecognition has stored true.
        return sharedPreferences.getBoolean(SERVER_SIDE_DOCUMENT_RECOGNITION_KEY, false)
    }

    /**
     * Сохраняет параметр сервер-сайт распознавания документов.
     *
     * @param context Контекст приложения.
     * @param enabled Значение `Boolean`, указывающее, включена ли опция.
     */
    fun saveServerSideDocumentRecognition(context: Context, enabled: Boolean) {
        val sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        // apply() makes the new value visible to the next read immediately, while the disk write
        // finishes later.
        sharedPreferences.edit().putBoolean(SERVER_SIDE_DOCUMENT_RECOGNITION_KEY, enabled).apply()
    }

}
