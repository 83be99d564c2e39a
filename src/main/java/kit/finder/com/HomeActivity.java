/*
 * Looks up three buttons from activity_home in onCreate and gives each a click listener that
 * starts one screen. HomeActivity is never finished here, so Back from any of those screens
 * returns to it.
 */
package kit.finder.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Hub screen with one button each for the SOS, safe-message and timer screens.
 */
public class HomeActivity extends Activity {
    Button sos, safe, timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The ids carry no meaning of their own: button3 opens SOSActivity, button4 opens
        // SafeActivity and button5 opens AlarmActivity, the timer screen. NavigationTest clicks
        // these same ids.
        sos = (Button) findViewById(R.id.button3);
        safe = (Button) findViewById(R.id.button4);
        timer = (Button) findViewById(R.id.button5);
        sos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SOSActivity.class));
            }
        });
        safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, SafeActivity.class));
            }
        });
        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, AlarmActivity.class));
            }
        });
    }
}
