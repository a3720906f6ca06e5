/*
 * Checks a community id and a user id with EkoValidator before fetching that user's membership in
 * the community. The validation outcome is kept in one Either: a Left becomes an error Flowable
 * and the repository is never queried, while a Right returns the repository's membership stream.
 */
package com.syvavia.ekosdk.internal.usecase.community

import arrow.core.Either
import arrow.core.Right
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.syvavia.core.utils.validation.EkoValidator
import com.syvavia.ekosdk.internal.repository.community.CommunityMembershipRepository
import io.reactivex.Flowable

internal class GetCommunityMembershipUseCase {

    fun execute(communityId: String, userId: String): Flowable<AmityCommunityMember> {
        val validator = EkoValidator()

        val args = listOf(communityId, userId)
        // Starts as Right so the lookup goes ahead when no callback reports anything; each
        // callback overwrites it, so the last reported result wins.
        var error: Either<Throwable, Unit> = Right(Unit)
        args.forEach {
            when (it) {
                is String -> validator.handleString(it) { _error ->
                    error = _error
                }
                is Long -> validator.handleLong(
                    it
                ) { _error ->
                    error = _error
                }
                else -> validator.handleObject(it) { _error ->
                    error = _error
                }
            }
        }

        return when (val result = error) {
            is Either.Left -> Flowable.error(result.a)
            is Either.Right -> CommunityMembershipRepository().getCommunityMembership(communityId, userId)
        }
    }
}
