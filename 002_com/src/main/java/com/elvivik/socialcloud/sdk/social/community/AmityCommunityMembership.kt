/*
 * Maps membership strings from the API to enum values.
 */
package com.elvivik.socialcloud.sdk.social.community

enum class AmityCommunityMembership(val value: String) {

    MEMBER("member"),
    BANNED("banned");

    companion object {

        fun fromApiKey(value: String?): AmityCommunityMembership {
            // Null or unknown keys fall back to MEMBER, so "admin" yields MEMBER.
            return AmityCommunityMembership.values().find { it.value == value }
                    ?: AmityCommunityMembership.MEMBER
        }

    }

}
