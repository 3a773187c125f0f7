/*
 * Drives the process record screen through Robolectric. Each test seeds the workshop and its
 * processes, logs in to the board, clicks the board row whose process code matches, and builds
 * FichaActivity from the intent the board started. The assertions then read the header and page
 * texts, change the priority field and the workshop switch while checking the rows that
 * Apoio.valor returns, or check which activity or dialog title a button produces. The fields
 * quadro and ficha are set in that order by entrar and tocar, so tocar must come after entrar.
 */
package sigma.alive;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sigma.alive.ACTIVITY.FichaActivity;
import sigma.alive.ACTIVITY.OvActivity;
import sigma.alive.ACTIVITY.ProcessoAndamentoActivity;
import sigma.alive.ACTIVITY.ProcessoFichaActivity;
import sigma.alive.POJO.Processo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The process record opened from a board row, its three pages and its buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class FichaTest {
    /**
     * Record screen built from the intent the board started; it stays null until tocar has run.
     */
    private FichaActivity ficha;

    /**
     * Seeds the shared rows before each test. A test that needs other data changes it after this,
     * and does so between entrar and tocar when the board must not see the change.
     */
    @Before
    public void dados() throws Exception {
        Apoio.oficina();
        Apoio.processos();
    }

    /**
     * Board from the last entrar; tocar reads its list and the intent it started.
     */
    private OvActivity quadro;

    /** Logs in, taps the row of this process on the board and opens its record. */
    private void abrir(int codigo) throws Exception {
        entrar();
        tocar(codigo);
    }

    private void entrar() throws Exception {
        quadro = Apoio.quadro();
    }

    /**
     * Walks every adapter position and casts only rows of view type 0 to Processo. It clicks the
     * row whose code matches and passes the code itself as the click id, then builds the record
     * from the next intent the board started.
     */
    private void tocar(int codigo) throws Exception {
        ListView lista = (ListView) quadro.findViewById(R.id.ov_lstOv);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (lista.getAdapter().getItemViewType(i) == 0 && ((Processo) lista.getAdapter().getItem(i)).getCodigo() == codigo) {
                // getChildAt(i) is taken as the view at position i, which holds only while no row
                // has scrolled off; the tall screen in @Config gives the rows room.
                lista.performItemClick(lista.getChildAt(i), i, codigo);
            }
        }
        Intent intent = shadowOf(quadro).getNextStartedActivity();
        ficha = Robolectric.buildActivity(FichaActivity.class, intent).setup().get();
        // The condition is always true, so this call serves whatever esperar does before it tests
        // its condition, not a wait for a value.
        Apoio.esperar(() -> true);
    }

    /**
     * Text of a view in the record; a missing id makes findViewById return null and getText throw
     * NullPointerException, as for a page not yet created.
     */
    private String texto(int id) {
        return ((TextView) ficha.findViewById(id)).getText().toString();
    }

    @Test
    public void cabecalhoEAsTresPaginas() throws Exception {
        abrir(1001);
        // The header fields are joined with '|' so that a single assertion shows every mismatch at
        // once.
        assertEquals("JOSE DA SILVA|OFICINA CENTRAL|0010-01|ABC1234|12|GOL PRATA|SEGURADORA X|CARLA|ANA",
                texto(R.id.ficha_btnCliente) + "|" + texto(R.id.ficha_txtEmpresa) + "|" + texto(R.id.ficha_txtProcesso) + "|"
                        + texto(R.id.ficha_txtPlaca) + "|" + texto(R.id.ficha_txtPrisma) + "|" + texto(R.id.ficha_txtVeiculo) + "|"
                        + texto(R.id.ficha_txtSeguradora) + "|" + texto(R.id.ficha_txtConsultor) + "|" + texto(R.id.ficha_txtOrcamentista));
        assertEquals("FALTA VISTORIA|Previsão não cadastrada|Sem alteração na previsão inicial|Nenhuma peça requisitada pendente",
                texto(R.id.ficha1_txtEstagio) + "|" + texto(R.id.ficha1_txtPrevisao) + "|" + texto(R.id.ficha1_txtPrevisaoInicial)
                        + "|" + texto(R.id.ficha1_txtPeca));
        // Entry date on the second page, expected as Apoio.diaBR(-10), ten days back from today.
        assertEquals(Apoio.diaBR(-10), texto(R.id.ficha2_txtEntrada));
        ((ViewPager) ficha.findViewById(R.id.ficha_ViewPager)).setCurrentItem(2);
        // The third page's views exist only after the pager moves to index 2, so they are waited
        // for before being read.
        Apoio.esperar(() -> ficha.findViewById(R.id.ficha3_txtFranquia) != null);
        assertEquals("1500.00|0.00|Não|0.00|AINDA NÃO FOI ENTREGUE", texto(R.id.ficha3_txtFranquia) + "|" + texto(R.id.ficha3_txtAvarias)
                + "|" + texto(R.id.ficha3_txtFaturado) + "|" + texto(R.id.ficha3_txtDesconto) + "|" + texto(R.id.ficha3_txtMotivoEntrega));
    }

    @Test
    public void semConsultorNemPrismaESetorQueNaoEstavaNaLista() throws Exception {
        // Clears the consultant, sets prisma to '0', moves the process to sector 8 and raises the
        // forecast-changed and pending-purchase flags before the board opens.
        Apoio.sql("UPDATE TB_PROCESSO SET FUNC_CODIGO_CONSULTOR=0, PRO_PRISMA='0', SET_CODIGO=8, PRO_PREVISAO_ALTERADA=1,"
                + " PRO_COMPRA_PENDENTE=1 WHERE PRO_CODIGO=1003");
        entrar();
        // Sector 8 is added after the board has loaded its sectors but before the record opens, so
        // the record must find the name itself; the stage text reaches the view later, hence the
        // wait.
        Apoio.sql("INSERT INTO TB_SETOR VALUES (8, 'ELETRICA', 0, 1, 4)");
        tocar(1003);
        // A consultant code of 0 reads 'Não informado' and a prisma of '0' shows as empty text.
        assertEquals("Não informado|", texto(R.id.ficha_txtConsultor) + "|" + texto(R.id.ficha_txtPrisma));
        Apoio.esperar(() -> texto(R.id.ficha1_txtEstagio).equals("ELETRICA"));
        // With the flags raised, the forecast reads as a range from two to three days ahead, and
        // the other two texts differ from those in cabecalhoEAsTresPaginas.
        assertEquals("Previsão: " + Apoio.diaBR(2) + " a " + Apoio.diaBR(3) + "|Previsão inicial alterada|Aguardando compras",
                texto(R.id.ficha1_txtPrevisao) + "|" + texto(R.id.ficha1_txtPrevisaoInicial) + "|" + texto(R.id.ficha1_txtPeca));
    }

    @Test
    public void prioridadeESituacaoDaOficinaGravamComHistorico() throws Exception {
        abrir(1002);
        ((TextView) ficha.findViewById(R.id.ficha1_txtPrioridade)).setText("URGENTE");
        // The button saves the text typed in the field; the result is checked in TB_PROCESSO, not
        // on screen.
        ficha.findViewById(R.id.ficha1_btnPrioridade).performClick();
        Apoio.esperar(() -> "URGENTE".equals(Apoio.valor("SELECT PRO_PRIORIDADE FROM TB_PROCESSO WHERE PRO_CODIGO=1002")));
        ((Switch) ficha.findViewById(R.id.ficha1_swSituacao)).setChecked(false);
        // Unchecking the switch stores PRO_SITUACAO 0, and its date column gets today.
        Apoio.esperar(() -> "0".equals(Apoio.valor("SELECT PRO_SITUACAO FROM TB_PROCESSO WHERE PRO_CODIGO=1002")));
        assertEquals(Apoio.dia(0), Apoio.valor("SELECT PRO_SITUACAO_DATA FROM TB_PROCESSO WHERE PRO_CODIGO=1002"));
        // Each change adds one history row, so waiting for a count of 2 lets the concatenation
        // below see both.
        Apoio.esperar(() -> "2".equals(Apoio.valor("SELECT COUNT(*) FROM TB_PROCESSO_ACOMPANHAMENTO")));
        // Entries read info/type/kind/employee in ACO_CODIGO order: the priority text first, then
        // the vehicle-with-owner entry, both by employee 10.
        assertEquals("URGENTE/2/9/10|Veículo com proprietário/2/11/10", Apoio.valor("SELECT GROUP_CONCAT(CONCAT(ACO_INFO, '/', ACO_TIPO,"
                + " '/', ACOT_CODIGO, '/', FUNC_CODIGO) ORDER BY ACO_CODIGO SEPARATOR '|') FROM TB_PROCESSO_ACOMPANHAMENTO"));
        assertEquals("Operação realizada com sucesso.", Apoio.tituloDialogo());
    }

    @Test
    public void prioridadeSemDireitoNaoGrava() throws Exception {
        // Without right 65 the priority button shows the refusal dialog instead of saving.
        Apoio.sql("DELETE FROM TB_DIREITOS_OPERACAO WHERE DIR_CODIGO=65");
        abrir(1002);
        ((TextView) ficha.findViewById(R.id.ficha1_txtPrioridade)).setText("URGENTE");
        ficha.findViewById(R.id.ficha1_btnPrioridade).performClick();
        assertEquals("Acesso não permitido.", Apoio.tituloDialogo());
        // The pause gives a save that runs later time to land before the column is checked for its
        // empty value.
        Thread.sleep(300);
        assertEquals("", Apoio.valor("SELECT PRO_PRIORIDADE FROM TB_PROCESSO WHERE PRO_CODIGO=1002"));
    }

    @Test
    public void botoesAbremAndamentoEFichaOuAvisamDesenvolvimento() throws Exception {
        abrir(1001);
        ficha.findViewById(R.id.ficha_btnAndamento).performClick();
        Intent andamento = shadowOf(ficha).getNextStartedActivity();
        assertEquals(ProcessoAndamentoActivity.class.getName(), andamento.getComponent().getClassName());
        // The andamento screen gets the whole Processo as a serializable extra under 'processo',
        // here code 1001.
        assertEquals(1001, (int) ((Processo) andamento.getSerializableExtra("processo")).getCodigo());
        ficha.findViewById(R.id.ficha_btnFicha).performClick();
        assertEquals(ProcessoFichaActivity.class.getName(), shadowOf(ficha).getNextStartedActivity().getComponent().getClassName());
        // Each of these four buttons only shows the same dialog, and its title is read after each
        // click.
        for (int botao : new int[]{R.id.ficha_btnOS, R.id.ficha_btnOrcamento, R.id.ficha_btnRecursos, R.id.ficha_btnFechamento}) {
            ficha.findViewById(botao).performClick();
            assertEquals("Em desenvolvimento...", Apoio.tituloDialogo());
        }
    }
}
