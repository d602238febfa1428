package app.network.parser

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.g_2
import java.nio.charset.Charset

class CharsetResponseParser(private val charset: Charset) : g_2 {
	override fun a(response: Response) = String(response.b(), charset)
}
