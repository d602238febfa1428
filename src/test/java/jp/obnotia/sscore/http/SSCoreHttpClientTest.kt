/*
 * Robolectric tests for the HTTP client against a JDK HttpServer on the loopback address. A 200
 * JSON response comes back as an HttpResponse value, and a 404 comes back as an
 * SSCoreHttpException error. A new server starts before each test and stops after it.
 */
package jp.obnotia.sscore.http

import android.app.Application
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import result.Result
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SSCoreHttpClientTest {

    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the OS pick a free port, which is read back through server.address.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/config") { exchange ->
            val body = """{"ok": true}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/missing") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0)
    }

    private fun get(path: String): Result<*, *> {
        val request = SSCoreHttpRequest.Builder("http://127.0.0.1:${server.address.port}$path").build()
        // Waits at most 10 s for the asynchronous request.
        return HttpClientFactory.createClient().request(request).get(10, TimeUnit.SECONDS) as Result<*, *>
    }

    @Test
    fun returnsStatusAndBodyOfSuccessfulResponse() {
        val response = get("/config").value as HttpResponse

        assertEquals(200, response.statusCode)
        assertEquals(true, (response.parseJson().get() as JSONObject).getBoolean("ok"))
    }

    @Test
    fun failsWithErrorStatusCode() {
        val error = get("/missing").error as SSCoreHttpException

        assertEquals(SSCoreHttpException.Code.ERROR_STATUS_CODE, error.code)
    }
}
