/*
 * Holds this package's custom permission name for cloud-to-device messages.
 */
package my.com.meltatix;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="my.com.meltatix.permission.C2D_MESSAGE";
    }
}
