package com.elvivik.socialcloud.sdk.core.permission

/**
 * The role names a user holds.
 */
class AmityRoles(roles: Collection<String> = emptyList()) : ArrayList<String>(roles)
