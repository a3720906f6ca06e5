package com.elvivik.socialcloud.sdk.model.chat.message

/**
 * The file that a message points at, named by its file id. The file must already be on the
 * server: nothing here uploads it.
 */
class AmityMessageAttachment(val fileId: String) {

    init {
        require(fileId.isNotBlank()) { "fileId must not be blank" }
    }

    override fun toString(): String = "AmityMessageAttachment(fileId=$fileId)"
}
