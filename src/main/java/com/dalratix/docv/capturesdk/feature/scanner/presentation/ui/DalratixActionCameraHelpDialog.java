/*
 * Describes the navigation action to the camera help dialog, carrying one required ScanType
 * argument. The constructor rejects null and stores the value in the arguments map; getArguments
 * turns that map into a Bundle for the destination, and getActionId names the action by its
 * generated resource id. Equality covers only the argument, while hashCode and toString also fold
 * in the action id.
 */
package com.dalratix.docv.capturesdk.feature.scanner.presentation.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.dalratix.docv.capturesdk.R;
import com.dalratix.docv.capturesdk.core.pipeline.model.ScanType;

import java.io.Serializable;
import java.util.HashMap;

public class DalratixActionCameraHelpDialog implements NavDirections {
  public final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  public DalratixActionCameraHelpDialog(ScanType scanType) {
    // Rejecting null here means a value set through this constructor is never null when
    // getArguments reads it.
    if (scanType == null) {
      throw new IllegalArgumentException("Argument \"scanType\" is marked as non-null but was passed a null value.");
    }
    this.arguments.put("scanType", scanType);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    // Without the key the Bundle comes back empty rather than failing.
    if (arguments.containsKey("scanType")) {
      ScanType scanType = (ScanType) arguments.get("scanType");
      // Parcelable is tried first, and a null value also takes this branch because casting null is
      // allowed; a ScanType that is Serializable but not Parcelable goes to putSerializable
      // instead.
      if (Parcelable.class.isAssignableFrom(ScanType.class) || scanType == null) {
        __result.putParcelable("scanType", Parcelable.class.cast(scanType));
      } else if (Serializable.class.isAssignableFrom(ScanType.class)) {
        __result.putSerializable("scanType", Serializable.class.cast(scanType));
      } else {
        throw new UnsupportedOperationException(ScanType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.dalratix_action_camera_help_dialog;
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
    if (object == null || DalratixActionCameraHelpDialog.class != object.getClass()) {
      return false;
    }
    DalratixActionCameraHelpDialog that = (DalratixActionCameraHelpDialog) object;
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
    result = 31 * result + (getScanType() != null ? getScanType().hashCode() : 0);
    // Example: with scanType hash h and action id a, the result is 31 * (31 + h) + a.
    result = 31 * result + R.id.dalratix_action_camera_help_dialog;
    return result;
  }

  @Override
  public String toString() {
    return "DalratixActionCameraHelpDialog(actionId=" + R.id.dalratix_action_camera_help_dialog + "){"
        + "scanType=" + getScanType()
        + "}";
  }
}
