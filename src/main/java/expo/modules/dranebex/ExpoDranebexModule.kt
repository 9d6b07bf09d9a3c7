/*
 * Bridges a chat and help-center SDK to JavaScript as the ExpoDranebex module. init takes the
 * application from ApplicationSingleton, builds options with the brand id, and registers the
 * device once the SDK reports success. login and logout settle their promises from the SDK's
 * results. logout deregisters push notifications before logging out. The open functions return
 * nothing to JavaScript.
 */
package expo.modules.dranebex

import com.fullstory.instrumentation.InstrumentInjector
import com.dranebex.core.models.KusPreferredView
import com.dranebex.core.models.KusResult
import com.dranebex.ui.Dranebex
import com.dranebex.ui.DranebexOptions
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import kotlinx.coroutines.runBlocking

class ExpoDranebexModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("ExpoDranebex")

    AsyncFunction("init") { apiKey: String, brandId: String, promise: Promise ->
      InstrumentInjector.log_i("dranebex", "Trying to initialize")
      val application = ApplicationSingleton.getApplicationInstance()

      // Without an application instance the SDK is never initialized, and the promise is rejected
      // at once with an empty code.
      if (application != null) {
        val options: DranebexOptions = DranebexOptions.Builder()
          .setBrandId(brandId)
          .build()
        // The promise is settled only inside this callback, once Dranebex.init reports a result.
        val callback: (KusResult<Boolean>) -> Unit = { result ->
          when (result) {
            is KusResult.Success -> {
              // registerDevice is called before the promise resolves, so JavaScript sees
              // resolution only after registration has been requested.
              Dranebex.instance.registerDevice()
              promise.resolve("Dranebex Initialized")
            }
            is KusResult.Error -> {
              promise.reject("", "Dranebex failed to initialize", result.exception)
            }
            else -> {
              // Any result that is neither Success nor Error is also treated as a failure, with an
              // empty-message Throwable as the cause.
              promise.reject("", "Dranebex failed to initialize", Throwable(""))
            }
          }
        }

        Dranebex.init(application, apiKey, options, callback)
      } else {
        InstrumentInjector.log_e("dranebex", "Cannot initialize without application instance")
        promise.reject("", "Cannot initialize without application instance", Throwable(""))
      }
    }

    AsyncFunction("login") { email: String, promise: Promise ->
      InstrumentInjector.log_i("dranebex", "Logging in")
      // The promise is settled inside the logIn callback. A successful login calls registerDevice
      // again, as init does.
      Dranebex.instance.logIn(email) { result ->
        when (result) {
          is KusResult.Success -> {
            Dranebex.instance.registerDevice()
            promise.resolve(null)
          }
          is KusResult.Error -> {
            promise.reject("hello", result.exception.localizedMessage, Throwable())
          }
          else -> {
            promise.reject("", "Unexpected response from logIn", Throwable())
          }
        }
      }
    }

    AsyncFunction("logout") { promise: Promise ->
      try {
        InstrumentInjector.log_i("dranebex", "Logging out")
        // runBlocking blocks the calling thread until the suspending deregistration finishes, so
        // logOut runs only after it. An exception from either step rejects the promise.
        runBlocking {
          Dranebex.instance.deregisterDeviceForPushNotifications()
        }
        Dranebex.instance.logOut()
        promise.resolve(null)
      } catch (e: Exception) {
        promise.reject("", e.localizedMessage, Throwable())
      }
    }

    Function("openChat") {
      InstrumentInjector.log_i("dranebex", "Opening chat widget")
      // Returns right away; whether the view actually opens is not reported back to JavaScript.
      Dranebex.instance.open(KusPreferredView.CHAT_HISTORY)
    }

    Function("openNewChat") {
      InstrumentInjector.log_i("dranebex", "Opening chat widget to new chat")
      Dranebex.instance.startNewConversation()
    }

    Function("openHelpCenter") {
      InstrumentInjector.log_i("dranebex", "Opening help center")
      Dranebex.instance.open(KusPreferredView.KNOWLEDGE_BASE_HOME)
    }

    Function("closeChat") {
      // Only writes a log line and leaves any open chat view as it is.
      InstrumentInjector.log_i("dranebex", "Android does not have window closing functionality?!?! This does nothing")
    }
  }
}
