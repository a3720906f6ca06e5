/*
 * A bus of SessionState values, passed to SessionComponent.onSessionStateChange after each
 * publish.
 */
package com.elvivik.socialcloud.sdk.core.session.eventbus

import com.elvivik.socialcloud.sdk.core.session.model.SessionState

class SessionStateEventBus : EventBus<SessionState>()
