/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.veltenor;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "com.veltenor.permission.C2D_MESSAGE";
    }
}
