/*
 * Holds state shared by every ApiCallback and maps failures to error string resources. Because
 * this is a singleton object, all callbacks see the same pendingRequests queue and the same token
 * refresh marker.
 */
package app.network.callback

import android.content.Context
import android.net.ConnectivityManager
import com.melvitix.ccc.R
import com.melvitix.ccc.view.Application.Companion as Application
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Call

object ApiHelper {

    val pendingRequests = mutableListOf<Pair<Call<Any>, ApiCallback<Any>>>()
    var token = ""
    /**
     * The timeout test comes first because SocketTimeoutException is also an IOException. Other
     * IOExceptions report a network error only when there is no active network.
     */
    fun toErrorCode(error: Throwable): Int {
        val timeoutError = error is SocketTimeoutException
        return if (timeoutError) {
            R.string.common_timeout
        } else if (error is IOException){
            // Check if connected to the network
            val connectivityManager = Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            val isConnected: Boolean  = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting

            return if (isConnected){
                R.string.common_normal_error
            } else{
                R.string.common_network_error
            }
        } else {
            R.string.common_normal_error
        }
    }
}
