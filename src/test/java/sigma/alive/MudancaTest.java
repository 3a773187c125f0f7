/*
 * Tests the board's long-press moves of a process. Each test seeds data, opens the board on a tab,
 * long-presses the row of a process code and picks a menu entry by its leading text, then waits
 * for the database to change. A move writes TB_PROCESSO and its vistoria row, adds entries to
 * TB_PROCESSO_ACOMPANHAMENTO that historico reads back, and may queue a customer notice in
 * TB_PROCESSO_WEB. Removing a right from TB_DIREITOS_OPERACAO must block the move. Date moves open
 * a second dialog whose time entry horario picks.
 */
package sigma.alive;

import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import sigma.alive.ACTIVITY.OvActivity;
import sigma.alive.POJO.Processo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Moving a process from the board's long-press menu, each move behind the login's rights. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MudancaTest {
    private OvActivity activity;
    private ListView lista;

    @Before
    public void dados() throws Exception {
        Apoio.oficina();
        Apoio.processos();
    }

    /**
     * Tab 0 is shown on open; any other tab is selected and waited for through a new adapter, and
     * a test may call abrir again to reload after changing data.
     */
    private void abrir(int aba) throws Exception {
        activity = Apoio.quadro();
        lista = (ListView) activity.findViewById(R.id.ov_lstOv);
        if (aba > 0) {
            final ListAdapter antes = lista.getAdapter();
            ((TabLayout) activity.findViewById(R.id.ov_tabs)).getTabAt(aba).select();
            Apoio.esperar(() -> lista.getAdapter() != antes);
        }
    }

    /** Long press on the row of this process, then the menu entry that starts with this text. */
    private void escolher(int codigo, String opcao) {
        // Only rows of view type 0 are processes; every matching row gets its context menu opened.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (lista.getAdapter().getItemViewType(i) == 0 && ((Processo) lista.getAdapter().getItem(i)).getCodigo() == codigo) {
                Apoio.menuDeContexto(lista, i, opcao);
            }
        }
    }

    /**
     * Clicks the entry whose text equals the given time in the latest dialog's list; if no entry
     * matches, nothing is clicked.
     */
    private void horario(String hora) {
        AlertDialog horarios = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < horarios.getListView().getCount(); i++) {
            if (horarios.getListView().getItemAtPosition(i).toString().equals(hora)) {
                horarios.getListView().performItemClick(null, i, i);
            }
        }
    }

    /**
     * Returns one process's history as info/type/kind/employee entries joined by '|' in insertion
     * order, or null when there is none, which semDireitoNadaMuda expects.
     */
    private static String historico(int processo) throws Exception {
        return Apoio.valor("SELECT GROUP_CONCAT(CONCAT(ACO_INFO, '/', ACO_TIPO, '/', ACOT_CODIGO, '/', FUNC_CODIGO)"
                + " ORDER BY ACO_CODIGO SEPARATOR '|') FROM TB_PROCESSO_ACOMPANHAMENTO WHERE PRO_CODIGO=" + processo);
    }

    @Test
    public void estagioAvancaGravaHistoricoAvisoAoClienteERecarrega() throws Exception {
        // With both flags on, advancing the stage also queues a notice in TB_PROCESSO_WEB, which
        // is waited for.
        Apoio.sql("UPDATE TB_CONFIGURACAO SET CONF_EUBATI=1, CONF_SMSPW=1");
        abrir(0);
        escolher(1001, "AGUARDANDO LIBERAÇÃO");
        Apoio.esperar(() -> Apoio.valor("SELECT PW_TEXTO FROM TB_PROCESSO_WEB") != null);
        // The stage becomes 1, and both the vistoria date and the last operation get today.
        assertEquals("1|" + Apoio.dia(0) + "|" + Apoio.dia(0), Apoio.valor("SELECT CONCAT(PRO_ESTAGIO, '|', PROV_DATA_VISTORIA, '|', PRO_ULTIMA_OPERACAO)"
                + " FROM TB_PROCESSO INNER JOIN TB_PROCESSO_VISTORIA USING (PRO_CODIGO) WHERE PRO_CODIGO=1001"));
        assertEquals("Vistoria realizada/2/2/10", historico(1001));
        // Characters 2 and 3 of Apoio.dia(0) give the two-digit year, and the expected notice code
        // is '1' followed by those two digits.
        String ano = Apoio.dia(0).substring(2, 4);
        assertEquals("1" + ano + "|1001|10|Vistoria realizada|0|1|100|2|11999990000", Apoio.valor("SELECT CONCAT_WS('|', PW_CODIGO, PRO_CODIGO,"
                + " FUNC_CODIGO, PW_TEXTO, PW_SMS, PW_SITE, AGE_CODIGO, ACOT_CODIGO, PW_CELULAR) FROM TB_PROCESSO_WEB"));
        // After the move the board reloads, and item 1's placa reads the group label with its
        // count.
        Apoio.esperar(() -> ((Processo) lista.getAdapter().getItem(1)).getPlaca().equals("AGUARDANDO LIBERAÇÃO (1)"));
    }

    @Test
    public void semODireitoNadaMuda() throws Exception {
        Apoio.sql("DELETE FROM TB_DIREITOS_OPERACAO WHERE DIR_CODIGO=38");
        abrir(0);
        escolher(1001, "AGUARDANDO LIBERAÇÃO");
        assertEquals("Acesso não permitido.", Apoio.tituloDialogo());
        // The pause gives a move that was started time to reach the database before the stage is
        // read.
        Thread.sleep(500);
        assertEquals("0", Apoio.valor("SELECT PRO_ESTAGIO FROM TB_PROCESSO WHERE PRO_CODIGO=1001"));
        assertEquals(null, historico(1001));
    }

    @Test
    public void avancoParaNoPrimeiroEstagioSemDireitoEVoltaDesfazCadaEstagio() throws Exception {
        // Without right 40, a move towards PRONTO writes only the vistoria and liberação entries
        // and records both dates.
        Apoio.sql("DELETE FROM TB_DIREITOS_OPERACAO WHERE DIR_CODIGO=40");
        abrir(0);
        escolher(1001, "PRONTO");
        Apoio.esperar(() -> "Vistoria realizada/2/2/10|Liberação realizada/2/2/10".equals(historico(1001)));
        assertEquals(Apoio.dia(0) + "|" + Apoio.dia(0), Apoio.valor("SELECT CONCAT(PROV_DATA_VISTORIA, '|', PROV_DATA_LIBERACAO)"
                + " FROM TB_PROCESSO_VISTORIA WHERE PRO_CODIGO=1001"));

        // With the right restored, moving 1004 back to ESPERA PARA SERVIÇO undoes three stages,
        // each logged as a type 1 entry.
        Apoio.sql("INSERT INTO TB_DIREITOS_OPERACAO VALUES (10, 40, 3)");
        abrir(0);
        escolher(1004, "ESPERA PARA SERVIÇO");
        Apoio.esperar(() -> historico(1004) != null && historico(1004).split("\\|").length == 3);
        assertEquals("Veículo não foi entregue/1/7/10|Carro não está pronto/1/6/10|Entrada para serviço cancelada/1/12/10", historico(1004));
        // CONCAT_WS drops NULL arguments, so '2||' means that PRO_PRONTO and PRO_SERVICO hold
        // empty strings, not NULL.
        assertEquals("2||", Apoio.valor("SELECT CONCAT_WS('|', PRO_ESTAGIO, PRO_PRONTO, PRO_SERVICO) FROM TB_PROCESSO WHERE PRO_CODIGO=1004"));
    }

    @Test
    public void setorProdutivoLevaOProcessoAoServico() throws Exception {
        // Tab 1 offers sectors; choosing FUNILARIA sets stage 3, sector 5 and today's service
        // date.
        abrir(1);
        escolher(1002, "FUNILARIA");
        Apoio.esperar(() -> historico(1002) != null);
        assertEquals("3|5|" + Apoio.dia(0) + "|" + Apoio.dia(0), Apoio.valor("SELECT CONCAT_WS('|', PRO_ESTAGIO, SET_CODIGO, PRO_SERVICO,"
                + " PRO_ULTIMA_OPERACAO) FROM TB_PROCESSO WHERE PRO_CODIGO=1002"));
        assertEquals("Mudança de posição produtivo para: FUNILARIA/2/12/10", historico(1002));
    }

    @Test
    public void agendamentoGravaDataEHorario() throws Exception {
        // On tab 2 the entries are days; the time dialog follows, and 08:30 is stored as 830.
        abrir(2);
        escolher(1002, Apoio.diaBR(3));
        horario("08:30");
        Apoio.esperar(() -> historico(1002) != null);
        assertEquals(Apoio.dia(3) + "|830", Apoio.valor("SELECT CONCAT_WS('|', PRO_PREV_SERVICO, PRO_PREV_SERVICO_HR) FROM TB_PROCESSO WHERE PRO_CODIGO=1002"));
        assertEquals("Agendamento para reparos: " + Apoio.diaBR(3) + "/2/14/10", historico(1002));
    }

    @Test
    public void previsaoGravaAsDatasComAFolgaDaEmpresa() throws Exception {
        Apoio.sql("UPDATE TB_CONFIGURACAO SET CONF_EUBATI=1");
        // On tab 3 the second forecast date is two days past the chosen one, and 17:00 is stored
        // as 1700; the wait also covers the board reloading.
        abrir(3);
        final ListAdapter antes = lista.getAdapter();
        escolher(1003, Apoio.diaBR(5));
        horario("17:00");
        Apoio.esperar(() -> historico(1003) != null && lista.getAdapter() != antes);
        assertEquals(Apoio.dia(5) + "|" + Apoio.dia(7) + "|1700", Apoio.valor("SELECT CONCAT_WS('|', PRO_PREVISAO1, PRO_PREVISAO2,"
                + " PRO_PREVISAO_HR) FROM TB_PROCESSO WHERE PRO_CODIGO=1003"));
        assertEquals("Alteração da previsão de " + Apoio.diaBR(3) + " para " + Apoio.diaBR(5) + " até " + Apoio.diaBR(7)
                + " as 17:00/2/10/10", historico(1003));
        escolher(1002, Apoio.diaBR(1));
        // Declining a time still queues a notice for 1002 because EUBATI is on; its expected text
        // is matched exactly.
        horario("NÃO MARCAR HORÁRIO");
        Apoio.esperar(() -> Apoio.valor("SELECT PW_TEXTO FROM TB_PROCESSO_WEB WHERE PRO_CODIGO=1002") != null);
        assertEquals("Alteração da previsão de entrega para  " + Apoio.diaBR(3), Apoio.valor("SELECT PW_TEXTO FROM TB_PROCESSO_WEB WHERE PRO_CODIGO=1002"));
    }

    @Test
    public void enviarEuBatiAvisaDesenvolvimento() throws Exception {
        abrir(0);
        // This entry only shows a dialog and changes nothing.
        escolher(1001, "ENVIAR euBati");
        assertEquals("Em desenvolvimento", Apoio.tituloDialogo());
    }

    @Test
    public void codigoCurtoNaoTemMenu() throws Exception {
        // Both tables change the code, so the vistoria join still matches; with a three-digit code
        // the long press opens no menu dialog.
        Apoio.sql("UPDATE TB_PROCESSO SET PRO_CODIGO=999 WHERE PRO_CODIGO=1001", "UPDATE TB_PROCESSO_VISTORIA SET PRO_CODIGO=999 WHERE PRO_CODIGO=1001");
        abrir(0);
        lista.showContextMenuForChild(lista.getChildAt(1));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
