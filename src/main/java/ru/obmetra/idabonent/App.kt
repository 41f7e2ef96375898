/*
 * Application class that only forwards onCreate to its base class.
 */
package ru.obmetra.idabonent

class App : BaseApp() {
    override fun onCreate() {
        super.onCreate()
    }
}
