/*
 * Saves and loads the mref string through DataStoreService. Both calls use the same fixed key, so
 * loadMref reads back what saveMref last stored there.
 */
package com.moloco.sdk.internal.services.usertracker

import com.moloco.sdk.internal.services.DataStoreService

/**
 * DataStore based [MrefStore] implementation.
 */
class DataStoreMrefStore(private val dataStoreService: DataStoreService) : MrefStore {
    override suspend fun saveMref(mref: String) {
        dataStoreService.save("com.moloco.sdk.mref", mref)
    }

    override suspend fun loadMref(): String? {
        return dataStoreService.load("com.moloco.sdk.mref")
    }

}
