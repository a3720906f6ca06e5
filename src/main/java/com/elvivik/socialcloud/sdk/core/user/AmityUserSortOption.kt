package com.elvivik.socialcloud.sdk.core.user

/**
 * Order of a user query. The server is sent the apiKey; EkoUserDao orders its reads by the column
 * and order.
 */
enum class AmityUserSortOption(
    val apiKey: String,
    private val sortingColumn: String,
    private val sortingOrder: String
) {
    DISPLAYNAME("displayName", "displayName", "ASC"),
    FIRST_CREATED("firstCreated", "createdAt", "ASC"),
    LAST_CREATED("lastCreated", "createdAt", "DESC");

    fun getSortingColumn(): String = sortingColumn

    fun getSortingOrder(): String = sortingOrder
}
