// Stand-in for Expo's Promise (the Expo/React Native host can't run here): what the JavaScript caller awaits.
package expo.modules.kotlin

interface Promise {
    fun resolve(value: Any?)
    fun reject(code: String, message: String?, cause: Throwable?)
}
