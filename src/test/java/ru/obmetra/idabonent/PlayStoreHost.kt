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
 * one InstallReferrerClient binds to) is standin.referrer.StandInInstallReferrerService; without it there is no Play Store.
 */
object PlayStoreHost {
    fun install() {
        StandInInstallReferrerService.referrer() ?: return
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(StandInInstallReferrerService.PACKAGE, StandInInstallReferrerService.NAME)
        shadowOf(app.packageManager).apply {
            @Suppress("DEPRECATION")
            installPackage(PackageInfo().apply {
                packageName = component.packageName
                versionCode = StandInInstallReferrerService.VERSION_CODE
                applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
            })
            addServiceIfNotPresent(component)
            addIntentFilterForService(component, IntentFilter(StandInInstallReferrerService.ACTION))
        }
        val bind = Intent(StandInInstallReferrerService.ACTION).setComponent(component)
        val service = Robolectric.buildService(StandInInstallReferrerService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, service.onBind(bind))
    }
}
