// Small working replacement for the chat service (a server that can't be had here), on this machine:
// tracking tokens, PubNub auth tokens, chat settings, identified customers, conversations and the
// knowledge base, with state in memory seeded from chat-service.json. Start: ChatServer.start(port).
package chatserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import stubhttp.JsonHttp

class ChatServer private constructor(private val data: Map<String, Any?>, port: Int) {
    private class Customer(val trackingId: String, var customerId: String? = null, var email: String? = null)
    private class Conversation(val id: String, val trackingId: String, var ended: Boolean = false,
                               val messages: MutableList<Map<String, Any?>> = mutableListOf())

    private class Reply(val code: Int, val body: Any? = null) : Exception()

    private val customers = mutableMapOf<String, Customer>()   // by tracking token
    private val conversations = linkedMapOf<String, Conversation>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    init {
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            if (exchange.requestHeaders.getFirst("Authorization") != "Bearer ${data["apiKey"]}") {
                throw Reply(401, mapOf("error" to "invalid api key"))
            }
            val parts = exchange.requestURI.path.trim('/').split('/').drop(2)
            val input = exchange.requestBody.readBytes().decodeToString()
            route(exchange, exchange.requestMethod, parts, if (input.isBlank()) emptyMap() else json.fromJson(input)!!)
        } catch (reply: Reply) {
            reply
        }
        JsonHttp.reply(exchange, reply.code, reply.body)
    }

    private fun route(exchange: HttpExchange, method: String, path: List<String>, body: Map<String, Any?>): Reply {
        val query = exchange.requestURI.query.orEmpty().split('&').associate { it.substringBefore('=') to it.substringAfter('=') }
        val token = exchange.requestHeaders.getFirst(TT_HEADER).orEmpty()
        fun brand() = brands[exchange.requestHeaders.getFirst("X-Dranebex-Brand")] as Map<*, *>?
            ?: throw Reply(404, mapOf("error" to "unknown brand"))
        fun customer() = customers[token] ?: throw Reply(401, mapOf("error" to "unknown tracking token"))
        fun conversation(id: String) = conversations[id]?.takeIf { it.trackingId == customer().trackingId }
            ?: throw Reply(404, mapOf("error" to "no conversation $id"))
        val route = "$method ${path.joinToString("/")}"
        return when {
            route == "GET chat/settings" -> Reply(200, brand())
            route == "POST tracking/tokens/current" -> Reply(200, refreshToken(customers.remove(token)))
            route == "POST pubnub/tokens/auth" -> pubnubAuth(customer(), brand(), body["authOrgKeysets"] == true)
            route == "POST customers/identify" -> Reply(200, identify(customer(), body["email"] as String))
            route == "GET conversations" ->
                Reply(200, conversations.values.filter { it.trackingId == customer().trackingId }.map(::conversationJson))
            route == "POST conversations" -> Reply(200, conversationJson(
                Conversation(UUID.randomUUID().toString(), customer().trackingId).also { conversations[it.id] = it }))
            method == "GET" && path.size == 2 && path[0] == "conversations" -> Reply(200, conversationJson(conversation(path[1])))
            method == "POST" && path.size == 3 && path[2] == "messages" -> {
                val conversation = conversation(path[1])
                if (conversation.ended) throw Reply(409, mapOf("error" to "conversation ended"))
                conversation.messages += mapOf("id" to UUID.randomUUID().toString(), "body" to body["body"], "direction" to "in")
                conversation.messages += mapOf("id" to UUID.randomUUID().toString(), "direction" to "out",
                    "body" to "${agent["displayName"]} got your message: ${body["body"]}")
                Reply(200, conversationJson(conversation))
            }
            method == "POST" && path.size == 3 && path[2] == "end" -> {
                conversation(path[1]).ended = true
                Reply(200, conversationJson(conversation(path[1])))
            }
            route == "GET kb/categories/root" -> Reply(200, category(kb["root"] as Map<*, *>))
            method == "GET" && path.size == 3 && path[1] == "categories" -> Reply(200, category(kbById("categories", path[2])))
            method == "GET" && path.size == 3 && path[1] == "articles" -> Reply(200, kbById("articles", path[2]))
            route == "GET kb/search" -> {
                val words = java.net.URLDecoder.decode(query["q"].orEmpty(), "UTF-8").lowercase()
                Reply(200, (kb["articles"] as List<*>).filter { article ->
                    (article as Map<*, *>).let { "${it["title"]} ${it["body"]}".lowercase().contains(words) }
                })
            }
            else -> Reply(404, mapOf("error" to "no route $route"))
        }
    }

    private fun refreshToken(old: Customer?): Map<String, Any?> {
        val customer = old ?: Customer(UUID.randomUUID().toString())
        val newToken = mint()
        customers[newToken] = customer
        return tokenJson(customer, newToken)
    }

    private fun identify(customer: Customer, email: String): Map<String, Any?> {
        val known = customers.entries.firstOrNull { it.value.email == email }?.value
        val identified = known ?: customer.apply { this.email = email; customerId = UUID.randomUUID().toString() }
        val newToken = mint()
        customers[newToken] = identified
        return tokenJson(identified, newToken)
    }

    private fun pubnubAuth(customer: Customer, settings: Map<*, *>, withOrgKeysets: Boolean): Reply {
        if (conversations.values.none { it.trackingId == customer.trackingId }) return Reply(204)
        fun keyset(set: Any?) = (set as Map<*, *>) + ("token" to mint())
        return Reply(200, mapOf(
            "ttl" to data["pubnubTtl"],
            "sharedKeyset" to keyset(settings["sharedPubNubKeySet"]),
            "orgKeysets" to if (withOrgKeysets) (settings["orgPubNubKeysets"] as List<*>).map(::keyset) else emptyList()
        ))
    }

    private fun tokenJson(customer: Customer, token: String) = mapOf(
        "id" to token.take(8), "trackingId" to customer.trackingId, "customerId" to customer.customerId,
        "token" to token, "verified" to false, "anonymous" to (customer.email == null), "email" to customer.email
    )

    private fun conversationJson(conversation: Conversation) = mapOf(
        "id" to conversation.id, "ended" to conversation.ended, "messages" to conversation.messages,
        "users" to if (conversation.messages.isEmpty()) emptyList() else listOf(agent)
    )

    private fun category(category: Map<*, *>): Map<String, Any?> = mapOf(
        "id" to category["id"], "name" to category["name"],
        "subcategories" to (category["subcategories"] as List<*>).map { category(kbById("categories", it as String)) },
        "articles" to (category["articles"] as List<*>? ?: emptyList<Any>()).map { kbById("articles", it as String) }
    )

    private fun kbById(kind: String, id: String) = (kb[kind] as List<*>).map { it as Map<*, *> }
        .firstOrNull { it["id"] == id } ?: throw Reply(404, mapOf("error" to "no $kind $id"))

    private val brands get() = data["brands"] as Map<*, *>
    private val agent get() = data["agent"] as Map<*, *>
    private val kb get() = data["kb"] as Map<*, *>

    private fun mint() = UUID.randomUUID().toString().replace("-", "")

    companion object {
        const val TT_HEADER = "X-Dranebex-Tracking-Token"
        private val json = JsonHttp.objects

        /**
         * Starts on 127.0.0.1 at the port (0 picks a free one) with the data file's content.
         */
        fun start(port: Int = 0, dataFile: File = File("stubs/chatserver/chat-service.json")) =
            ChatServer(json.fromJson(dataFile.readText())!!, port)

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8089)
            println("Chat service replacement on ${server.baseUrl}")
        }
    }
}
