/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package my.com.valrodor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="my.com.valrodor.permission.C2D_MESSAGE";
    }
}
