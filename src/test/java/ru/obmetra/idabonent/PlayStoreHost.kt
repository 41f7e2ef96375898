package ru.obmetra.idabonent

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.referrer.StandInInstallReferrerService

/**
 * Device setup: with the setting standin.install.referrer the host has Google Play, whose install-referrer service (the
 * one InstallReferrerClient binds to) is standin.referrer.StandInInstallReferrerService, and Google Play services;
 * without it there is neither.
 */
object PlayStoreHost {
    fun install() {
        StandInInstallReferrerService.referrer() ?: return
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(StandInInstallReferrerService.PACKAGE, StandInInstallReferrerService.NAME)
        shadowOf(app.packageManager).apply {
            // a device with the Play Store has Google Play services too (here they can't be verified, as without the setting)
            for (name in listOf(component.packageName, "com.google.android.gms")) @Suppress("DEPRECATION") installPackage(PackageInfo().apply {
                packageName = name
                versionCode = StandInInstallReferrerService.VERSION_CODE
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
            addServiceIfNotPresent(component)
            addIntentFilterForService(component, IntentFilter(StandInInstallReferrerService.ACTION))
        }
        val bind = Intent(StandInInstallReferrerService.ACTION).setComponent(component)
        val service = Robolectric.buildService(StandInInstallReferrerService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
    }
}
