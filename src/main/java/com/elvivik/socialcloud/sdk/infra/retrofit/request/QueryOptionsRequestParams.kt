package com.elvivik.socialcloud.sdk.infra.retrofit.request

/**
 * Paging of a query: limit is the page size (null: the server's), token the page to fetch (null:
 * the first), as given by the previous page's paging.next.
 */
data class QueryOptionsRequestParams(
    val limit: Int? = null,
    val token: String? = null
)
