/*
 * Holds one permission name constant scoped to this application's package.
 */
package com.oblevex.tablet.eqt;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.oblevex.tablet.eqt.permission.C2D_MESSAGE";
  }
}
