package ru.obmetra.idabonent.data.service

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Сервис аналитики ошибок через `FirebaseCrashlytics`.
 */
internal object AbonentCrashlyticsService : CrashlyticsService {

    /**
     * Инициализация сервиса аналитики ошибок.
     *
     * @param context Контекст приложения.
     */
    override fun initialize(context: Context) {
        // FirebaseApp must be initialized before FirebaseCrashlytics.getInstance() is called here
        // and in recordException.
        FirebaseApp.initializeApp(context)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    /**
     * Записать ошибку в аналитику ошибок.
     *
     * @param exception Ошибка любого типа [Throwable], произошедшая при выполнении приложения.
     * @param additionalData Коллекция из ключей [String] и значений [String] с произвольным
     * набором данных, которые необходимо передать в аналитику ошибок.
     */
    override fun recordException(exception: Throwable, additionalData: Map<String, String>) =
        FirebaseCrashlytics.getInstance()
            .run {
                // Keys are set before the exception is recorded so that this report includes them.
                additionalData.forEach { (key, value) ->
                    setCustomKey(key, value)
                }
                recordException(exception)
            }
}
