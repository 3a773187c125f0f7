/*
 * Tests the login screen against the seeded workshop. Before each test, sector 5 and right 38 for
 * employee 10 are added, the screen is built, and the company spinner's second entry is chosen,
 * which loads the employee spinner with a placeholder and two names. Tests then pick an employee,
 * type a password and press enter. They check the next activity started, the stored login
 * preferences, dialog titles, the employee photo and the remember option.
 */
package sigma.alive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sigma.alive.ACTIVITY.LoginActivity;
import sigma.alive.ACTIVITY.OvActivity;
import sigma.alive.ACTIVITY.ServidorActivity;
import sigma.alive.DAO.DaoSetores;
import sigma.alive.REGRA.PreferencesHost;
import sigma.alive.REGRA.PreferencesLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity activity;
    private Spinner empresas;
    private Spinner funcionarios;

    @Before
    public void abrir() throws Exception {
        Apoio.oficina();
        Apoio.sql("INSERT INTO TB_SETOR VALUES (5, 'FUNILARIA', 0, 1, 1)",
                "INSERT INTO TB_DIREITOS_OPERACAO VALUES (10, 38, 3)");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        empresas = (Spinner) activity.findViewById(R.id.login_spiEmpresa);
        funcionarios = (Spinner) activity.findViewById(R.id.login_spiFuncionario);
        Apoio.esperar(() -> empresas.getCount() == 2);
        // Index 0 is the placeholder, so index 1 is the one company; its employees arrive later,
        // hence the wait for three entries.
        empresas.setSelection(1);
        Apoio.esperar(() -> funcionarios.getCount() == 3);
    }

    /**
     * Returns the pixel at (80,72) only when the shown bitmap is 160 wide, so an image of another
     * size gives 0 and fails the colour checks.
     */
    private int corDaFoto() {
        Bitmap foto = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.login_imgFuncionario)).getDrawable()).getBitmap();
        return foto.getWidth() == 160 ? foto.getPixel(80, 72) : 0;
    }

    /**
     * Index 0 of the employee spinner is the placeholder, so a test passes 0 to log in with no
     * employee chosen.
     */
    private void entrarCom(int funcionario, String senha) {
        funcionarios.setSelection(funcionario);
        ((TextView) activity.findViewById(R.id.login_txtSenha)).setText(senha);
        activity.findViewById(R.id.login_btnEntrar).performClick();
    }

    @Test
    public void empresaCarregaOsFuncionariosAtivos() {
        assertEquals("ANA", funcionarios.getItemAtPosition(1));
        assertEquals("BRUNO", funcionarios.getItemAtPosition(2));
    }

    @Test
    public void funcionarioMostraSuaFotoOuOIconeDeUsuario() throws Exception {
        // A red JPEG under this name on the image server is the photo shown for the employee at
        // index 1; the employee at index 2 gets the grey user icon, matched as rgb(120,120,120).
        Apoio.jpeg(new File(Apoio.servidor().getImagens(), "11122233344.jpg"), java.awt.Color.RED);
        funcionarios.setSelection(1);
        Apoio.esperar(() -> Color.red(corDaFoto()) > 200 && Color.green(corDaFoto()) < 60);
        funcionarios.setSelection(2);
        Apoio.esperar(() -> corDaFoto() == Color.rgb(120, 120, 120));
    }

    @Test
    public void senhaCertaSemDiferirMaiusculasAbreOQuadroESalvaOLogin() throws Exception {
        // The typed password is upper case and is still accepted.
        entrarCom(1, "SEGREDO");
        Apoio.esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(OvActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PreferencesLogin login = new PreferencesLogin(activity);
        // The saved login holds company 1, employee 10, the server's current date and a maximum
        // forecast of 5, and the reloaded sector list has code -5 at index 1.
        assertEquals(1, (int) login.getCodEmpresa());
        assertEquals(10, (int) login.getCodFunc());
        assertEquals(Apoio.valor("SELECT CURDATE()"), login.getData());
        assertEquals(5, (int) login.getMaxPrevisao());
        assertEquals(-5, (int) DaoSetores.getLstSetores().get(1).getCodigo());
    }

    @Test
    public void errosDeLoginMostramSeusAvisos() throws Exception {
        // the server's password counts, not one read with the list of employees
        Apoio.sql("UPDATE TB_FUNCIONARIO SET FUNC_SENHA='Nova' WHERE FUNC_CODIGO=10");
        // Lower-case 'segredo' no longer matches once the server holds 'Nova', and the wait covers
        // the server round trip before the dialog appears.
        entrarCom(1, "segredo");
        Apoio.esperar(() -> "Senha incorreta.".equals(Apoio.tituloDialogo()));
        // An employee with no password gets its own dialog, and having no employee chosen gives
        // the generic warning; neither starts the board.
        entrarCom(2, "");
        assertEquals("Senha não cadastrada.", Apoio.tituloDialogo());
        entrarCom(0, "");
        assertEquals("Atenção.", Apoio.tituloDialogo());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bancoForaDoArMostraOErro() throws Exception {
        new PreferencesHost(activity).setHost("127.0.0.2");
        Robolectric.buildActivity(LoginActivity.class).setup();
        Apoio.esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Could not create connection to database server"));
    }

    @Test
    public void memorizarEntraSozinhoNaProximaVez() throws Exception {
        ((android.widget.Switch) activity.findViewById(R.id.login_swMemorizar)).setChecked(true);
        entrarCom(1, "segredo");
        Apoio.esperar(() -> shadowOf(activity).getNextStartedActivity() != null);
        final LoginActivity proxima = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Apoio.esperar(() -> shadowOf(proxima).peekNextStartedActivity() != null);
        Intent quadro = shadowOf(proxima).getNextStartedActivity();
        assertEquals(OvActivity.class.getName(), quadro.getComponent().getClassName());
        assertTrue(new PreferencesLogin(proxima).getReconectar());
    }

    @Test
    public void menuAbreATelaDoServidor() {
        shadowOf(activity).clickMenuItem(R.id.menulogin_configuracao);
        assertEquals(ServidorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
