package com.elvivik.socialcloud.sdk.user

import androidx.paging.PagingData
import com.elvivik.socialcloud.sdk.model.core.user.AmityUser
import com.elvivik.socialcloud.sdk.readPages
import io.reactivex.rxjava3.core.Flowable

/**
 * The ids of all the users of a paged user list, read to its end.
 */
internal fun read(users: Flowable<PagingData<AmityUser>>): List<String> = readPages(users).second.map { it.userId }
