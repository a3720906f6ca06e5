/*
 * Stores AmityPermissions as a JSON array of strings from its toList() and reads that array back;
 * null gives null either way.
 */
package com.syvavia.ekosdk.internal.data.converter

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EkoPermissionsTypeConverter {

    fun ekoPermissionsToString(permissions: AmityPermissions?): String? = permissions?.let { Gson().toJson(it.toList()) }

    fun stringToEkoPermissions(value: String?): AmityPermissions? =
        value?.let { AmityPermissions(Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)) }
}
