package app.network.parser

import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.g_2

class ByteArrayResponseParser : g_2 {
	override fun a(response: Response) = response.b()
}
