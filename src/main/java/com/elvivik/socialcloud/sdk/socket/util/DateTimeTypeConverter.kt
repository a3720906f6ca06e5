package com.elvivik.socialcloud.sdk.socket.util

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Stores times as ISO-8601 text in UTC, so that stored times compare and sort as text.
 */
class DateTimeTypeConverter {

    fun dateTimeToString(dateTime: DateTime?): String? = dateTime?.withZone(DateTimeZone.UTC)?.toString()

    fun stringToDateTime(value: String?): DateTime? = value?.let { DateTime.parse(it) }
}
