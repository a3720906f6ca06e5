package com.syvavia.ekosdk

import android.content.Context
import android.net.ConnectivityManager
import com.elvivik.socialcloud.sdk.core.CoreClient

/**
 * Network checks against the app context that setup gave.
 */
object AmityNetworkUtils {

    /**
     * True when the active network is connected; false when there is none.
     */
    fun isNetworkAvailable(): Boolean {
        val manager = CoreClient.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
