/*
 * Holds this package's custom permission name for cloud-to-device messages.
 */
package my.com.brarono;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="my.com.brarono.permission.C2D_MESSAGE";
    }
}
