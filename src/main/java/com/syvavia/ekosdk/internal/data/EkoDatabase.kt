/*
 * Declares the three DAOs and keeps one shared open database in a volatile field, so every thread
 * reads the latest one. init must run before get, which throws IllegalStateException until then.
 */
package com.syvavia.ekosdk.internal.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.syvavia.ekosdk.internal.data.dao.EkoAccountDao
import com.syvavia.ekosdk.internal.data.dao.EkoApiKeyDao
import com.syvavia.ekosdk.internal.data.dao.EkoStreamSessionDao

/**
 * The SDK's own tables: accounts, API keys and stream sessions. Opened once by setup.
 */
abstract class EkoDatabase : RoomDatabase() {

    abstract fun accountDao(): EkoAccountDao

    abstract fun apiKeyDao(): EkoApiKeyDao

    abstract fun streamSessionDao(): EkoStreamSessionDao

    companion object {
        @Volatile
        private var instance: EkoDatabase? = null

        fun init(context: Context) {
            // Closing the earlier instance first means a second init leaves no old connection
            // open.
            instance?.close()
            instance = Room.databaseBuilder(context, EkoDatabase::class.java, "socialcloud.db")
                .allowMainThreadQueries()
                .build()
        }

        fun get(): EkoDatabase = instance ?: throw IllegalStateException("The SDK is not set up")
    }
}
