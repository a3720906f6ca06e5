package com.syvavia.ekosdk

/**
 * Base of the repositories that read and write the SDK's stored objects.
 */
abstract class EkoObjectRepository
