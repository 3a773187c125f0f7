/*
 * Robolectric tests of the process board. Each test starts from the workshop and process rows that
 * Apoio sets up, opens the board with Apoio.quadro, and reads the ListView's adapter. In that
 * adapter, view type 1 rows are group headers whose getPlaca holds the header text, and view type
 * 0 rows are processes. The helpers cabecalhos, linha and processo walk the adapter in list order,
 * and aba switches tabs and waits for the reload. Tests that change the database either reopen the
 * board or trigger its refresh before reading the list again.
 */
package sigma.alive;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sigma.alive.ACTIVITY.LegendaActivity;
import sigma.alive.ACTIVITY.NavegadorActivity;
import sigma.alive.ACTIVITY.OvActivity;
import sigma.alive.DAO.DaoFeriado;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.PreferencesLogin;
import sigma.alive.REGRA.ProcessoCores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The board of open processes, its legend and its menu. */
@RunWith(RobolectricTestRunner.class)
public class OvTest {
    /**
     * Both fields are replaced by abasAgrupamPorSetorAgendamentoEPrevisao after it changes the
     * data and reopens the board, so the helpers below then read the new list.
     */
    private OvActivity activity;
    private ListView lista;

    @Before
    public void abrir() throws Exception {
        // The workshop and process rows are created before Apoio.quadro opens the board, so the
        // board loads the data they set up.
        Apoio.oficina();
        Apoio.processos();
        activity = Apoio.quadro();
        lista = (ListView) activity.findViewById(R.id.ov_lstOv);
    }

