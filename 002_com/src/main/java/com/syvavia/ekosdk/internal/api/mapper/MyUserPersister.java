package com.syvavia.ekosdk.internal.api.mapper;

import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.syvavia.ekosdk.UserEntity;
import com.syvavia.ekosdk.internal.data.model.EkoAccountCache;

class MyUserPersister {

  // Caches the display name and metadata only when the user is the signed-in user.
  static void persistMyUser(UserEntity myUser) {
    // A null entity id throws here, while a null signed-in id just skips caching.
    if (myUser.getUserId().equals(AmityCoreClient.INSTANCE.getUserId())) {
      // A null name or metadata is cached as an empty string, never null.
      String myDisplayName = (myUser.getDisplayName() == null) ? "" : myUser.getDisplayName();
      EkoAccountCache.setMyAccount(myUser.getUserId(), myDisplayName);
      String myMetadata = (myUser.getMetadata() == null) ? "" : myUser.getMetadata().toString();
      EkoAccountCache.setMyMetadata(myMetadata);
    }
  }

}
