package ru.obmetra.idabonent.presentation.utils.preferences

import android.content.Context
import android.content.Context.MODE_PRIVATE

/**
 * Объект для управления настройками активации.
 * Предоставляет методы для хранения и получения данных о регионах для активации.
 */
object ActivationPreferencesUtils {

    // Название для SharedPreferences
    private const val ACTIVATION_PREFERENCES_NAME = "ACTIVATION_PREFERENCES"

    // Ключ для получения информации о регионе
    private const val ACTIVATION_ID_KEY = "ACTIVATION_ID_"

    // Ключ для получения согласия пользователя
    private const val ACTIVATION_USER_AGREEMENT_KEY = "ACTIVATION_USER_AGREEMENT_KEY"

    /**
     * Возвращает ID региона, сохраненный для заданной активации.
     *
     * @param context Контекст приложения.
     * @param activationId ID активации.
     * @return ID региона или 0, если данные не найдены.
     */
    fun getRegionForActivation(context: Context, activationId: Int): Int {
        val sharedPreferences = context.getSharedPreferences(ACTIVATION_PREFERENCES_NAME, MODE_PRIVATE)
        // The key is the prefix plus the id, so activation 42 is stored under "ACTIVATION_ID_42".
        // A missing entry returns 0, which callers cannot tell apart from a saved region 0.
        return sharedPreferences.getInt("$ACTIVATION_ID_KEY${activationId}", 0)
    }

    /**
     * Возвращает, показано ли предупреждение о записи видео.
     *
     * @param ctx Контекст приложения.
     * @param activationId ID активации.
     * @return true, если предупреждение было показано, иначе false.
     */
    fun getVideoRecordWarningShown(ctx: Context, activationId: String): Boolean {
        // This flag lives in its own file and is keyed by the activation id string alone. Nothing
        // in this object writes false or removes the key, so once set it stays set.
        return ctx.getSharedPreferences("video_record_warning", Context.MODE_PRIVATE)
            .getBoolean(activationId, false)
    }

    /**
     * Возвращает, согласился ли пользователь с условиями.
     *
     * @param context Контекст приложения.
     * @return true, если пользователь согласился, иначе false.
     */
    fun isAgreedUser(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(ACTIVATION_PREFERENCES_NAME, MODE_PRIVATE)
        // There is one agreement flag for the whole app, not one per activation.
        return sharedPreferences.getBoolean(ACTIVATION_USER_AGREEMENT_KEY, false)
    }

    /**
     * Освобождает согласие пользователя (устанавливает в false).
     *
     * @param context Контекст приложения.
     */
    fun releaseAgreedUser(context: Context) {
        // This writes false instead of removing the key. isAgreedUser also reads a missing key as
        // false, so both end states read the same.
        setAgreedUser(context, false)
    }

    /**
     * Устанавливает согласие пользователя.
     *
     * @param context Контекст приложения.
     * @param isAgreed true, если пользователь согласился, иначе false.
     */
    fun setAgreedUser(context: Context, isAgreed: Boolean) {
        val sharedPreferences = context.getSharedPreferences(ACTIVATION_PREFERENCES_NAME, MODE_PRIVATE)
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new value.
        sharedPreferences.edit().putBoolean(ACTIVATION_USER_AGREEMENT_KEY, isAgreed).apply()
    }

    /**
     * Сохраняет ID региона для определенной активации.
     *
     * @param context Контекст приложения.
     * @param activationId ID активации.
     * @param regionId ID региона.
     */
    fun setRegionForActivation(context: Context, activationId: Int, regionId: Int) {
        val sharedPreferences = context.getSharedPreferences(ACTIVATION_PREFERENCES_NAME, MODE_PRIVATE)
        sharedPreferences.edit().putInt("$ACTIVATION_ID_KEY${activationId}", regionId).apply()
    }

    /**
     * Устанавливает, что предупреждение о записи видео показано.
     *
     * @param ctx Контекст приложения.
     * @param activationId ID активации.
     */
    fun setVideoRecordWarningShown(ctx: Context, activationId: String) {
        ctx.getSharedPreferences("video_record_warning", Context.MODE_PRIVATE)
            .edit()
            .putBoolean(activationId, true)
            .apply()
    }

}
