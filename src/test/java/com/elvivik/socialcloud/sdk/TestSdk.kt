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
        // An MQTT client of an earlier test may still hold a login in its 500 ms connect debounce;
        // connecting after this test's login would make this test's connect stale.
        Thread.sleep(600)
        val server = StandInServer().start()
        server.apiKeys.add(API_KEY)
        AmityCoreClient.setup(ApplicationProvider.getApplicationContext(), API_KEY, server.baseUrl, "localhost")
        return server
    }
}
