/*
 * Sets up process-wide behaviour at startup: light theme, MultiDex, a default font for inflated
 * views via ViewPump, and crash reporting. Crashlytics is initialized before the global exception
 * handler is installed, so the service is ready before the handler can record a crash. The handler
 * then passes each crash on to the default handler that existed before it.
 */
package ru.obmetra.idabonent

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService

open class BaseApp : Application() {

    /**
     * Runs when the instance is constructed, earlier than onCreate.
     */
    init {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so secondary dex classes can load for all later startup code.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Inflated views get the font at app_default_font_path unless they set their own fontPath
        // attribute.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath(getString(R.string.app_default_font_path))
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                ).build()
        )

        // Инициализируем Crashlytics
        AbonentCrashlyticsService.initialize(this)
        
        // Устанавливаем глобальный обработчик исключений
        setupGlobalExceptionHandler()
    }
    
    /**
     * Настраивает глобальный обработчик исключений для всех потоков приложения
     */
    private fun setupGlobalExceptionHandler() {
        // If no previous handler exists, a crash is only logged and recorded.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("GlobalExceptionHandler", "Uncaught exception in thread: $thread", throwable)
            
            // Логируем исключение в Crashlytics
            AbonentCrashlyticsService.recordException(throwable, mapOf(
                "environment" to "production",
                "bundleId" to "example.id.abonent"
            ))
            
            // Вызываем стандартный обработчик (позволяет Android обработать краш стандартным способом)
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }
}
