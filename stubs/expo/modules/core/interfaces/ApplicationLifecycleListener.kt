// Stand-in for Expo's ApplicationLifecycleListener (the Expo/React Native host can't run here).
package expo.modules.core.interfaces

import android.app.Application

interface ApplicationLifecycleListener {
    fun onCreate(application: Application?) {}
}
