/*
 * Writes each value with Java serialization to an app-private file named by the id, and load reads
 * it back the same way.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import android.content.Context
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import jp.co.renmeto.quiz_kit.QuizApplication

class InternalStorageGatewayImpl : InternalStorageGateway {
    private val context: Context = QuizApplication.shared.applicationContext

    @Throws(IOException::class)
    override fun <T : Serializable> save(value: T, id: String) {
        // MODE_PRIVATE replaces any earlier file with the same id instead of appending to it.
        val stream = context.openFileOutput(id, Context.MODE_PRIVATE)
        val objectStream = ObjectOutputStream(stream)
        objectStream.writeObject(value)
        objectStream.close()
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class, ClassNotFoundException::class)
    override fun <T : Serializable> load(id: String): T? =
        context.openFileInput(id).use { stream ->
            val value = ObjectInputStream(stream).use {
                it.readObject()
            }
            // The cast to T is unchecked, so a type mismatch shows up only where the caller uses
            // the result.
            if (value is Serializable) value as T else null
        }

    companion object {
        private val sharedDelegate = lazy { InternalStorageGatewayImpl() }
        val shared: InternalStorageGateway get() = sharedDelegate.value
    }
}
