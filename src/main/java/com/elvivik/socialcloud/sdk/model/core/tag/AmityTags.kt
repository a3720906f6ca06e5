package com.elvivik.socialcloud.sdk.model.core.tag

/**
 * Tags of a channel or message: a plain list of strings, so Gson reads and writes it as a JSON
 * array. The empty constructor, the one Gson uses, gives no tags.
 */
class AmityTags(tags: Collection<String> = emptyList()) : ArrayList<String>(tags)
