// Stand-in for Expo's Package interface (the Expo/React Native host can't run here).
package expo.modules.core.interfaces

import android.content.Context

interface Package {
    fun createApplicationLifecycleListeners(context: Context?): List<ApplicationLifecycleListener> = emptyList()
}
