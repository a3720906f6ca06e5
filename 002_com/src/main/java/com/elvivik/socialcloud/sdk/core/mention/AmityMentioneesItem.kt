/*
 * Holds one mention entry: an optional type and optional mentioned user ids.
 */
package com.elvivik.socialcloud.sdk.core.mention

class AmityMentioneesItem(
        val type: String? = null,
        val userIds: List<String>? = null
) {

}
