/*
 * Reports the device's current network: an IP address delivered through callbacks, and a display
 * label for the connection type. getIpAddress queues each caller's callback under a lock on this
 * object and keeps at most one platform network callback registered at a time. When a Wi-Fi,
 * cellular or Ethernet network becomes available, that callback unregisters itself, drains the
 * queue and passes the chosen address to every drained callback. getType synchronously reads the
 * active network's type and subtype and maps them to a TypeConnectivity label; it shares no state
 * with getIpAddress.
 */
package ru.obmetra.idabonent.domain.manager

import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import java.net.Inet4Address

object ConnectivityManager {

    /**
     * Callbacks waiting for the next address, guarded by this object's monitor; getIpAddress fills
     * the list and onAvailable empties it.
     */
    private val pendingIpActions = mutableListOf<(String) -> Unit>()
    /**
     * True while a network callback is registered, so concurrent callers only join the queue
     * instead of registering a second callback.
     */
    private var ipCallbackRegistered = false

    /**
     * Only name is read, by getType; each subclass just supplies a default label.
     */
    sealed class TypeConnectivity(
        open var name: String
    ) {
        data class TypeWifi(override var name: String = "Wi-fi") : TypeConnectivity(name)
        data class TypeGSM(override var name: String = "GSM") : TypeConnectivity(name)
        data class Type2G(override var name: String = "2G") : TypeConnectivity(name)
        data class TypeEDGE(override var name: String = "EDGE") : TypeConnectivity(name)
        data class TypeGPRS(override var name: String = "GPRS") : TypeConnectivity(name)
        data class Type3G(override var name: String = "3G") : TypeConnectivity(name)
        data class TypeH(override var name: String = "H (3G+)") : TypeConnectivity(name)
        data class TypeHExtended(override var name: String = "H+ (3G++)") : TypeConnectivity(name)
        data class Type4GExtended(override var name: String = "4G+") : TypeConnectivity(name)
        data class Type4G(override var name: String = "4G") : TypeConnectivity(name)
        data class TypeUnknown(override var name: String = "Unknown network") : TypeConnectivity(name)
    }

    @Suppress("DEPRECATION")
    fun getIpAddress(context: Context, resultAction: (String) -> Unit) {
        val cm = context.applicationContext.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // The enqueue and the flag check happen under one lock, so a caller arriving during a
        // pending registration is served by that registration's result.
        synchronized(this) {
            pendingIpActions.add(resultAction)
            if (ipCallbackRegistered) return
            ipCallbackRegistered = true
        }
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()
        // A request with several transport types matches a network that has any one of them.
        cm.registerNetworkCallback(request, object : android.net.ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: android.net.Network) {
                // Unregistering on the first onAvailable makes the callback fire once per
                // registration.
                cm.unregisterNetworkCallback(this)
                // The lock is on the outer object, not this callback, so it is the same monitor
                // used in getIpAddress. Clearing the flag together with the copy means later
                // callers start a fresh registration.
                val actions = synchronized(this@ConnectivityManager) {
                    ipCallbackRegistered = false
                    pendingIpActions.toList().also { pendingIpActions.clear() }
                }
                // On these early returns the drained callbacks are never invoked.
                val linkProps = cm.getLinkProperties(network) ?: return
                val addresses = linkProps.linkAddresses ?: return
                if (addresses.isEmpty()) return
                // Prefer the first IPv4 address, otherwise fall back to the first address
                val ipv4Address = addresses
                    .map { it.address }
                    .firstOrNull { it is Inet4Address }
                    ?.hostAddress
                val ipAddress = if (ipv4Address.isNullOrEmpty()) addresses[0].address.hostAddress else ipv4Address
                // orEmpty passes an empty string when hostAddress is null.
                actions.forEach { it(ipAddress.orEmpty()) }
            }
        })
    }
    fun getType(context: Context): String {
        val connectivityService = context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityService.activeNetworkInfo
        // A null active network or any type other than Wi-Fi or mobile gives "Unknown network".
        val type = when (activeNetworkInfo?.type) {
            android.net.ConnectivityManager.TYPE_WIFI -> TypeConnectivity.TypeWifi()
            android.net.ConnectivityManager.TYPE_MOBILE -> {
                // Any subtype code not listed here, such as 19 or above, falls through to "4G+".
                when (activeNetworkInfo?.subtype) {
                    0 -> TypeConnectivity.TypeUnknown()
                    1 -> TypeConnectivity.TypeGPRS()
                    2 -> TypeConnectivity.TypeEDGE()
                    3 -> TypeConnectivity.Type3G()
                    4 -> TypeConnectivity.Type2G()
                    5 -> TypeConnectivity.Type3G()
                    6 -> TypeConnectivity.Type3G()  // 'EVDO_A:'
                    7 -> TypeConnectivity.Type2G() // '1xRTT:'
                    8 -> TypeConnectivity.TypeH() // 'HSDPA:'
                    9 -> TypeConnectivity.TypeH() // 'HSUPA:'
                    10 -> TypeConnectivity.TypeH() // 'HSPA:'
                    11 -> TypeConnectivity.Type2G() // 'iDEN:'
                    12 -> TypeConnectivity.Type3G() // 'EVDO_B:'
                    13 -> TypeConnectivity.Type4G() // 'LTE:'
                    14 -> TypeConnectivity.TypeHExtended() // 'eHRPD:'
                    15 -> TypeConnectivity.TypeHExtended() // 'HSPA+:'
                    16 -> TypeConnectivity.TypeGSM() // 'GSM:'
                    17 -> TypeConnectivity.TypeHExtended() // 'TD_SCDMA'
                    18 -> TypeConnectivity.Type4G() // 'IWLAN'
                    else -> TypeConnectivity.Type4GExtended()
                }
            }
            else -> TypeConnectivity.TypeUnknown()
        }
        return type.name
    }
}
