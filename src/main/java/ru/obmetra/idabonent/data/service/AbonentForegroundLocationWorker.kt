/*
 * Runs a one-shot location lookup as foreground WorkManager work and hands the result back to the
 * caller as a Flow. The companion's execute enqueues the request and watches its WorkInfo. The
 * worker first promotes itself to the foreground with a notification, then waits for
 * AbonentLocationService's callback and returns latitude and longitude as output data.
 * mappingToLocation rebuilds a Location from that data, so the two keys are the contract between
 * worker and flow.
 */
package ru.obmetra.idabonent.data.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.lifecycle.asFlow
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.R

class AbonentForegroundLocationWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(appContext = context, params = parameters) {
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Lazy, so the channel id is read from applicationContext only when getForegroundInfo first
     * needs it.
     */
    private val idChannel by lazy {
        applicationContext.idChannelName()
    }

    val locationService = AbonentLocationService(context)

    /**
     * setForeground completes before fetchLocation starts, so the location request runs while the
     * foreground notification is shown; run only sequences the result block after it.
     */
    override suspend fun doWork() = setForeground(getForegroundInfo()).run {
        val location = fetchLocation()
        Result.success(
            workDataOf(
                KEY_LATITUDE to location.latitude,
                KEY_LONGITUDE to location.longitude
            )
        )
    }

    /**
     * Bridges the callback into a suspension. A second callback invocation would make resume throw
     * IllegalStateException, and with no invocation the worker stays suspended until WorkManager
     * stops it.
     */
    private suspend fun fetchLocation() = suspendCoroutine { continuation ->
        locationService.requestCurrentLocation {
            continuation.resume(it)
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = applicationContext
        val title = context.getString(R.string.notification_fetch_location_title)
        val description = context.getString(R.string.notification_fetch_location_content)


        // Notification channels exist only from API 26; re-creating an existing channel does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            val channel = NotificationChannel(idChannel, name, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }

        val notification = NotificationCompat.Builder(context, idChannel)
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(description)
            .setSmallIcon(R.mipmap.ic_message_notification)
            .build()

        // From API 29 the foreground service must declare the location type to access location.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            )
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        const val KEY_LATITUDE = "KEY_LATITUDE"
        const val KEY_LONGITUDE = "KEY_LONGITUDE"

        private const val NOTIFICATION_ID = 941

        fun execute(context: Context): Flow<Location> {
            val request = OneTimeWorkRequestBuilder<AbonentForegroundLocationWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            val workManager = WorkManager.getInstance(context)
            workManager.enqueue(request)

            // Only SUCCEEDED states pass, so failed or cancelled work emits nothing and the flow
            // never completes on its own.
            return workManager
                .getWorkInfoByIdLiveData(request.id).asFlow()
                .filter { WorkInfo.State.SUCCEEDED == it.state }
                .map { mappingToLocation(workInfo = it) }
        }

        private fun mappingToLocation(workInfo: WorkInfo): Location {
            // A missing key falls back to 0.0.
            val latitude = workInfo.outputData.getDouble(KEY_LATITUDE, 0.0)
            val longitude = workInfo.outputData.getDouble(KEY_LONGITUDE, 0.0)

            return Location("DUMMY_LOCATION_PROVIDER").apply {
                this.latitude = latitude
                this.longitude = longitude
            }
        }
    }
}
