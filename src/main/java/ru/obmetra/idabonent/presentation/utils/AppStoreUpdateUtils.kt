/*
 * Opens the app's store page and decides when to offer an update. checkAppVersionAction reads the
 * saved session. When version control is on and the saved skip time has passed, it compares the
 * server's current Android version with this build's version name. If the server version is newer,
 * it shows a dialog whose two buttons both record a skip; the update button also opens the store
 * and closes the task. showAppVersionRequiredUpdate leaves no way to stay in the app: both of its
 * buttons finish the activity stack.
 */
package ru.obmetra.idabonent.presentation.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import ru.obmetra.idabonent.BuildConfig
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.showAppUpdateDialog
import ru.obmetra.idabonent.presentation.utils.preferences.SessionPreferencesUtils

object AppStoreUpdateUtils {
    /**
     * Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in Int before the
     * conversion.
     */
    const val DEFAULT_SKIP_UPDATE_NO_REQUIRED = (7 * 24 * 60 * 60 * 1000).toLong()
    const val ERROR_CODE_UPDATE_REQUIRED = 426

    fun openAppInStore(context: Context) {
        val appPackageName = "simmotiv.id.abonent"
        val url = "https://play.google.com/store/apps/details?id=$appPackageName"
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            // Aims the intent at the Play Store app first; if that app is missing, the package is
            // cleared so any handler of the https URL, such as a browser, can open it.
            `package` = "com.android.vending"
        }

        // Проверка наличия Google Play Store на устройстве
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            intent.`package` = null
            context.startActivity(intent)
        }
    }

    fun checkAppVersionAction(context: androidx.fragment.app.FragmentActivity) {
        // With no stored session, nothing is checked or shown.
        SessionPreferencesUtils.getScopeSession(context)?.let { session ->
            if (session.partner.appVersion.appVersionControl &&
                System.currentTimeMillis() >
                SessionPreferencesUtils.getAppUpdateSkip(context, session.partner.appVersion)
            ) {
                // finishAffinity closes every activity in this task once the store has been
                // opened.
                val callbackOnUpdate: () -> Unit = {
                    openAppInStore(context)
                    SessionPreferencesUtils.saveAppUpdateSkip(context, session.partner.appVersion)
                    context.finishAffinity()
                }
                val callbackOnSkip: () -> Unit = {
                    SessionPreferencesUtils.saveAppUpdateSkip(context, session.partner.appVersion)
                }

                // Безопасное сравнение версий
                fun parseVersion(version: String): List<Int> {
                    // Non-numeric parts count as 0, so "2.5.1-beta" becomes [2, 5, 1, 0].
                    return version.split('.', '-', '_', ' ')
                        .map { it.toIntOrNull() ?: 0 } // если не число, то 0
                }

                val currentVersion = parseVersion(session.partner.appVersion.androidAppVersionCurrent)
                val sdkVersion = parseVersion(BuildConfig.VERSION_NAME)

                val maxLength = maxOf(currentVersion.size, sdkVersion.size)
                // The first position that differs decides, and a missing position counts as 0.
                // "2.5" against "2.5.0" gives 0, so no dialog. "2.6" against "2.5.9" gives 6 vs 5,
                // which is 1, so the dialog shows.
                val newerVersion = (0 until maxLength).firstNotNullOfOrNull { i ->
                    val a = currentVersion.getOrElse(i) { 0 }
                    val b = sdkVersion.getOrElse(i) { 0 }
                    if (a != b) a.compareTo(b) else null
                } ?: 0

                if (newerVersion > 0) {
                    context.showAppUpdateDialog(
                        context.getString(R.string.app_update_available),
                        context.getString(R.string.update),
                        context.getString(R.string.skip),
                        callbackOnUpdate,
                        callbackOnSkip
                    )
                }
            }
        }
    }

    fun showAppVersionRequiredUpdate(context: FragmentActivity, messageDescription: String) {
        context.showAppUpdateDialog(
            messageDescription,
            context.getString(R.string.update),
            context.getString(R.string.close),
            {
                openAppInStore(context)
                context.finishAffinity()
            }, {
                context.finishAffinity()
            })
    }
}
