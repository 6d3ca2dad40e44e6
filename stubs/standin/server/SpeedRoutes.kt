// Part of the stand-in back end: what the speed test measures (a ping and a download).
package standin.server

import com.sun.net.httpserver.HttpServer

object SpeedRoutes {
    /** Bytes one download sends: enough for several speed samples, small enough to stay quick. */
    const val DOWNLOAD_BYTES = 2 * 1024 * 1024

    fun register(http: HttpServer) {
        // the engine times this round trip
        http.createContext("/speed/ping") { BackendServer.reply(it, "pong".toByteArray(), "text/plain") }
        // DOWNLOAD_BYTES of filler, written in blocks
        http.createContext("/speed/download") { exchange ->
            exchange.responseHeaders.add("Content-Type", "application/octet-stream")
            exchange.sendResponseHeaders(200, DOWNLOAD_BYTES.toLong())
            val block = ByteArray(64 * 1024)
            exchange.responseBody.use { out ->
                repeat(DOWNLOAD_BYTES / block.size) { out.write(block) }
            }
        }
    }
}
