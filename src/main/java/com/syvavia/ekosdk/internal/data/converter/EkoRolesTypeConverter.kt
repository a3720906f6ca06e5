/*
 * Stores AmityRoles as a JSON array of strings, using a new Gson for each call; null stays null in
 * both directions.
 */
package com.syvavia.ekosdk.internal.data.converter

import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EkoRolesTypeConverter {

    fun ekoRolesToString(roles: AmityRoles?): String? = roles?.let { Gson().toJson(it.toList()) }

    fun stringToEkoRoles(value: String?): AmityRoles? =
        value?.let { AmityRoles(Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)) }
}
