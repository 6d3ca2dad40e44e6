// Stand-in for the app's own back end (its server can't be had): a small JDK HTTP server on this
// machine answering what the app asks. Run alone with `main`, or from tests with start()/stop().
package standin.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class BackendServer {
    private var server: HttpServer? = null

    /** Starts on the loopback address; port 0 picks a free one. Returns the base URL. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        AppRoutes.register(http)
        SpeedRoutes.register(http)
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    companion object {
        fun reply(exchange: HttpExchange, body: ByteArray, type: String = "application/json; charset=utf-8") {
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            println(BackendServer().start(args.firstOrNull()?.toInt() ?: 18080))
        }
    }
}
