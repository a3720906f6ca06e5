package com.elvivik.socialcloud.sdk.model.core.file

/**
 * What the SDK knows of an uploaded file: its id.
 */
data class AmityFileProperties(
    val fileId: String
)
