package app.network.http

import com.github.kittinunf.fuel.core.Method
import java.net.HttpURLConnection

/** Private fields looked up via reflection in `HttpURLConnection` classes. */
private const val METHOD = "method"
private const val DELEGATE = "delegate"

/**
 * Sets the HTTP method bound to this connection.
 *
 * `PATCH` is written into the private `method` field via reflection, also on a wrapped `delegate`
 * connection if there is one; every other method goes through `requestMethod`.
 *
 * @param method the HTTP/1.1 method to use.
 */
fun HttpURLConnection.forceMethod(method: Method) {
	when (method) {
		Method.PATCH -> {
			try {
				(javaClass.getDeclaredField(DELEGATE).apply {
					isAccessible = true
				}.get(this) as HttpURLConnection?)?.let { it.forceMethod(method) }
			} catch (ignored: NoSuchFieldException) {
			}
			setMethodFieldRecursive(this, javaClass, method)
		}
		else -> requestMethod = method.value
	}
}

private tailrec fun setMethodFieldRecursive(connection: HttpURLConnection, clazz: Class<*>, method: Method) {
	try {
		clazz.getDeclaredField(METHOD).apply { isAccessible = true }.set(connection, method.value)
	} catch (e: NoSuchFieldException) {
		// The class does not have a "method" field, recurse upper
		if (HttpURLConnection::class.java.isAssignableFrom(clazz.superclass)) {
			setMethodFieldRecursive(connection, clazz.superclass, method)
		}
	}
}
