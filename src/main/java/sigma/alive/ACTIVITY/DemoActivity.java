/*
 * Screen that just shows the demo layout and adds no logic beyond standard activity creation.
 */
package sigma.alive.ACTIVITY;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import sigma.alive.R;

public class DemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }
}
