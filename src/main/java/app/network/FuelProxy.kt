package app.network

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.n_2
import com.github.kittinunf.fuel.core.p_2

/**
 * リクエストの生成を FuelManager のインスタンスへ委譲するオブジェクト。
 */
object FuelProxy : p_2 {

	private val manager = FuelManager.instance
	// true のときだけ debugLog が出力する
	private var debugEnabled = false

	override fun a(path: String, parameters: List<*>?): n_2 = manager.a(path, parameters)

	override fun b(path: String, parameters: List<*>?): n_2 = manager.b(path, parameters)

	fun debugLog(value: () -> Any?) { if (debugEnabled) { println(value()) } }
}
