package ru.obmetra.idabonent.presentation.base.detector

import android.app.Application
import com.mitavik.mobile.rtr.Engine

object MitavikEngine {

    lateinit var engine: Engine

    /**
     * Загружает движок MITAVIK RTR SDK с файлом лицензии, если он ещё не загружен.
     *
     * Это должно быть потокобезопасным!
     */
    @JvmStatic
    @Synchronized
    fun initialize(applicationContext: Application) {

        // Repeat calls return early, so the license file loads at most once per process.
        if (this::engine.isInitialized) {
            return
        }

        try {
            engine = Engine.load(applicationContext, "MitavikRtrSdk.LICENSE") //Загрузка лицензии движка
        } catch (exception: Throwable) {
            exception.printStackTrace()
            // If loading fails, engine stays uninitialized, so a later initialize call retries.
            throw exception
        }

    }

    /**
     * Это должно быть потокобезопасным!
     */
    @Synchronized
    fun get(): Engine = engine

}
