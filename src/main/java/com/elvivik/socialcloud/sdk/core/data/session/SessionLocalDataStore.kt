package com.elvivik.socialcloud.sdk.core.data.session

import android.content.Context
import com.elvivik.socialcloud.sdk.core.CoreClient
import com.elvivik.socialcloud.sdk.model.core.user.AmityUserType
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.model.EkoAccount
import io.reactivex.rxjava3.core.Single
import java.util.UUID

/**
 * The session as this device stores it: the accounts in EkoDatabase, the active one being the
 * current session, and the device ids kept in the app's preferences.
 */
internal class SessionLocalDataStore {

    private val accountDao get() = EkoDatabase.get().accountDao()

    fun getCurrentAccount(): EkoAccount? = accountDao.getCurrentAccountNow()

    /**
     * Empty when no account is active.
     */
    fun getActiveUserId(): String = getCurrentAccount()?.userId ?: ""

    fun getActiveUserType(): AmityUserType = AmityUserType.enumOf(getCurrentAccount()?.userType)

    fun getDeviceId(): String = getOrCreateId(DEVICE_ID)

    fun getVisitorDeviceId(): String = getOrCreateId(VISITOR_DEVICE_ID)

    /**
     * Fails when setup stored no API key.
     */
    fun getApiKey(): Single<String> =
        EkoDatabase.get().apiKeyDao().getCurrentApiKey().map { it.apiKey }.toSingle()

    /**
     * Makes the user's account the only active one, keeping its stored token unless a new one is
     * given.
     */
    fun activateAccount(userId: String, accessToken: String? = null): EkoAccount {
        val account = accountDao.getByIdNow(userId) ?: EkoAccount().apply {
            this.userId = userId
            this.deviceId = this@SessionLocalDataStore.getDeviceId()
        }
        if (accessToken != null) account.accessToken = accessToken
        account.userType = AmityUserType.SIGNED_IN.apiKey
        return activate(account)
    }

    /**
     * A visitor's account is keyed by the visitor device id until the server names its user.
     */
    fun activateVisitorAccount(): EkoAccount {
        val deviceId = getVisitorDeviceId()
        val account = accountDao.getByIdNow(deviceId) ?: EkoAccount().apply {
            this.userId = deviceId
            this.deviceId = deviceId
        }
        account.userType = AmityUserType.VISITOR.apiKey
        return activate(account)
    }

    fun logoutAccount(userId: String) {
        accountDao.getByIdNow(userId)?.let {
            it.isActive = false
            it.accessToken = null
            accountDao.insert(it)
        }
    }

    fun saveAccount(account: EkoAccount) {
        accountDao.insert(account)
    }

    private fun activate(account: EkoAccount): EkoAccount {
        EkoDatabase.get().runInTransaction {
            accountDao.deactivateAll()
            account.isActive = true
            accountDao.insert(account)
        }
        return account
    }

    private fun getOrCreateId(key: String): String {
        val preferences = CoreClient.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        return preferences.getString(key, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(key, it).apply()
        }
    }

    companion object {
        private const val PREFERENCES = "socialcloud.session"
        private const val DEVICE_ID = "deviceId"
        private const val VISITOR_DEVICE_ID = "visitorDeviceId"
    }
}
