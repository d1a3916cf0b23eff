// Stand-in for the old Android support library's AppCompatActivity, which no registry reached here
// serves: the apps call only what the framework's Activity already has.
package android.support.v7.app;

import android.app.Activity;

/**
 * There is no AppCompat theme check here, unlike the library, which throws without one.
 */
public class AppCompatActivity extends Activity {
}
