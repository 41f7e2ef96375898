/*
 * Gets a one-off device location through the fused location provider and hands it to a callback.
 * requestCurrentLocation tries the cached last location first, then falls back to
 * requestNewLocation for a fresh low-power fix. When location is turned off, no fix exists, or the
 * request fails or is cancelled, the callback gets the shared placeholder location instead.
 */
package ru.obmetra.idabonent.data.service

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import ru.obmetra.idabonent.domain.manager.LocationManager

@SuppressLint("MissingPermission")
class AbonentLocationService(
    val context: Context,
    val lable: String = "LocationService1",
) {
    companion object {
        /**
         * Provider name of the placeholder location, which carries no real fix.
         */
        const val DUMMY_LOCATION_PROVIDER = "DUMMY_LOCATION_PROVIDER"
    }

    fun requestCurrentLocation(updateAction: (Location) -> Unit) {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

        // A null cached location or a failed lookup falls through to a fresh request.
        if (LocationManager.isLocationEnabled(context)) {
            fusedLocationProviderClient
                .lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) {
                        updateAction(location)
                    } else {
                        requestNewLocation(fusedLocationProviderClient, updateAction)
                    }
                }.addOnFailureListener {
                    requestNewLocation(fusedLocationProviderClient, updateAction)
                }
        } else {
            updateAction(emptyLocation)
        }
    }

    /**
     * The placeholder is built once per instance, on first use, so its time stays at that first
     * timestamp for every later caller.
     */
    private val emptyLocation: Location by lazy {
        Location(DUMMY_LOCATION_PROVIDER).apply {
            latitude = 0.0
            longitude = 0.0
            accuracy = -1f
            time = System.currentTimeMillis()
        }
    }

    @SuppressLint("MissingPermission")
    fun requestNewLocation(
        client: FusedLocationProviderClient,
        function: (Location) -> Unit,
    ) {
        // A null result, a failure or a cancellation each pass the placeholder.
        client.getCurrentLocation(
            Priority.PRIORITY_LOW_POWER,
            CancellationTokenImpl(),
        ).addOnSuccessListener { location ->
            function(location ?: emptyLocation)
        }.addOnFailureListener {
            function(emptyLocation)
        }.addOnCanceledListener {
            function(emptyLocation)
        }
    }

    /**
     * Never reports cancellation and ignores the listener it is given.
     */
    class CancellationTokenImpl : CancellationToken() {
        override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken =
            CancellationTokenSource().token

        override fun isCancellationRequested(): Boolean = false
    }
}
