/*
 * Stores a JsonObject as its JSON text; reading text that is not a JSON object throws.
 */
package com.syvavia.ekosdk.internal.data.converter

import com.google.gson.JsonObject
import com.google.gson.JsonParser

class JsonObjectTypeConverter {

    fun jsonObjectToString(jsonObject: JsonObject?): String? = jsonObject?.toString()

    fun stringToJsonObject(value: String?): JsonObject? = value?.let { JsonParser.parseString(it).asJsonObject }
}
