/*
 * Emits one Location for server requests. It first checks for fine or coarse location permission.
 * Without either, it emits a placeholder at latitude 0.0, longitude 0.0 and stops. Otherwise it
 * suspends until AbonentLocationService delivers the current location through a callback, then
 * emits that location, or the placeholder when the result is null.
 */
package ru.obmetra.idabonent.data.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location

import androidx.core.content.ContextCompat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Получение местоположения для запросов на сервер.
 * Без разрешений на геолокацию или при отсутствии данных отдаёт заглушку с нулевыми координатами.
 */
class LocationProviderWrapper {

    companion object {
        /**
         * Provider name given to the placeholder, so a caller can tell it apart from a real fix by
         * comparing provider.
         */
        const val DUMMY_LOCATION_PROVIDER = "DUMMY_LOCATION_PROVIDER"

        private fun dummyLocation() = Location(
            DUMMY_LOCATION_PROVIDER
        ).apply {
            latitude = 0.0
            longitude = 0.0
        }

        /**
         * Cold flow, so the permission check and location request run again on each collection.
         */
        fun execute(context: Context): Flow<Location> = flow {
            val hasPermission =
                (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)

            if (!hasPermission) {
                emit(dummyLocation())
                return@flow
            }

            // Turns the callback into a suspension: collection waits here until the callback
            // resumes with a location or null.
            val location = suspendCoroutine<Location?> { continuation ->
                val locationService = AbonentLocationService(context)
                locationService.requestCurrentLocation { location ->
                    continuation.resume(location)
                }
            }

            if (location != null) {
                emit(location)
            } else {
                emit(dummyLocation())
            }
        }
    }
}
