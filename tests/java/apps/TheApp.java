package apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app under test in this module: its classes are found through the package that its manifest names. */
final class TheApp {

    private TheApp() {
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static String packageName() {
        return context().getPackageName();
    }

    static <T> Class<? extends T> appClass(String simpleName, Class<T> type) throws ClassNotFoundException {
        // Throws ClassCastException when the class is not a subtype of type.
        return Class.forName(packageName() + "." + simpleName).asSubclass(type);
    }

    static String webUrl() throws ReflectiveOperationException {
        // Reads a static field, so webUrl must stay public and static.
        return (String) Class.forName(packageName() + ".MainActivity").getField("webUrl").get(null);
    }

    /** Asserts that the next activity that {@code from} started is this app's {@code simpleName}. */
    static void assertOpened(Activity from, String simpleName) {
        // getNextStartedActivity consumes the entry, so each call checks the next start.
        assertEquals(packageName() + "." + simpleName, shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    static void setNetwork(boolean connected) {
        ConnectivityManager connectivityManager = context().getSystemService(ConnectivityManager.class);
        // Null active network info is what the apps read as offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }
}
