package ru.obmetra.idabonent.presentation.utils.preferences

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.data.ws.dto.seller.SellerDistributionModel
import ru.obmetra.idabonent.domain.model.AppVersionModel
import ru.obmetra.idabonent.domain.model.ScopeSessionModel
import ru.obmetra.idabonent.domain.model.SessionModel
import ru.obmetra.idabonent.domain.model.common.FilterTypeModel
import ru.obmetra.idabonent.presentation.utils.AppStoreUpdateUtils

/**
 * Класс для управления настройками сессии пользователя.
 */
object SessionPreferencesUtils {

    // Название файла SharedPreferences для сессии
    private const val SESSION_PREFERENCES_NAME = "SESSION_PREFERENCES"
    /**
     * Holds the Gson JSON of the ScopeSessionModel.
     */
    private const val SESSION_SCOPE_KEY = "SESSION_SCOPE_KEY"

    // Ключ для хранения токена сессии
    private const val SESSION_TOKEN_KEY = "SESSION_TOKEN_KEY"

    // Ключ для хранения хеша сокет-комнаты сессии
    private const val SESSION_SOCKET_ROOM_HASH_KEY = "SESSION_SOCKET_ROOM_HASH_KEY"

    // Ключ для хранения хеша веб-сокета сессии
    private const val SESSION_WEB_SOCKET_HASH_KEY = "SESSION_WEB_SOCKET_HASH_KEY"

    // Ключ для хранения версии кода сессии приложения
    private const val SESSION_VERSION_APP_KEY = "SESSION_VERSION_APP"

    // Ключ для хранения флага режима проверки приложения
    private const val SESSION_REVIEW_FLAG_APP_KEY = "SESSION_REVIEW_FLAG_APP"

    // Ключ для выбранной модели дистрибьютора
    private const val SELLER_DISTRIBUTION_MODEL_KEY = "SELLER_DISTRIBUTION_MODEL_KEY"

    // Ключ для фильтра
    private const val DISTRIBUTOR_PARTNER_ORDER_FILTERS_KEY = "DISTRIBUTOR_PARTNER_ORDER_FILTERS_KEY"

    // Ключ для токена пуш-уведомлений в сессии
    private const val SESSION_PUSH_TOKEN_KEY = "SESSION_PUSH_TOKEN_KEY"

    // Ключ для хранения набора активаций, для которых уже показан отказ
    private const val PREF_KEY_SHOWN_DECLINE_ACTIVATIONS = "PREF_KEY_SHOWN_DECLINE_ACTIVATIONS"

    //region App Update Skip Preferences

    /** Возвращает время, до которого отложено обновление приложения */
    fun getAppUpdateSkip(context: Context, appVersionModel: AppVersionModel): Long {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // Each version string is its own key, so a skip saved for one version does not carry over
        // to the next. 0 means no skip was saved and is earlier than any current time.
        return sharedPreferences.getLong(appVersionModel.androidAppVersionCurrent, 0)
    }

    /** Сохраняет текущее время + 7 дней в миллисекундах */
    fun saveAppUpdateSkip(context: Context, appVersionModel: AppVersionModel) {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // DEFAULT_SKIP_UPDATE_NO_REQUIRED = 604,800,000 ms, which is seven days.
        val nextTime = System.currentTimeMillis() + AppStoreUpdateUtils.DEFAULT_SKIP_UPDATE_NO_REQUIRED
        sharedPreferences.edit().putLong(appVersionModel.androidAppVersionCurrent, nextTime).apply()
    }

    //endregion

    /**
     * Возвращает токен пуш-уведомлений.
     *
     * @param context Контекст приложения.
     */
    fun getPushTokenKey(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getString(SESSION_PUSH_TOKEN_KEY, null)
    }

    /**
     * Сохраняет токен пуш-уведомлений.
     *
     * @param context Контекст приложения.
     * @param token Токен пуша.
     */
    fun savePushTokenKey(context: Context, token: String?) {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // Passing a null token to putString removes the key, so getPushTokenKey then returns null.
        sharedPreferences.edit().putString(SESSION_PUSH_TOKEN_KEY, token).apply()
    }

    /**
     * Возвращает токен сессии.
     *
     * @param context Контекст приложения.
     * @return Токен сессии или `null`, если он ещё не сохранён.
     */
    fun getSessionToken(context: Context): String? {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getString(SESSION_TOKEN_KEY, null)
    }

