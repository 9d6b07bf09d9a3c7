/*
 * Carries the single required scanType navigation argument for the help bottom sheet: fromBundle
 * reads it from a Bundle into the arguments map, and getScanType casts it back out. A missing key
 * or a null value makes fromBundle throw IllegalArgumentException, so an instance built by
 * fromBundle holds a non-null ScanType. equals and hashCode compare only that one value.
 */
package com.dalratix.docv.capturesdk.feature.help.presentation.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType;

import java.io.Serializable;
import java.util.HashMap;

public class HelpBottomSheetArgs implements NavArgs {
  /**
   * Raw map keyed by argument name; fromBundle stores only the "scanType" key, and getScanType
   * reads it back with an unchecked cast.
   */
  public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static HelpBottomSheetArgs fromBundle(Bundle bundle) {
    HelpBottomSheetArgs __result = new HelpBottomSheetArgs();
    // Set before reading so the Bundle unmarshals a Parcelable or Serializable ScanType with this
    // class's loader.
    bundle.setClassLoader(HelpBottomSheetArgs.class.getClassLoader());
    if (bundle.containsKey("scanType")) {
      ScanType scanType;
      // The test is on the class, not the value, so it gives the same answer on every call; an
      // enum passes because every Java enum is Serializable.
      if (Parcelable.class.isAssignableFrom(ScanType.class) || Serializable.class.isAssignableFrom(ScanType.class)) {
        scanType = (ScanType) bundle.get("scanType");
      } else {
        throw new UnsupportedOperationException(ScanType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (scanType == null) {
        throw new IllegalArgumentException("Argument \"scanType\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("scanType", scanType);
    } else {
      throw new IllegalArgumentException("Required argument \"scanType\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public ScanType getScanType() {
    return (ScanType) arguments.get("scanType");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || HelpBottomSheetArgs.class != object.getClass()) {
      return false;
    }
    HelpBottomSheetArgs that = (HelpBottomSheetArgs) object;
    if (arguments.containsKey("scanType") != that.arguments.containsKey("scanType")) {
      return false;
    }
    if (getScanType() != null ? !getScanType().equals(that.getScanType()) : that.getScanType() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one field the result is 31 plus the hash of scanType, or 31 when it is null.
    result = 31 * result + (getScanType() != null ? getScanType().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HelpBSFragmentArgs{"
        + "scanType=" + getScanType()
        + "}";
  }
}
