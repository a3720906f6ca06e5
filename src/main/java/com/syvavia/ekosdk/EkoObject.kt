package com.syvavia.ekosdk

import com.google.common.base.MoreObjects
import org.joda.time.DateTime

/**
 * Base of the stored entities: an id and the times the server gave.
 */
abstract class EkoObject {

    var createdAt: DateTime? = null
    var updatedAt: DateTime? = null

    abstract fun getId(): String

    open fun internalToString(toStringHelper: MoreObjects.ToStringHelper): String {
        return toStringHelper
            .add("createdAt", createdAt)
            .add("updatedAt", updatedAt)
            .toString()
    }

    override fun toString(): String = internalToString(MoreObjects.toStringHelper(this))
}