    /**
     * Returns the header texts in list order. With the default data there are seven, one per
     * stage, each with its count in parentheses, and stages with a count of zero are included.
     */
    private List<String> cabecalhos() {
        List<String> cabecalhos = new ArrayList<>();
        ListAdapter adapter = lista.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == 1) {
                cabecalhos.add(((Processo) adapter.getItem(i)).getPlaca());
            }
        }
        return cabecalhos;
    }

    /** The header above the row of this process, and the row's texts. */
    private String linha(int codigo) {
        // The last header seen is kept while walking, so each process row is labelled by the
        // nearest type 1 row above it. The row view is inflated fresh (convertView null) and its
        // five texts are joined with " | ". Returns null when no process row has the code.
        ListAdapter adapter = lista.getAdapter();
        String cabecalho = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            Processo processo = (Processo) adapter.getItem(i);
            if (adapter.getItemViewType(i) == 1) {
                cabecalho = processo.getPlaca();
            } else if (processo.getCodigo() == codigo) {
                View view = adapter.getView(i, null, lista);
                return cabecalho + " | " + texto(view, R.id.ov_item_placa) + " | " + texto(view, R.id.ov_item_descricao)
                        + " | " + texto(view, R.id.ov_item_veiculo) + " | " + texto(view, R.id.ov_item_prisma)
                        + " | " + texto(view, R.id.ov_item_cia);
            }
        }
        return null;
    }

    private Processo processo(int codigo) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            Processo processo = (Processo) lista.getAdapter().getItem(i);
            // Only type 0 rows are checked, because header items are Processo objects too and must
            // not be matched by a code.
            if (lista.getAdapter().getItemViewType(i) == 0 && processo.getCodigo() == codigo) {
                return processo;
            }
        }
        return null;
    }

    private static String texto(View view, int id) {
        // Fails with a NullPointerException when the id is not in this view, and with a
        // ClassCastException when the view is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void aba(int posicao) throws Exception {
        // Changing the tab reloads the list and installs a new adapter, so the wait compares the
        // adapter by identity with the one held before the click. Selecting the tab already shown
        // would give this condition no new adapter to see.
        final ListAdapter antes = lista.getAdapter();
        ((TabLayout) activity.findViewById(R.id.ov_tabs)).getTabAt(posicao).select();
        Apoio.esperar(() -> lista.getAdapter() != antes);
    }

    private static int cor(Drawable drawable) {
        // Samples only the centre pixel, which is enough for solid test images and icons. The
        // drawable must be a BitmapDrawable or the cast fails.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void administracaoListaOsProcessosAbertosPorEstagio() throws Exception {
        // Every stage gets a header even when it is empty, so zero-count headers such as
        // AGUARDANDO LIBERAÇÃO sit directly next to other headers.
        assertEquals(Arrays.asList("AGUARDANDO VISTORIA (1)", "AGUARDANDO LIBERAÇÃO (0)", "ESPERA PARA SERVIÇO (1)",
                "EM SERVIÇO (1)", "PRONTO (1)", "ENTREGUE (0)", "PERDA TOTAL (0)"), cabecalhos());
        assertEquals("AGUARDANDO VISTORIA (1) | ABC1234 | Sem previsão | GOL PRATA | #12 | SEGURADORA X", linha(1001));
        assertEquals("EM SERVIÇO (1) | 7 | FALTAM 2 dias para entrega | PALIO PRETO | #7 | SEGURADORA X", linha(1003));
        assertEquals("PRONTO (1) | JKL3456 | 2 dias ATRASADO | CELTA BRANCO | #3 | SEGURADORA X", linha(1004));
    }

    @Test
    public void linhaMostraCorEsperaEFotoDoVeiculo() throws Exception {
        // The photo is solid red, so a red centre pixel in the row's image background shows that
        // this file is the one that was loaded.
        Apoio.jpeg(new File(Apoio.servidor().getImagens(), "12345678000190_001001.jpg"), java.awt.Color.RED);
        // Position 1 is process 1001, the first row under the AGUARDANDO VISTORIA header at
        // position 0.
        final View view = lista.getAdapter().getView(1, null, lista);
        assertEquals(Color.rgb(0, 100, 0), ((TextView) view.findViewById(R.id.ov_item_placa)).getCurrentTextColor());
        // The wait-time icon and the photo arrive asynchronously, so both are polled together.
        Apoio.esperar(() -> ((ImageView) view.findViewById(R.id.ov_item_espera)).getDrawable() != null
                && Color.red(cor(view.findViewById(R.id.ov_item_imagem).getBackground())) > 200);
        assertEquals(Color.rgb(210, 40, 40), cor(((ImageView) view.findViewById(R.id.ov_item_espera)).getDrawable()));
        // the row reused for 1002, whose last operation was today, loses the icon
        Apoio.esperar(() -> processo(1002).getTempoEspera() != null);
        // Position 4 is 1002: header at 0, 1001 at 1, the empty LIBERAÇÃO header at 2, the ESPERA
        // header at 3. Passing the old view as convertView checks that reusing it clears the icon.
        // The drawable stays a BitmapDrawable, but its bitmap is null.
        lista.getAdapter().getView(4, view, lista);
        assertNull(((BitmapDrawable) ((ImageView) view.findViewById(R.id.ov_item_espera)).getDrawable()).getBitmap());
    }

    @Test
    public void abasAgrupamPorSetorAgendamentoEPrevisao() throws Exception {
        // A sector coded over 127, and two cars scheduled tomorrow with a schedule limit of 1.
        Apoio.sql("INSERT INTO TB_SETOR VALUES (150, 'ESTETICA', 0, 1, 4)", "UPDATE TB_PROCESSO SET SET_CODIGO=150 WHERE PRO_CODIGO=1003",
                "UPDATE TB_PROCESSO SET PRO_ESTAGIO=2, PRO_PREV_SERVICO='" + Apoio.dia(1) + "' WHERE PRO_CODIGO=1001",
                "UPDATE TB_CONFIGURACAO SET CONF_MAXPREVISAO=2, CONF_MAXAGENDAMENTO=1");
        // The board is reopened so that it loads the rows just changed.
        activity = Apoio.quadro();
        lista = (ListView) activity.findViewById(R.id.ov_lstOv);
        Data data = new Data();
        // Tab 1 groups by sector. 1003 now sits under ESTETICA, and 1001, moved to stage 2, joins
        // 1002 under ESPERA PARA SERVIÇO, which gives that header the count 2.
        aba(1);
        assertEquals("ESTETICA (1) | 7 | FALTAM 2 dias para entrega | PALIO PRETO | #7 | SEGURADORA X", linha(1003));
        assertTrue(linha(1002).startsWith("ESPERA PARA SERVIÇO (2) | DEF5678"));
        assertTrue(linha(1004).startsWith("PRONTO (1) | JKL3456"));
        // Tab 2 groups by scheduled day. Each header is the date from Apoio.diaBR plus the weekday
        // from Data, and tomorrow holds both 1001 and 1002.
        aba(2);
        String amanha = Apoio.diaBR(1) + " (" + data.diaDaSemana(data.toDate(Apoio.dia(1))) + ")";
        assertTrue(cabecalhos().contains(amanha + " (2)"));
        assertEquals(16, cabecalhos().size());
        assertTrue(linha(1002).contains("| Agendado para " + Apoio.diaBR(1) + " 08:30 |"));
        // With CONF_MAXAGENDAMENTO=1, two cars on one day go over the limit, so exactly one of the
        // two takes the out-of-schedule colour.
        int fora = new ProcessoCores().getCorForaProgramacao();
        assertEquals(1, (processo(1001).getColor() == fora ? 1 : 0) + (processo(1002).getColor() == fora ? 1 : 0));
        // Tab 3 groups by forecast day. In the expected text, the two spaces before the bar mean
        // the description ends in a space before the " | " joiner.
        aba(3);
        String depois = Apoio.diaBR(2) + " (" + data.diaDaSemana(data.toDate(Apoio.dia(2))) + ")";
        assertTrue(cabecalhos().contains(depois + " (1)"));
        assertTrue(linha(1003).contains("| Previsão para cliente " + Apoio.diaBR(3) + "  |"));
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void indiceLateralSaltaParaOSetor() throws Exception {
        LinearLayout indice = (LinearLayout) activity.findViewById(R.id.side_index);
        assertEquals(7, indice.getChildCount());
        // The small-screen qualifier keeps the list shorter than its content so that a jump has to
        // scroll. Child 3 is the fourth stage, EM SERVIÇO, whose header is at position 5: AV
        // header 0, 1001 at 1, LIBERAÇÃO header 2, ESPERA header 3, 1002 at 4, EM SERVIÇO header
        // 5.
        indice.getChildAt(3).performClick();
        Apoio.esperar(() -> lista.getFirstVisiblePosition() == 5);
    }

    @Test
    public void puxarParaBaixoRecarrega() throws Exception {
        // a client with no media code
        Apoio.sql("UPDATE TB_PROCESSO SET PRO_ESTAGIO=0 WHERE PRO_CODIGO=1004", "UPDATE TB_AGENDA SET MID_CODIGO=NULL WHERE AGE_CODIGO=100");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.ov_srl);
        // No swipe gesture is performed, so the listener is read from SwipeRefreshLayout's private
        // field and called directly. If the support library used another field name, this would
        // throw NoSuchFieldException.
        Field ouvinte = SwipeRefreshLayout.class.getDeclaredField("mListener");
        ouvinte.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) ouvinte.get(swipe)).onRefresh();
        // With 1004 moved to stage 0, the first header after the reload counts two processes.
        Apoio.esperar(() -> cabecalhos().get(0).equals("AGUARDANDO VISTORIA (2)"));
    }

    @Test
    public void abaTrocadaAntesDosFeriadosCarregaQuandoChegam() throws Exception {
        Intent login = Apoio.entrar();
        // The holiday list is a static field of DaoFeriado. Setting it to null makes the next
        // board read the holidays from the database instead of reusing a list already held in the
        // JVM.
        Field feriados = DaoFeriado.class.getDeclaredField("feriados");
        feriados.setAccessible(true);
        feriados.set(null, null);
        OvActivity quadro;
        // the holidays are held back while the tab changes
        try (Connection trava = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/exemplo2?useSSL=false", "exemplo2", "YOUR_DB_PASSWORD");
             Statement st = trava.createStatement()) {
            // The WRITE lock taken on a separate connection blocks the app's reads of TB_FERIADO,
            // so the tab change happens while those reads wait. Closing the connection at the end
            // of the try ends the MySQL session, which releases the lock.
            st.execute("LOCK TABLES TB_FERIADO WRITE");
            quadro = Robolectric.buildActivity(OvActivity.class, login).setup().get();
            ((TabLayout) quadro.findViewById(R.id.ov_tabs)).getTabAt(1).select();
        }
        final ListView producao = (ListView) quadro.findViewById(R.id.ov_lstOv);
        // Passes once the first row is no longer a stage header, meaning the tab 1 grouping was
        // applied after the holidays arrived.
        Apoio.esperar(() -> producao.getAdapter() != null && !((Processo) producao.getAdapter().getItem(0)).getPlaca().startsWith("AGUARDANDO"));
    }

    @Test
    public void loginComMaisDeTrintaDiasFechaOQuadro() throws Exception {
        // A stored login date 31 days back is past the thirty days named in the test. The open
        // board is expected to notice this and finish.
        new PreferencesLogin(activity).setData(Apoio.dia(-31));
        Apoio.esperar(() -> activity.isFinishing());
    }

    @Test
    public void legendaEMenu() {
        activity.findViewById(R.id.ov_btnLegenda).performClick();
        assertEquals(LegendaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_sobre);
        ActivityController<NavegadorActivity> controleNavegador = Robolectric.buildActivity(NavegadorActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        NavegadorActivity navegador = controleNavegador.get();
        WebView pagina = (WebView) navegador.findViewById(R.id.navegador_webview);
        assertEquals("http://www.vendor.example/produtos/aLive/index.aspx?device=2", shadowOf(pagina).getLastLoadedUrl());
        // A blank page is loaded first so that the refresh assertion shows the menu reloads the
        // product page, not whatever page is current.
        pagina.loadUrl("about:blank");
        shadowOf(navegador).clickMenuItem(R.id.menunavegador_refresh);
        assertEquals("http://www.vendor.example/produtos/aLive/index.aspx?device=2", shadowOf(pagina).getLastLoadedUrl());
        // leaving while the page still loads closes its dialog
        Dialog carregando = ShadowDialog.getLatestDialog();
        controleNavegador.destroy();
        assertFalse(carregando.isShowing());
        shadowOf(activity).clickMenuItem(R.id.menu_relatorios);
        assertEquals("Em desenvolvimento...", Apoio.tituloDialogo());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(activity).clickMenuItem(R.id.menu_indicadores);
        assertEquals("Em desenvolvimento...", Apoio.tituloDialogo());
        activity.findViewById(R.id.ov_btnAdd).performClick();
        assertEquals("Em desenvolvimento...", Apoio.tituloDialogo());
    }
}
