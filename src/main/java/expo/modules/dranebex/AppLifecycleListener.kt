/*
 * Records the Application handed over at startup in ApplicationSingleton for later lookup.
 */
package expo.modules.dranebex

import android.app.Application
import expo.modules.core.interfaces.ApplicationLifecycleListener

class AppLifecycleListener : ApplicationLifecycleListener {
  override fun onCreate(application: Application?) {
    // A null application leaves any stored instance unchanged.
    if (application != null) {
      ApplicationSingleton.setApplicationInstance(application)
    }
  }
}
