package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.syvavia.ekosdk.internal.data.model.EkoAccount;

import io.reactivex.rxjava3.core.Single;

@Dao
public abstract class EkoAccountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(EkoAccount account);

    @Query("SELECT * from account where userId = :userId LIMIT 1")
    public abstract EkoAccount getByIdNow(String userId);

    @Query("SELECT * from account where isActive = 1 LIMIT 1")
    public abstract EkoAccount getCurrentAccountNow();

    /**
     * Fails with EmptyResultSetException when no account is active.
     */
    @Query("SELECT * from account where isActive = 1 LIMIT 1")
    public abstract Single<EkoAccount> getCurrentAccountSingle();

    @Query("UPDATE account set isActive = 0")
    public abstract void deactivateAll();
}
