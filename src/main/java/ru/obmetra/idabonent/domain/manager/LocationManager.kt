package ru.obmetra.idabonent.domain.manager

import android.content.Context
import androidx.core.location.LocationManagerCompat

object LocationManager {

    /**
     * Whether location is turned on in the device settings.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? android.location.LocationManager
            ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}
