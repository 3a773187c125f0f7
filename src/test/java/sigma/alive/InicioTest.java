/*
 * Checks that the package's launcher intent opens LoginActivity, whose company spinner then lists
 * the placeholder followed by the single company seeded by Apoio.oficina.
 */
package sigma.alive;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sigma.alive.ACTIVITY.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void lancadorMostraAsEmpresasDoBanco() throws Exception {
        Apoio.oficina();
        // The intent comes from the package manager, so the manifest's launcher entry is what gets
        // tested; its target class is checked at the end.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sigma.alive");
        final Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        final Spinner empresas = (Spinner) activity.findViewById(R.id.login_spiEmpresa);
        // The companies arrive after setup, so the wait is for the placeholder plus one entry.
        Apoio.esperar(() -> empresas.getCount() == 2);
        assertEquals("SELECIONE A EMPRESA...", empresas.getItemAtPosition(0));
        assertEquals("OFICINA CENTRAL", empresas.getItemAtPosition(1));
        assertTrue(intent.getComponent().getClassName().endsWith("LoginActivity"));
    }
}
