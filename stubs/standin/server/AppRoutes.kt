// Part of the stand-in back end: the app's own endpoints (agreements, version, feedback).
package standin.server

import com.sun.net.httpserver.HttpServer

object AppRoutes {
    fun register(http: HttpServer) {
    }
}