    /**
     * Сохраняет данные сессии: токен, хеши веб-сокета и версию приложения.
     *
     * @param context Контекст приложения.
     * @param session Модель сессии, содержащая данные для сохранения.
     */
    fun updateDataSession(context: Context, session: SessionModel) {
        context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(SESSION_TOKEN_KEY, session.token)
            .apply()

        context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(SESSION_WEB_SOCKET_HASH_KEY, session.socket.eventHash)
            .apply()

        context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(SESSION_SOCKET_ROOM_HASH_KEY, session.socket.roomHash)
            .apply()

        // The version code is rewritten on every session update, together with the token and the
        // hashes.
        saveSessionVersionCode(context)
    }

    /**
     * Проверяет, активирован ли режим проверки приложения.
     *
     * @param context Контекст приложения.
     * @return `true`, если приложение в режиме проверки, иначе `false`.
     */
    fun isReviewApp(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(SESSION_REVIEW_FLAG_APP_KEY, false)
    }

    /**
     * Сохраняет режим проверки приложения.
     *
     * @param context Контекст приложения.
     * @param isReview Значение `Boolean`, указывающее, включён ли режим проверки.
     */
    fun saveReviewApp(context: Context, isReview: Boolean) {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        sharedPreferences.edit().putBoolean(SESSION_REVIEW_FLAG_APP_KEY, isReview).apply()
    }

    /**
     * Возвращает код версии сессии.
     *
     * @param context Контекст приложения.
     * @return Код версии сессии или пустую строку, если он ещё не сохранён.
     */
    fun getSessionVersionCode(context: Context): String {
        // An older install may hold this key as an Int, and getString on it would throw
        // ClassCastException, so the value is read untyped through getAll(). Any type other than
        // Int or String yields "" and is left as it is.
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)

        // Если SESSION_VERSION_APP отсутствует, возвращаем пустую строку
        if (!sharedPreferences.contains(SESSION_VERSION_APP_KEY)) return ""

        // Получаем все данные из SharedPreferences
        val existingData = sharedPreferences.all

