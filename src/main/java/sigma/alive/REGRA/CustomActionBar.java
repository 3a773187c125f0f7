/*
 * An activity subclass whose void method, named like the class, sets the support action bar's
 * title and installs the R.layout.actionbar view as its custom view.
 */
package sigma.alive.REGRA;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import sigma.alive.R;

public class CustomActionBar extends AppCompatActivity {

    public CustomActionBar() {

    }

    public void CustomActionBar (Context context, String Titulo) {
        getSupportActionBar().setTitle(Titulo);

        ActionBar actionBar = getSupportActionBar();

        // Without this flag the custom view set below is not displayed.
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView  = inflater.inflate(R.layout.actionbar, null);

        actionBar.setCustomView(customView);
    }
}
