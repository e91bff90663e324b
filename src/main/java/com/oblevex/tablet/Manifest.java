/*
 * Declares the C2D_MESSAGE permission name as a constant for code references.
 */
package com.oblevex.tablet;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.oblevex.tablet.permission.C2D_MESSAGE";
    }
}
