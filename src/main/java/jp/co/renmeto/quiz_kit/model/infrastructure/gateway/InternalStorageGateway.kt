/*
 * Saves and loads Serializable values by string id, reporting I/O and missing-class failures as
 * exceptions.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import java.io.IOException
import java.io.Serializable

interface InternalStorageGateway {
    @Throws(IOException::class)
    fun <T : Serializable> save(value: T, id: String)

    @Throws(IOException::class, ClassNotFoundException::class)
    fun <T : Serializable> load(id: String): T?
}
