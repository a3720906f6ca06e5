package com.elvivik.socialcloud.sdk.model.core.file

/**
 * What the SDK knows of an uploaded file: its id, and its URL and type when the server gave them.
 */
data class AmityFileProperties(
    val fileId: String,
    val fileUrl: String? = null,
    val type: String? = null
)
