/*
 * Keeps one process-wide Application reference that the setter overwrites and the getter returns.
 */
package expo.modules.dranebex

import android.app.Application

object ApplicationSingleton {
  var application: Application? = null

  fun setApplicationInstance(application: Application) {
    this.application = application
  }

  /**
   * Returns null until the setter has run.
   */
  fun getApplicationInstance(): Application? {
    return application
  }
}
