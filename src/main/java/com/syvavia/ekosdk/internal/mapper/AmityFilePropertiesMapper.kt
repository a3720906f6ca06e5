package com.syvavia.ekosdk.internal.mapper

import com.elvivik.socialcloud.sdk.model.core.file.AmityFileProperties
import com.syvavia.ekosdk.internal.EkoFileEntity

/**
 * Turns a stored file into the public file properties; no file, or one without an id, gives null.
 */
class AmityFilePropertiesMapper {

    fun map(entity: EkoFileEntity?): AmityFileProperties? {
        if (entity == null || entity.fileId.isBlank()) {
            return null
        }
        return AmityFileProperties(entity.fileId)
    }
}
