package com.obvitix;

import android.app.Application;

import expo.modules.core.interfaces.ApplicationLifecycleListener;
import expo.modules.core.interfaces.Package;
import expo.modules.dranebex.ExpoDranebexPackage;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application {
  /**
   * The app's Expo packages, as Expo's autolinking lists them.
   */
  static final List<Package> PACKAGES = Collections.singletonList(new ExpoDranebexPackage());

  @Override
  public void onCreate() {
    super.onCreate();
    // As Expo's lifecycle dispatcher does, every package's listeners see the application created.
    for (Package expoPackage : PACKAGES) {
      for (ApplicationLifecycleListener listener : expoPackage.createApplicationLifecycleListeners(this)) {
        listener.onCreate(this);
      }
    }
  }
}
