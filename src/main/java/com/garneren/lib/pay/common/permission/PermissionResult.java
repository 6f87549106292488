/*
 * Immutable value that pairs a permission name with whether it was granted and whether a rationale
 * should be shown; equality and hashing use all three fields, so two results match only when every
 * field agrees.
 */
package com.garneren.lib.pay.common.permission;

/**
 * Holder class for each permission request result
 */
public class PermissionResult {

  public final String name;
  public final boolean granted;
  public final boolean shouldShowRationale;

  public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
    this.name = name;
    this.granted = granted;
    this.shouldShowRationale = shouldShowRationale;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    PermissionResult permission = (PermissionResult) o;

    if (granted != permission.granted) return false;
    if (shouldShowRationale != permission.shouldShowRationale) return false;
    // name is dereferenced here and in hashCode, so a result built with a null name throws
    // NullPointerException when compared or hashed.
    return name.equals(permission.name);
  }

  @Override public int hashCode() {
    int result = name.hashCode();
    result = 31 * result + (granted ? 1 : 0);
    result = 31 * result + (shouldShowRationale ? 1 : 0);
    return result;
  }

  @Override public String toString() {
    return "Permission{" +
        "name='" + name + '\'' +
        ", granted=" + granted +
        ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
        '}';
  }
}
