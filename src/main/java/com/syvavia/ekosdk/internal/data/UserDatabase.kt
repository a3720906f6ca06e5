/*
 * Declares four DAOs over the per-user tables and keeps one shared instance in a volatile field,
 * so every thread sees the latest one. get throws IllegalStateException until init has run; Room's
 * builder looks up the UserDatabase_Impl class from this class's name.
 */
package com.syvavia.ekosdk.internal.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.syvavia.ekosdk.internal.data.dao.ChannelReadReceiptDao
import com.syvavia.ekosdk.internal.data.dao.ChannelUnreadDao
import com.syvavia.ekosdk.internal.data.dao.EkoFollowDao
import com.syvavia.ekosdk.internal.data.dao.EkoUserDao

/**
 * The per-user tables: users and their flags, follow statuses, channel read state. Opened once by
 * setup.
 */
abstract class UserDatabase : RoomDatabase() {

    abstract fun userDao(): EkoUserDao

    abstract fun followDao(): EkoFollowDao

    abstract fun channelUnreadDao(): ChannelUnreadDao

    abstract fun channelReadReceiptDao(): ChannelReadReceiptDao

    companion object {
        @Volatile
        private var instance: UserDatabase? = null

        fun init(context: Context) {
            // Any earlier instance is closed before it is replaced, so calling init twice leaves
            // only one open connection.
            instance?.close()
            instance = Room.databaseBuilder(context, UserDatabase::class.java, "socialcloud-user.db")
                .allowMainThreadQueries()
                .build()
        }

        fun get(): UserDatabase = instance ?: throw IllegalStateException("The SDK is not set up")
    }
}
