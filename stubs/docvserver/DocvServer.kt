// Small working replacement for the DocV service (a server that can't be had here), on this machine:
// session configuration, consent, document uploads (multipart, files kept in memory, a uuid each) and
// status events, per verification token, with the headers checked and errors as {"code","message"}.
// The public key, flows, tokens and the capture app's texts come from docv-service.json.
package docvserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import stubhttp.JsonHttp

class DocvServer private constructor(private val data: Map<String, Any?>, port: Int) {
    /** One verification session: its consent, uploaded documents by uuid and status events. */
    class Session(val flowId: String) {
        var consent: Boolean? = null
        val documents = linkedMapOf<String, Pair<String, ByteArray>>()
        val statusEvents = mutableListOf<Map<String, Any?>>()
    }

    private class Reply(val code: Int, val body: Any?) : Exception()

    val sessions = mutableMapOf<String, Session>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun error(http: Int, code: Int, message: String) = Reply(http, mapOf("code" to code, "message" to message))

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            route(exchange, exchange.requestURI.path.trim('/').removePrefix("api/3.0/"), exchange.requestBody.readBytes())
        } catch (reply: Reply) {
            reply
        }
        JsonHttp.reply(exchange, reply.code, reply.body)
    }

    private fun route(exchange: HttpExchange, path: String, body: ByteArray): Reply {
        val token = exchange.requestHeaders.getFirst("X-Verification-Token")
        val flow = (data["verificationTokens"] as Map<*, *>)[token] as String? ?: throw error(401, 4011, "unknown verification token")
        val session = sessions.getOrPut(token!!) { Session("$flow-${UUID.randomUUID().toString().take(8)}") }
        if (path != "consent" && exchange.requestHeaders.getFirst("Authorization") != "Bearer ${data["publicKey"]}") {
            throw error(401, 4012, "invalid public key")
        }
        return when {
            path == "config" -> Reply(200, mapOf("status" to "ok", "data" to mapOf(
                "app" to data["app"], "flow" to mapOf("flowId" to session.flowId, "captures" to (data["flows"] as Map<*, *>)[flow])
            )))
            path == "consent" -> {
                session.consent = json.fromJson(body.decodeToString())!!["consent"] as Boolean
                Reply(200, mapOf("status" to "ok", "data" to if (session.consent == true) 1 else 0))
            }
            session.consent != true -> throw error(403, 4031, "consent is required")
            path == "documents/${session.flowId}" -> {
                val parts = multipart(exchange.requestHeaders.getFirst("Content-Type"), body)
                val file = parts["file"] ?: throw error(400, 4001, "no file part")
                val uuid = UUID.randomUUID().toString()
                session.documents[uuid] = Pair(parts["documentType"]?.decodeToString().orEmpty(), file)
                Reply(200, mapOf("uuid" to uuid))
            }
            path == "status" -> {
                val event = json.fromJson(body.decodeToString())!!
                val unknown = (event["uuids"] as List<*>? ?: emptyList<Any>()).filter { it !in session.documents }
                if (unknown.isNotEmpty()) throw error(400, 4002, "unknown documents $unknown")
                session.statusEvents += event
                Reply(200, null)
            }
            else -> throw error(404, 4041, "no route $path")
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private fun multipart(contentType: String, body: ByteArray): Map<String, ByteArray> {
        val boundary = ("--" + contentType.substringAfter("boundary=")).toByteArray()
        val parts = mutableMapOf<String, ByteArray>()
        var start = indexOf(body, boundary, 0)
        while (start >= 0) {
            val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            val next = indexOf(body, boundary, start + boundary.size)
            if (headersEnd < 0 || next < 0) break
            val headers = String(body, start, headersEnd - start)
            Regex("name=\"([^\"]+)\"").find(headers)?.let { parts[it.groupValues[1]] = body.copyOfRange(headersEnd + 4, next - 2) }
            start = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int =
        (from..data.size - pattern.size).firstOrNull { i -> pattern.indices.all { data[i + it] == pattern[it] } } ?: -1

    companion object {
        private val json = JsonHttp.objects

        /** Starts on 127.0.0.1 at the port (0 picks a free one) with the data file's content. */
        fun start(port: Int = 0, dataFile: File = File("stubs/docvserver/docv-service.json")) =
            DocvServer(json.fromJson(dataFile.readText())!!, port)

        @JvmStatic
        fun main(args: Array<String>) {
            println("DocV service replacement on ${start(args.firstOrNull()?.toInt() ?: 8090).baseUrl}")
        }
    }
}
