package ru.obmetra.idabonent.data.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.asFlow
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import ru.obmetra.idabonent.R
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * WorkManager worker для получения приблизительной геолокации абонента
 * в фоновом режиме.
 *
 * @param context Контекст приложения.
 * @param parameters Параметры воркера.
 */
class AbonentApproximatelyLocationWorker(
    context: Context, parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    /** Сервис определения местоположения */
    private val locationService = AbonentLocationService(context)

    /** Получение приблизительной геолокации абонента */
    override suspend fun doWork(): Result {

        // Определение координат
        val location = fetchLocation()

        // Координаты передаются в выходных данных воркера
        val data = Data.Builder()
            .putDouble(KEY_LATITUDE, location.latitude)
            .putDouble(KEY_LONGITUDE, location.longitude)
            .build()
        // Reached only after the requestCurrentLocation callback resumes the coroutine. Resuming
        // the same continuation a second time would throw IllegalStateException.
        return Result.success(data)
    }

    /** Получить местоположение абонента */
    private suspend fun fetchLocation(): Location = suspendCoroutine { continuation ->
        locationService.requestCurrentLocation { location ->
            continuation.resume(location)
        }
    }

    /**
     * Уведомление, с которым ускоренная работа выполняется как foreground service до Android 12
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val context = applicationContext
        val idChannel = context.idChannelName()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(idChannel, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(context, idChannel)
            .setContentTitle(context.getString(R.string.notification_fetch_location_title))
            .setSmallIcon(R.mipmap.ic_message_notification)
            .build()
        return ForegroundInfo(NOTIFICATION_ID, notification)
    }

    companion object {

        /** Ключ выходных параметров "Широта" */
        const val KEY_LATITUDE = "KEY_LATITUDE"

        /** Ключ выходных параметров "Долгота" */
        const val KEY_LONGITUDE = "KEY_LONGITUDE"

        /** Идентификатор уведомления foreground service */
        private const val NOTIFICATION_ID = 942

        /**
         * Missing keys fall back to 0.0, so output without coordinates becomes latitude 0,
         * longitude 0 instead of an error. The provider string is only a label.
         */
        private fun mappingToLocation(info: WorkInfo): Location {
            val data = info.outputData
            val latitude: Double = data.getDouble(KEY_LATITUDE, 0.0)
            val longitude: Double = data.getDouble(KEY_LONGITUDE, 0.0)
            return Location("DUMMY_LOCATION_PROVIDER").apply {
                this.latitude = latitude
                this.longitude = longitude
            }
        }

        /**
         * Зарегистрировать и запустить выполнение [AbonentApproximatelyLocationWorker].
         *
         * @param context Контекст приложения
         *
         * @return [Flow] с приблизительным местоположением абонента
         */
        fun execute(context: Context): Flow<Location> {

            // Запрос на выполнение AbonentApproximatelyLocationWorker
            val request = OneTimeWorkRequest
                .Builder(AbonentApproximatelyLocationWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()

            val workManager = WorkManager.getInstance(context)

            // Each call enqueues a new one-time request, so two calls run two workers. The
            // returned flow emits only on SUCCEEDED. Failed or cancelled work emits nothing, and
            // the flow does not complete on its own.
            workManager.enqueue(request)

            // Успешно завершённые выполнения, преобразованные в местоположение
            return workManager.getWorkInfoByIdLiveData(request.id).asFlow()
                .filter { it.state == WorkInfo.State.SUCCEEDED }
                .map { mappingToLocation(it) }
        }
    }
}