        // Проверяем тип данных
        return when (val value = existingData[SESSION_VERSION_APP_KEY]) {
            is Int -> {
                // An Int 3 becomes "3" and is written back as a String, so later reads take the
                // String branch.
                val stringValue = value.toString()
                // Перезаписываем значение, чтобы гарантировать хранение строки
                sharedPreferences.edit().putString(SESSION_VERSION_APP_KEY, stringValue).apply()
                stringValue
            }
            is String -> value
            else -> ""
        }
    }

    /**
     * Сохраняет код версии сессии.
     *
     * @param context Контекст приложения.
     */
    fun saveSessionVersionCode(context: Context) {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // The saved code is always the build's version name. The context is used only to open the file.
        sharedPreferences.edit().putString(SESSION_VERSION_APP_KEY, BuildConfig.VERSION_NAME).apply()
    }

    /**
     * Возвращает хеш сокет-комнаты сессии.
     *
     * @param context Контекст приложения.
     * @return Хеш комнаты сокета или пустую строку, если он отсутствует.
     */
    fun getRoomHashKey(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // A missing hash becomes "", so callers cannot tell it apart from a stored empty hash.
        return sharedPreferences.getString(SESSION_SOCKET_ROOM_HASH_KEY, null) ?: ""
    }

    /**
     * Возвращает хеш веб-сокета сессии.
     *
     * @param context Контекст приложения.
     * @return Хеш веб-сокета или пустую строку, если он отсутствует.
     */
    fun getWebSocketHashKey(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // Same rule as getRoomHashKey: a missing value becomes "".
        return sharedPreferences.getString(SESSION_WEB_SOCKET_HASH_KEY, null) ?: ""
    }

    /**
     * Проверяет, пуста ли сессия (отсутствует токен).
     *
     * @param context Контекст приложения.
     * @return `true`, если токен отсутствует или пустой, иначе `false`.
     */
    fun isEmptySession(context: Context): Boolean {
        val sessionToken = getSessionToken(context)
        // An empty-string token counts as no session, the same as a missing one.
        return sessionToken.isNullOrEmpty()
    }

    /**
     * Сохраняет модель scope-сессии.
     *
     * @param context Контекст приложения.
     * @param session Модель scope-сессии.
     */
    fun saveScopeSession(context: Context, session: ScopeSessionModel) {
        // The outer apply is Kotlin's scope function on the preferences. Only the inner apply() on
        // the editor saves the value.
        context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE).apply {
            val json = Gson().toJson(session)
            edit().putString(SESSION_SCOPE_KEY, json).apply()
        }
    }

    /**
     * Returns null only when nothing was saved. Malformed JSON makes Gson throw instead.
     */
    fun getScopeSession(context: Context): ScopeSessionModel? {
        val json = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(SESSION_SCOPE_KEY, null)
        return if (json != null) {
            val gson = Gson()
            // Gson fills fields by reflection, so a field absent from the JSON can be null even
            // where the Kotlin type is non-null.
            gson.fromJson(json, ScopeSessionModel::class.java)
        } else {
            null
        }
    }

    /**
     * Проверяет, был ли уже показан отказ для указанной активации.
     *
     * @param context Контекст приложения.
     * @param activationId Идентификатор активации.
     * @return `true`, если сообщение было показано ранее.
     */
    fun hasShownDeclineForActivation(context: Context, activationId: Int): Boolean {
        val prefs = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val shownActivations = prefs.getStringSet(PREF_KEY_SHOWN_DECLINE_ACTIVATIONS, emptySet()) ?: emptySet()
        // Membership is checked on the string form of the id, matching how
        // markDeclineForActivationAsShown stores it.
        return shownActivations.contains(activationId.toString())
    }

    /**
     * Помечает указанную активацию как показанную для отказа.
     *
     * @param context Контекст приложения.
     * @param activationId Идентификатор активации.
     */
    fun markDeclineForActivationAsShown(context: Context, activationId: Int) {
        val prefs = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // The set returned by getStringSet must not be modified, and saving that same instance
        // back may not be persisted, so a copy is changed and saved instead.
        val shownActivations = prefs.getStringSet(PREF_KEY_SHOWN_DECLINE_ACTIVATIONS, mutableSetOf())?.toMutableSet() ?: mutableSetOf()
        // Ids are stored as strings, so 42 becomes "42". Adding an id that is already present
        // leaves the set unchanged.
        shownActivations.add(activationId.toString())
        prefs.edit().putStringSet(PREF_KEY_SHOWN_DECLINE_ACTIVATIONS, shownActivations).apply()
    }

    /**
     * Возвращает фильтры заказов партнёра-дистрибьютора.
     *
     * @param context Контекст приложения.
     */
    fun getDistributorPartnerOrderFilters(context: Context): List<FilterTypeModel> {
        val json = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(DISTRIBUTOR_PARTNER_ORDER_FILTERS_KEY, null)
        // An empty string is treated like a missing key and gives an empty list.
        return if (json.isNullOrEmpty()) {
            emptyList()
        } else {
            val gson = Gson()
            // The TypeToken keeps the List element type at runtime. With a plain List class Gson
            // would build maps instead of FilterTypeModel items.
            val type = object : TypeToken<List<FilterTypeModel>>() {}.type
            gson.fromJson(json, type)
        }
    }

    /**
     * Сохраняет фильтры заказов партнёра-дистрибьютора.
     *
     * @param context Контекст приложения.
     * @param filters Список фильтров.
     */
    fun saveDistributorPartnerOrderFilters(context: Context, filters: List<FilterTypeModel>) {
        context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE).apply {
            val json = Gson().toJson(filters)
            edit().putString(DISTRIBUTOR_PARTNER_ORDER_FILTERS_KEY, json).apply()
        }
    }

    /**
     * Возвращает модель дистрибьюции.
     *
     * @param context Контекст приложения.
     * @return Модель дистрибьюции или null, если данные отсутствуют.
     */
    fun getSellerDistributionModel(context: Context): SellerDistributionModel? {
        val json = context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(SELLER_DISTRIBUTION_MODEL_KEY, null)
        return if (json != null) {
            val gson = Gson()
            // Same rule as getScopeSession: null only when the key is absent, and bad JSON throws.
            gson.fromJson(json, SellerDistributionModel::class.java)
        } else {
            null
        }
    }

    /**
     * Сохраняет модель дистрибьюции.
     *
     * @param context Контекст приложения.
     * @param model Модель дистрибьюции.
     */
    fun saveSellerDistributionModel(context: Context, model: SellerDistributionModel) {
        context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE).apply {
            val json = Gson().toJson(model)
            edit().putString(SELLER_DISTRIBUTION_MODEL_KEY, json).apply()
        }
    }

    /**
     * Удаляет модель дистрибьюции.
     *
     * @param context Контекст приложения.
     */
    fun removeSellerDistributionModel(context: Context) {
        // After removal, getSellerDistributionModel returns null.
        context.getSharedPreferences(SESSION_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .remove(SELLER_DISTRIBUTION_MODEL_KEY)
            .apply()
    }

}
