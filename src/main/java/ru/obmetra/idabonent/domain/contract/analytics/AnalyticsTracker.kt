package ru.obmetra.idabonent.domain.contract.analytics

/**
 * Интерфейс для отправки событий в систему аналитики.
 */
interface AnalyticsTracker {
    /**
     * Отправляет простое событие без параметров.
     *
     * @param eventName Название события.
     */
    fun logEvent(eventName: String)

    /**
     * Отправляет событие с одним строковым параметром.
     *
     * @param eventName Название события.
     * @param param Значение параметра.
     */
    fun logEvent(eventName: String, param: String)

    /**
     * Отправляет событие с набором кастомных параметров.
     *
     * @param eventName Название события.
     * @param params Карта значений, где ключ — имя параметра, значение — данные.
     */
    fun logEvent(eventName: String, params: Map<String, Any>)

    /**
     * Устанавливает пользовательское свойство (Property).
     */
    fun setUserProperty(name: String, value: String)
}
