package com.elvivik.socialcloud.sdk

import androidx.test.core.app.ApplicationProvider
import com.elvivik.socialcloud.sdk.api.core.AmityCoreClient
import com.elvivik.socialcloud.stub.server.StandInServer

/**
 * Starts a stand-in server on a free loopback port and sets the SDK up against it.
 */
object TestSdk {
    const val API_KEY = "test-api-key"

    fun start(): StandInServer {
        val server = StandInServer().start()
        server.apiKeys.add(API_KEY)
        AmityCoreClient.setup(ApplicationProvider.getApplicationContext(), API_KEY, server.baseUrl, "localhost")
        return server
    }
}
