/*
 * Fuel deserializer that decodes the whole response body into a String with the charset given at
 * construction.
 */
package app.network.parser

import com.github.kittinunf.fuel.core.Deserializable
import com.github.kittinunf.fuel.core.Response
import java.nio.charset.Charset

class CharsetResponseParser(private val charset: Charset) : Deserializable<String> {
	override fun deserialize(response: Response) = String(response.data, charset)
}
