/*
 * Declares a static initialization hook that takes a context and React instance manager and
 * performs no work.
 */
package com.obvitix;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {}
}
