/*
 * Creates Fuel requests through the shared FuelManager instance and offers a debug print that is
 * off by default.
 */
package app.network

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Parameters
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.RequestFactory

/**
 * リクエストの生成を FuelManager のインスタンスへ委譲するオブジェクト。
 */
object FuelProxy : RequestFactory.Convenience by FuelManager.instance {

	private val manager = FuelManager.instance
	// true のときだけ debugLog が出力する
	private var debugEnabled = false

	/**
	 * get and post call manager explicitly, while the other Convenience members reach
	 * FuelManager.instance through delegation.
	 */
	override fun get(path: String, parameters: Parameters?): Request = manager.get(path, parameters)

	override fun post(path: String, parameters: Parameters?): Request = manager.post(path, parameters)

	/**
	 * The lambda runs only when debugEnabled is true, so building the message costs nothing
	 * otherwise.
	 */
	fun debugLog(value: () -> Any?) { if (debugEnabled) { println(value()) } }
}
