/*
 * Supplies replacement DataStore data after corruption by passing the CorruptionException to
 * produceNewData and returning its result as T.
 */
package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import functions.Action1

class ProduceNewDataCorruptionHandler<T>(@JvmField val produceNewData: Action1<CorruptionException, Any?>) :
    CorruptionHandler<T> {

    override suspend fun handleCorruption(ex: CorruptionException): T {
        return produceNewData(ex) as T
    }
}
