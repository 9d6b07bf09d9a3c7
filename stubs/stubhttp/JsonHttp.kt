// Shared by the service replacements in stubs/ (chat service, DocV service): JSON over the JDK's HTTP server.
package stubhttp

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange

object JsonHttp {
    private val moshi = Moshi.Builder().build()
    private val any = moshi.adapter(Any::class.java)
    val objects: JsonAdapter<Map<String, Any?>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    /** Answers with the status code and, unless null, the body as JSON. */
    fun reply(exchange: HttpExchange, code: Int, body: Any?) {
        val bytes = body?.let { any.toJson(it).toByteArray() }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
}
