/*
 * Full-screen splash that shows the splash layout for five seconds, then opens MainActivity and
 * finishes itself so that Back does not return to it.
 */
package my.com.zenromex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Splashscreen extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        setContentView(R.layout.splash);

        // The wait runs on a separate thread so the main thread stays free to draw the splash.
        Thread runTimer = new Thread(){
            public void run(){
                try{
                    sleep(5000);
                }catch (InterruptedException ie){
                    ie.printStackTrace();
                }finally {
                    // Running in finally means MainActivity is opened even if the sleep is
                    // interrupted.
                    Intent openMainActivity = new Intent(Splashscreen.this, MainActivity.class);
                    startActivity(openMainActivity);
                    Splashscreen.this.finish();
                }
            }
        };
        runTimer.start();
    }
}
