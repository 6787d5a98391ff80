/*
 * Holds the fully qualified name of the app's C2D_MESSAGE permission as a string.
 */
package ro.galvevio.android.imemo;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "ro.galvevio.android.imemo.permission.C2D_MESSAGE";
    }
}
