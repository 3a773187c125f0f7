package sigma.alive;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sigma.alive.ACTIVITY.DemoActivity;
import sigma.alive.ACTIVITY.ServidorActivity;
import sigma.alive.REGRA.PreferencesHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The server screen, the remote connection and the demo button. */
@RunWith(RobolectricTestRunner.class)
public class ServidorTest {
    private ServidorActivity activity;
    private TextView servidor;
    private TextView status;
    private PreferencesHost preferencias;

    @Before
    public void abrir() throws Exception {
        Apoio.oficina();
        activity = Robolectric.buildActivity(ServidorActivity.class).setup().get();
        servidor = (TextView) activity.findViewById(R.id.servidor_txtServidor);
        status = (TextView) activity.findViewById(R.id.servidor_txtStatus);
        preferencias = new PreferencesHost(activity);
    }

    private void conectar(String endereco) {
        servidor.setText(endereco);
        activity.findViewById(R.id.servidor_btnConectar).performClick();
    }

    @Test
    public void conectaSalvaOEnderecoEOCodigoDoCliente() throws Exception {
        // The host is cleared first, so the saved value can only come from this connect.
        preferencias.setHost("");
        conectar("127.0.0.1");
        // The client code 77 arrives only after a successful connect, so it marks the end of the
        // background work.
        Apoio.esperar(() -> preferencias.getCodCli() == 77);
        assertEquals("Conectado", status.getText().toString());
        assertEquals("127.0.0.1", preferencias.getHost());
    }

    @Test
    public void enderecoVazioDesconecta() {
        conectar("");
        assertEquals("Desconectado", status.getText().toString());
        assertEquals("", preferencias.getHost());
    }

    @Test
    public void semBancoMostraErroEOAviso() throws Exception {
        conectar("127.0.0.2");
        Apoio.esperar(() -> status.getText().toString().equals("Erro na conexão"));
        assertEquals("Não foi possível realizar conexão remota.", Apoio.tituloDialogo());
    }

    @Test
    public void falhaComCodigoDoClienteConectaPeloEnderecoRemoto() throws Exception {
        Apoio.servidor();
        // The stored client code, with the server Apoio.servidor started, makes the failed connect
        // ask about a remote connection instead of showing the plain error seen in
        // semBancoMostraErroEOAviso.
        preferencias.setCodCli(77);
        conectar("127.0.0.2");
        Apoio.esperar(() -> status.getText().toString().equals("Erro na conexão"));
        assertEquals("Deseja tentar realizar conexão remota?", Apoio.tituloDialogo());
        Apoio.confirmarDialogo();
        Apoio.esperar(() -> status.getText().toString().equals("Conectado remotamente"));
        assertEquals("127.0.0.1", preferencias.getRemoteHost());
    }

    @Test
    public void demoAbreADemonstracao() {
        activity.findViewById(R.id.servidor_btnDemo).performClick();
        assertEquals(DemoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
