// Stand-in for React Native's ReactInstanceManager, the host's type: React Native can't run here, and
// the app's code only names this type (ReactNativeFlipper.initializeFlipper).
package com.facebook.react;

public class ReactInstanceManager {
}
