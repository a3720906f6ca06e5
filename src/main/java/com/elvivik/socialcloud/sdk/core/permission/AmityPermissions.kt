package com.elvivik.socialcloud.sdk.core.permission

/**
 * The permission names a user holds.
 */
class AmityPermissions(permissions: Collection<String> = emptyList()) : ArrayList<String>(permissions)
