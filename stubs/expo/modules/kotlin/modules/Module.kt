// Stand-in for Expo's module API (the Expo/React Native host can't run here): the ModuleDefinition
// builder for the function shapes this app's module uses, and the calls the JavaScript bridge makes.
package expo.modules.kotlin.modules

import expo.modules.kotlin.Promise

abstract class Module {
    abstract fun definition(): ModuleDefinitionData
}

@Suppress("FunctionName")
fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder().apply(block).build()

@Suppress("FunctionName", "UNCHECKED_CAST")
class ModuleDefinitionBuilder {
    private var name = ""
    private val asyncFunctions = mutableMapOf<String, (List<Any?>) -> Unit>()
    private val functions = mutableMapOf<String, (List<Any?>) -> Any?>()

    fun Name(name: String) {
        this.name = name
    }

    fun <P0> AsyncFunction(name: String, body: (P0) -> Unit) {
        asyncFunctions[name] = { args -> body(args[0] as P0) }
    }

    fun <P0, P1> AsyncFunction(name: String, body: (P0, P1) -> Unit) {
        asyncFunctions[name] = { args -> body(args[0] as P0, args[1] as P1) }
    }

    fun <P0, P1, P2> AsyncFunction(name: String, body: (P0, P1, P2) -> Unit) {
        asyncFunctions[name] = { args -> body(args[0] as P0, args[1] as P1, args[2] as P2) }
    }

    fun Function(name: String, body: () -> Any?) {
        functions[name] = { body() }
    }

    fun build() = ModuleDefinitionData(name, asyncFunctions, functions)
}

class ModuleDefinitionData(
    val name: String,
    private val asyncFunctions: Map<String, (List<Any?>) -> Unit>,
    private val functions: Map<String, (List<Any?>) -> Any?>
) {
    /**
     * Calls an async function as the JavaScript bridge does: the arguments, then the promise that
     * the JavaScript caller awaits.
     */
    fun callAsync(function: String, vararg args: Any?): JsPromise =
        JsPromise().also { asyncFunctions.getValue(function)(args.toList() + it) }

    fun call(function: String): Any? = functions.getValue(function)(emptyList())
}

/**
 * The JavaScript side of a promise: settled once, with a value or a rejection message.
 */
class JsPromise : Promise {
    @Volatile
    var isSettled = false
        private set
    var value: Any? = null
        private set
    var rejection: String? = null
        private set

    override fun resolve(value: Any?) {
        this.value = value
        isSettled = true
    }

    override fun reject(code: String, message: String?, cause: Throwable?) {
        rejection = message ?: code
        isSettled = true
    }

    override fun toString() = if (!isSettled) "pending" else rejection?.let { "rejected: $it" } ?: "resolved: $value"
}
