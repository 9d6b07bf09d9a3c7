/*
 * Registers AppLifecycleListener with Expo so it is told when the application is created and
 * stores it.
 */
package expo.modules.dranebex

import android.content.Context
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package

class ExpoDranebexPackage : Package {
  override fun createApplicationLifecycleListeners(context: Context?): List<ApplicationLifecycleListener> {
    // Each call builds a new listener.
    return listOf(AppLifecycleListener())
  }

}
