/*
 * Fuel deserializer that returns the response body bytes without decoding.
 */
package app.network.parser

import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Response

class ByteArrayResponseParser : Deserializable<ByteArray> {
	override fun deserialize(response: Response) = response.data
}
