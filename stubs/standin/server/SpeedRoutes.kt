// Part of the stand-in back end: what the speed test measures (a ping and a download).
package standin.server

import com.sun.net.httpserver.HttpServer

object SpeedRoutes {
    fun register(http: HttpServer) {
    }
}
