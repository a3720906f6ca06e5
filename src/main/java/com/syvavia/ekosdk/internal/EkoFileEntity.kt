package com.syvavia.ekosdk.internal

import com.google.common.base.MoreObjects
import com.syvavia.ekosdk.EkoObject

/**
 * A file that the server holds, as the SDK keeps it beside the object that names it.
 */
class EkoFileEntity(
    var fileId: String
) : EkoObject() {

    override fun getId(): String = fileId

    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper): String {
        toStringHelper
            .add("fileId", fileId)
        return super.internalToString(toStringHelper)
    }
}
