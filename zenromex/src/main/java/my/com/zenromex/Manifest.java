/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package my.com.zenromex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="my.com.zenromex.permission.C2D_MESSAGE";
    }
}
