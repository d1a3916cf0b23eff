package sg.com.britevex;

public final class Manifest {
    /**
     * Constant lets code name this permission without repeating the string.
     */
    public static final class permission {
        //manifest java for gcm (notification)
        public static final String C2D_MESSAGE="sg.com.britevex.permission.C2D_MESSAGE";
    }
}
