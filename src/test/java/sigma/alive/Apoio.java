package sigma.alive;

import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.time.Duration;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sigma.alive.ACTIVITY.LoginActivity;
import sigma.alive.ACTIVITY.OvActivity;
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

    /** A plain JPEG of one colour, as a camera or the photo server would have it. */
    public static void jpeg(File arquivo, Color cor) throws Exception {
        BufferedImage imagem = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagem.createGraphics();
        g.setColor(cor);
        g.fillRect(0, 0, 80, 60);
        g.dispose();
        ImageIO.write(imagem, "jpg", arquivo);
    }

    /** Logs in as ANA on the login screen and returns the board it opens. */
    public static Intent entrar() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final Spinner empresas = (Spinner) login.findViewById(R.id.login_spiEmpresa);
        final Spinner funcionarios = (Spinner) login.findViewById(R.id.login_spiFuncionario);
        esperar(() -> empresas.getCount() > 1);
        empresas.setSelection(1);
        esperar(() -> funcionarios.getCount() > 1);
        funcionarios.setSelection(1);
        ((TextView) login.findViewById(R.id.login_txtSenha)).setText("SEGREDO");
        login.findViewById(R.id.login_btnEntrar).performClick();
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in as ANA and opens the board she is sent to, once its first list has loaded. */
    public static OvActivity quadro() throws Exception {
        OvActivity quadro = Robolectric.buildActivity(OvActivity.class, entrar()).setup().get();
        final ListView lista = (ListView) quadro.findViewById(R.id.ov_lstOv);
        esperar(() -> lista.getAdapter() != null);
        return quadro;
    }

    /** Long press on the list's row at this position, then the menu entry that starts with this text. */
    public static void menuDeContexto(ListView lista, int posicao, String opcao) {
        lista.showContextMenuForChild(lista.getChildAt(posicao - lista.getFirstVisiblePosition()));
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        Adapter itens = shadowOf(menu).getAdapter();
        for (int i = 0; i < itens.getCount(); i++) {
            if (itens.getItem(i).toString().startsWith(opcao)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        fail("sem a opção " + opcao);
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A date this many days from the database's today, as the columns keep it ('yyyy-MM-dd'). */
    public static String dia(int dias) throws Exception {
        return valor("SELECT DATE_FORMAT(CURDATE() + INTERVAL " + dias + " DAY, '%Y-%m-%d')");
    }

    /** The same date as the screens show it (dd/MM/yyyy). */
    public static String diaBR(int dias) throws Exception {
        return valor("SELECT DATE_FORMAT(CURDATE() + INTERVAL " + dias + " DAY, '%d/%m/%Y')");
    }

    /**
     * The shop's sectors, a client, an insurer, ANA's rights, and four open processes: 1001 waiting
     * for inspection, 1002 waiting for service (scheduled tomorrow), 1003 in FUNILARIA, 1004 ready
     * and late; 1005 is closed.
     */
    public static void processos() throws Exception {
        sql("INSERT INTO TB_SETOR VALUES (5, 'FUNILARIA', 0, 1, 1), (6, 'PINTURA', 0, 1, 2), (7, 'QUALIDADE', 1, 1, 3)",
                "INSERT INTO TB_AGENDA (AGE_CODIGO, AGE_FANTASIA, AGE_TIPO, AGE_FONE, AGE_CNPJ, AGE_PW) VALUES "
                        + "(100, 'JOSE DA SILVA', 1, '11999990000', '12312312399', 1), (200, 'SEGURADORA X', 3, '', '', 0),"
                        + "(201, 'SEGURADORA Y', 3, '', '', 0)",
                "INSERT INTO TB_PROCESSO_ENTREGA VALUES (0, ''), (1, 'RETIRADA PELO CLIENTE')",
                "INSERT INTO TB_PROCESSO_ACOMPANHAMENTO_TIPO VALUES (2, 'VISTORIA', 1, 0), (6, 'PRONTO', 1, 0), "
                        + "(10, 'PREVISÃO', 1, 0), (12, 'SERVIÇO', 0, 0), (14, 'AGENDAMENTO', 0, 0)");
        for (int direito : new int[]{35, 36, 38, 40, 41, 42, 43, 65, 66, 67, 71}) {
            sql("INSERT INTO TB_DIREITOS_OPERACAO VALUES (10, " + direito + ", 3)");
        }
        sql("INSERT INTO TB_PROCESSO (PRO_CODIGO, EMP_CODIGO, AGE_CODIGO, AGE_CODIGO_CIA, FUNC_CODIGO, FUNC_CODIGO_CONSULTOR,"
                        + " SET_CODIGO, PRO_PLACA, PRO_PRISMA, PRO_VEICULO, PRO_COR, PRO_ESTAGIO, PRO_PREV_SERVICO, PRO_PREV_SERVICO_HR,"
                        + " PRO_PREVISAO1, PRO_PREVISAO2, PRO_ULTIMA_OPERACAO, PRO_CADASTRO, PRO_SERVICO, PRO_FECHADO, PRO_FRANQUIA) VALUES "
                        + "(1001, 1, 100, 200, 10, 12, 0, 'ABC1234', '12', 'GOL', 'PRATA', 0, '', 0, '', '', '" + dia(-10) + "', '" + dia(-10) + "', '', '', 1500),"
                        + "(1002, 1, 100, 201, 12, 10, 0, 'DEF5678', '0', 'UNO', 'AZUL', 2, '" + dia(1) + "', 830, '" + dia(3) + "', '" + dia(4) + "', '" + dia(0) + "', '" + dia(-3) + "', '', '', 0),"
                        + "(1003, 1, 100, 200, 10, 12, 5, '', '7', 'PALIO', 'PRETO', 3, '', 0, '" + dia(2) + "', '" + dia(3) + "', '" + dia(-1) + "', '" + dia(-5) + "', '" + dia(-2) + "', '', 0),"
                        + "(1004, 1, 100, 200, 10, 12, 0, 'JKL3456', '3', 'CELTA', 'BRANCO', 4, '', 0, '" + dia(-2) + "', '" + dia(-1) + "', '" + dia(-1) + "', '" + dia(-9) + "', '" + dia(-6) + "', '', 0),"
                        + "(1005, 1, 100, 200, 10, 12, 0, 'MNO7890', '5', 'KA', 'VERDE', 5, '', 0, '', '', '', '', '', '" + dia(-20) + "', 0)",
                "INSERT INTO TB_PROCESSO_VISTORIA (PRO_CODIGO) VALUES (1001), (1002), (1003), (1004), (1005)");
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    public static void esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
