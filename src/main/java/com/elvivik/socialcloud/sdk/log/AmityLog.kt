package com.elvivik.socialcloud.sdk.log

/**
 * The SDK's log: `AmityLog.tag(TAG).e(message)`. Lines go to android.util.Log; where no Android
 * runtime is there to take them (a plain JVM), they are printed to standard output instead.
 */
object AmityLog {

    @Volatile
    private var androidLog = true

    fun tag(tag: String): Logger = Logger(tag)

    class Logger internal constructor(private val tag: String) {

        fun e(message: String) {
            if (androidLog) {
                try {
                    android.util.Log.e(tag, message)
                    return
                } catch (e: LinkageError) {
                    androidLog = false
                } catch (e: RuntimeException) {
                    androidLog = false
                }
            }
            println("E/$tag: $message")
        }
    }
}
