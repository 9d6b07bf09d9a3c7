// Stand-in for the push-token provider (a push service that can't be had here): a token computed
// from the app's package and the device's id, stable for one install as a real push token is.
package pushtoken

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

object PushTokenProvider {
    fun getToken(context: Context): String {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        val digest = MessageDigest.getInstance("SHA-256").digest("${context.packageName}:$deviceId".toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
