package sigma.alive;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sigma.alive.DAO.CONEXAO.Conexao;
import sigma.alive.REGRA.PreferencesHost;
import stubs.ServidorFotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: rows in the stand-in database (stubs/mariadb.sh), the photo server
 * stand-in, and waiting for the app's background work.
 */
public final class Apoio {
    private static final String URL = "jdbc:mysql://127.0.0.1:3306/exemplo2?useSSL=false";
    private static ServidorFotos servidor;
    private static boolean bancoPronto;

    public static synchronized ServidorFotos servidor() throws Exception {
        if (servidor == null) {
            File pasta = Files.createTempDirectory("fotos").toFile();
            servidor = new ServidorFotos(pasta);
            servidor.iniciar();
        }
        return servidor;
    }

    public static void sql(String... comandos) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "exemplo2", "YOUR_DB_PASSWORD");
             Statement st = c.createStatement()) {
            for (String comando : comandos) {
                st.execute(comando);
            }
        }
    }

    /** The first column of the first row, or null. */
    public static String valor(String consulta) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "exemplo2", "YOUR_DB_PASSWORD");
             Statement st = c.createStatement(); ResultSet rs = st.executeQuery(consulta)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The server screen's address saved, empty tables, then one company (client code 77) and its employees. */
    public static void oficina() throws Exception {
        if (!bancoPronto) {
            assertEquals(0, new ProcessBuilder("bash", "stubs/mariadb.sh").inheritIO().start().waitFor());
            bancoPronto = true;
        }
        Conexao.setRemoto(false);
        new PreferencesHost(RuntimeEnvironment.getApplication()).setHost("127.0.0.1");
        for (String tabela : new String[]{"TB_EMPRESA", "TB_CONFIGURACAO", "TB_FUNCIONARIO", "TB_DIREITOS_OPERACAO",
                "TB_SETOR", "TB_AGENDA", "TB_PROCESSO", "TB_PROCESSO_VISTORIA", "TB_PROCESSO_ENTREGA", "TB_PROCESSO_SERVICO",
                "TB_PROCESSO_ACOMPANHAMENTO", "TB_PROCESSO_ACOMPANHAMENTO_TIPO", "TB_PROCESSO_WEB",
                "TB_FICHA_ACOMPANHAMENTO", "TB_FERIADO"}) {
            sql("DELETE FROM " + tabela);
        }
        sql("INSERT INTO TB_EMPRESA VALUES (1, 'OFICINA CENTRAL', 77, 1, '12.345.678/0001-90')",
                "INSERT INTO TB_EMPRESA VALUES (2, 'OFICINA FECHADA', 78, 0, '')",
                "INSERT INTO TB_CONFIGURACAO VALUES (1, 77, 0, 0, 5, 5, 2)",
                "INSERT INTO TB_FUNCIONARIO VALUES (10, 'ANA', 'Segredo', 0, '11122233344', '', 1, 2)",
                "INSERT INTO TB_FUNCIONARIO VALUES (11, 'BRUNO', NULL, 0, NULL, '', 1, 3)",
                "INSERT INTO TB_FUNCIONARIO VALUES (12, 'CARLA', 'abc', 0, '55566677788', '2020-01-01', 1, 2)");
    }

    /** The title of the dialog shown last. */
    public static String tituloDialogo() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) dialogo).getTitle());
        }
        return ((TextView) dialogo.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Presses the positive button of the (support library) dialog shown last. */
    public static void confirmarDialogo() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    public static void esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) {
                return;
            }
            if (System.currentTimeMillis() > fim) {
                fail("a condição não se cumpriu a tempo");
            }
            Thread.sleep(20);
        }
    }
}
