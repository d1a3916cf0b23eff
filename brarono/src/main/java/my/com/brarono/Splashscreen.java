/*
 * Shows a full-screen splash layout for five seconds, then opens MainActivity and finishes itself
 * so back does not return here.
 */
package my.com.brarono;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splashscreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash);

        //splash timer
        Thread runTimer = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeping on a separate thread keeps the main thread free to draw the splash.
                    sleep(5000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, MainActivity still opens if the sleep is
                    // interrupted.
                    Intent openMainActivity = new Intent(Splashscreen.this, MainActivity.class);
                    startActivity(openMainActivity);
                    finish();
                }
            }
        };
        runTimer.start();
    }
}
