/*
 * Lets the user retry opening MainActivity once a network is present, or dial a phone number.
 * Pull-to-refresh and the refresh button both check connectivity through isNetworkAvailable. Each
 * one opens MainActivity when a network is available and otherwise shows a toast; the refresh path
 * first keeps the spinner visible for five seconds. onClick tells the button and the number text
 * apart by comparing the clicked view with the fields set in onCreate.
 */
package my.com.valrodor;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Notnetwork extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    private SwipeRefreshLayout swipe_Ref;
    private Button button_rf;
    private TextView text_call;
    /**
     * Shown in text_call with two leading spaces, and used as the dial target in onClick.
     */
    private String companyNumber = "+6000000001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_network_state);

        // These fields must be assigned before any click arrives, since onClick matches views
        // against them by reference.
        text_call = findViewById(R.id.text_call);
        text_call.setText("  " + companyNumber);
        text_call.setOnClickListener(this);

        button_rf = findViewById(R.id.button_rf);
        button_rf.setOnClickListener(this);

        swipe_Ref = findViewById(R.id.swipe_container);
        swipe_Ref.setOnRefreshListener(this);
        swipe_Ref.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.MAGENTA, Color.RED);
    }

    @Override
    public void onRefresh() {
        // The Handler is bound to the main thread, so the delayed check runs there 5000 ms later
        // and can stop the spinner and show a toast directly.
        swipe_Ref.setRefreshing(true);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_Ref.setRefreshing(false);
                if (!isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), "Not Internet Connection!!!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent_mainpage = new Intent(Notnetwork.this, MainActivity.class);
                    startActivity(intent_mainpage);
                }
            }
        }, 5000);
    }

    /**
     * Returns true whenever the system reports an active network, without checking whether that
     * network is connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onClick(View v) {
        if (v == button_rf) {
            if (!isNetworkAvailable()) {
                Toast.makeText(getApplicationContext(), "Not Internet Connection!!!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent_mainpage = new Intent(this, MainActivity.class);
                startActivity(intent_mainpage);
            }
        } else if (v == text_call) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent_call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companyNumber));
            startActivity(intent_call);
        }
    }
}
