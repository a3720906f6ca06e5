package com.elvivik.socialcloud.sdk.model.core.file

/**
 * An image file, such as a user's or a channel's avatar.
 */
data class AmityImage(private val fileProperties: AmityFileProperties) {

    fun getFileId(): String = fileProperties.fileId
}
