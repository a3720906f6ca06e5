/*
 * Session life cycle steps; only Establish carries data, the account, and compares by value.
 */
package com.elvivik.socialcloud.sdk.core.session.model

import com.syvavia.ekosdk.internal.data.model.EkoAccount

sealed class SessionLifeCycle {
    data class Establish(val account: EkoAccount) : SessionLifeCycle()
    object Destroy : SessionLifeCycle()
    object HandleTokenExpire : SessionLifeCycle()
}
