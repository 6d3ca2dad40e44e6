// Part of the stand-in back end: the app's own endpoints (agreements, version, feedback).
package standin.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object AppRoutes {
    private val gson = Gson()

    /** The agreement pages by protocol type. */
    private val agreements = mapOf(1 to "隐私政策", 2 to "用户协议", 7 to "第三方SDK列表", 8 to "收集个人信息明示清单")

    /** Configs by key; "version_message_info" is the newest version offered. Tests may change them. */
    val configs = ConcurrentHashMap(mapOf("version_message_info" to
        """{"versionId":"1.0.0","versionBody":"首个版本","downloadUrl":"http://127.0.0.1/app.apk","mustUpdate":false}"""))

    /** Every feedback received: its JSON fields. */
    val feedback = CopyOnWriteArrayList<Map<String, String>>()

    fun register(http: HttpServer) {
        http.createContext("/api/agreement/list") { ex ->
            val host = ex.requestHeaders.getFirst("Host")
            answer(ex, 200, "ok", agreements.keys.map { mapOf("protocolType" to it, "protocolUrl" to "http://$host/agreement/$it") })
        }
        http.createContext("/agreement/") { ex ->
            val title = agreements[ex.requestURI.path.substringAfterLast('/').toIntOrNull()]
            val page = if (title == null) "<html><body>404</body></html>"
                else "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1><p>本页由本机的替身服务器提供。</p></body></html>"
            BackendServer.reply(ex, page.toByteArray(), "text/html; charset=utf-8")
        }
        http.createContext("/api/config") { ex ->
            val value = configs[body(ex).get("configKey")?.asString]
            answer(ex, 200, "ok", mapOf("status" to if (value == null) 0 else 1, "configValue" to value))
        }
        http.createContext("/api/feedback") { ex ->
            val fields = body(ex).entrySet().associate { it.key to it.value.asString }
            if (fields["content"].isNullOrBlank()) {
                answer(ex, 400, "反馈内容不能为空", null)
            } else {
                feedback.add(fields)
                answer(ex, 200, "ok", "提交成功，感谢您的反馈")
            }
        }
    }

    private fun body(ex: HttpExchange): JsonObject =
        gson.fromJson(ex.requestBody.reader(Charsets.UTF_8).readText(), JsonObject::class.java) ?: JsonObject()

    private fun answer(ex: HttpExchange, code: Int, message: String, data: Any?) =
        BackendServer.reply(ex, gson.toJson(mapOf("code" to code, "message" to message, "data" to data)).toByteArray())
}
