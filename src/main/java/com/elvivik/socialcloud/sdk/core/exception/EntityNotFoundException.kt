/*
 * A single shared exception object whose message is always "Entity not found".
 */
package com.elvivik.socialcloud.sdk.core.exception

object EntityNotFoundException : Exception("Entity not found")
