/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package my.com.dradanor;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "my.com.dradanor.permission.C2D_MESSAGE";
    }
}
