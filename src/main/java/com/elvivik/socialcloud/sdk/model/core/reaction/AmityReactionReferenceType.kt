package com.elvivik.socialcloud.sdk.model.core.reaction

/**
 * What a reaction is put on; value is the name the server knows the type by.
 */
enum class AmityReactionReferenceType(val value: String) {
    POST("post"),
    COMMENT("comment"),
    MESSAGE("message");
}
