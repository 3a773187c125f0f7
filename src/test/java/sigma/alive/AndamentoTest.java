/*
 * Robolectric tests of a process's history list and its notes against the database that Apoio
 * prepares. Every test starts from the same setup: shop and processes inserted, a Processo 1001
 * for client 77 in the intent, and a login as ANA. Each test then opens ProcessoAndamentoActivity
 * or ProcessoFichaActivity and waits for background loads with Apoio.esperar. Results are checked
 * either on screen through the list adapter or directly in the tables.
 */
package sigma.alive;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sigma.alive.ACTIVITY.ProcessoAndamentoActivity;
import sigma.alive.ACTIVITY.ProcessoFichaActivity;
import sigma.alive.POJO.Processo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A process's history and its notes. */
@RunWith(RobolectricTestRunner.class)
public class AndamentoTest {
    /**
     * Rebuilt by dados before every test, with only codigo and cliCodigo set on its Processo.
     */
    private Intent intent;

    @Before
    public void dados() throws Exception {
        // oficina empties the tables and inserts company and employees, so processos must follow
        // it; entrar comes last because it logs in against those rows.
        Apoio.oficina();
        Apoio.processos();
        Processo processo = new Processo();
        processo.setCodigo(1001);
        processo.setCliCodigo(77);
        intent = new Intent().putExtra("processo", processo);
        Apoio.entrar();
    }

    private static String linha(ListView lista, int posicao) {
        // Calling getView with no convertView builds the row whether or not the ListView has laid
        // it out.
        View view = lista.getAdapter().getView(posicao, null, lista);
        // The four texts are joined by "|", for example "dd/MM/yyyy 08:00:00.200|PRONTO|Carro
        // pronto|CARLA".
        return ((TextView) view.findViewById(R.id.info_item_data)).getText() + "|" + ((TextView) view.findViewById(R.id.info_item_titulo)).getText()
                + "|" + ((TextView) view.findViewById(R.id.info_item_texto)).getText() + "|" + ((TextView) view.findViewById(R.id.info_item_funcionario)).getText();
    }

    @Test
    public void historicoMostraOsRegistrosDoMaisNovoAoMaisAntigo() throws Exception {
        // Three rows for process 1001 on two days in mixed order, plus one row for 1002 that must
        // not be listed.
        Apoio.sql("INSERT INTO TB_PROCESSO_ACOMPANHAMENTO (ACO_DATA, ACO_HORA, FUNC_CODIGO, PRO_CODIGO, ACO_INFO, ACO_TIPO, ACOT_CODIGO) VALUES "
                + "('" + Apoio.dia(-2) + "', '09:00:00.100', 10, 1001, 'Vistoria realizada', 2, 2),"
                + "('" + Apoio.dia(-1) + "', '08:00:00.200', 12, 1001, 'Carro pronto', 1, 6),"
                + "('" + Apoio.dia(-2) + "', '10:00:00.300', 10, 1001, 'Entrada', 2, 12),"
                + "('" + Apoio.dia(-1) + "', '11:00:00.000', 10, 1002, 'Outro processo', 2, 2)");
        ProcessoAndamentoActivity activity = Robolectric.buildActivity(ProcessoAndamentoActivity.class, intent).setup().get();
        final ListView lista = (ListView) activity.findViewById(R.id.andamento_lstAndamento);
        Apoio.esperar(() -> lista.getAdapter() != null);
        // Only process 1001's rows count, which is 3 of the 4 inserted.
        assertEquals(3, lista.getAdapter().getCount());
        // Newest first: yesterday 08:00 comes before two days ago, and within that day 10:00 comes
        // before 09:00. The title comes from ACOT_CODIGO (6 PRONTO, 12 SERVIÇO, 2 VISTORIA) and
        // the name from FUNC_CODIGO (12 CARLA, 10 ANA).
        assertEquals(Apoio.diaBR(-1) + " 08:00:00.200|PRONTO|Carro pronto|CARLA", linha(lista, 0));
        assertEquals(Apoio.diaBR(-2) + " 10:00:00.300|SERVIÇO|Entrada|ANA", linha(lista, 1));
        assertEquals(Apoio.diaBR(-2) + " 09:00:00.100|VISTORIA|Vistoria realizada|ANA", linha(lista, 2));
    }

    @Test
    public void notaLongaGravaEmLinhasDeNoventaELeComoUma() throws Exception {
        ProcessoFichaActivity activity = Robolectric.buildActivity(ProcessoFichaActivity.class, intent).setup().get();
        final ListView lista = (ListView) activity.findViewById(R.id.processoFicha_lstAndamento);
        Apoio.esperar(() -> lista.getAdapter() != null);
        // Process 1001 has no notes yet, so the list starts empty.
        assertEquals(0, lista.getAdapter().getCount());
        StringBuilder nota = new StringBuilder();
        // Builds "palavra0" to "palavra24": ten words of 8 characters plus fifteen of 9, with 24
        // spaces after the trim, gives 80 + 135 + 24 = 239 characters.
        for (int i = 0; i < 25; i++) {
            nota.append("palavra").append(i).append(' ');
        }
        String texto = nota.toString().trim();
        ((TextView) activity.findViewById(R.id.processoFicha_txtFicha)).setText(texto);
        activity.findViewById(R.id.processoFicha_btnOk).performClick();
        // 239 characters in rows of at most 90 make 3 rows, each stamped with the logged-in
        // employee 10.
        Apoio.esperar(() -> "3".equals(Apoio.valor("SELECT COUNT(*) FROM TB_FICHA_ACOMPANHAMENTO WHERE PRO_CODIGO=1001 AND FUNC_CODIGO=10")));
        // FICHA_QTD numbers the pieces from 0, one per row.
        assertEquals("0,1,2", Apoio.valor("SELECT GROUP_CONCAT(FICHA_QTD ORDER BY FICHA_QTD) FROM TB_FICHA_ACOMPANHAMENTO"));
        // Breaks fall at spaces, so the longest piece lies between 80 and 90 characters rather
        // than being exactly 90.
        assertEquals("1", Apoio.valor("SELECT MAX(LENGTH(FICHA_TEXTO)) BETWEEN 80 AND 90 FROM TB_FICHA_ACOMPANHAMENTO"));
        Apoio.esperar(() -> Apoio.tituloDialogo().equals("Operação realizada com sucesso."));
        Apoio.confirmarDialogo();
        // Read back, the three pieces form one list entry holding the whole text; replaceAll
        // collapses runs of spaces so the check does not depend on how the pieces are rejoined.
        Apoio.esperar(() -> lista.getAdapter().getCount() == 1 && linha(lista, 0).replaceAll(" +", " ").contains("|" + texto + "|ANA"));

        // a word longer than a row, after a space: cut, and the rest of the note kept
        String palavra = new String(new char[100]).replace('\0', 'x');
        ((TextView) activity.findViewById(R.id.processoFicha_txtFicha)).setText("inicio " + palavra + " fim");
        activity.findViewById(R.id.processoFicha_btnOk).performClick();
        // The second note adds 3 rows to the first 3.
        Apoio.esperar(() -> "6".equals(Apoio.valor("SELECT COUNT(*) FROM TB_FICHA_ACOMPANHAMENTO")));
        // "inicio" stands alone because the 100-character word does not fit after it. The word is
        // then cut into 89 x's, and the remaining 11 start the last row with " fim". The NOT LIKE
        // filter drops the first note's rows.
        assertEquals("inicio|" + palavra.substring(11) + "|xxxxxxxxxxx fim", Apoio.valor("SELECT GROUP_CONCAT(FICHA_TEXTO ORDER BY FICHA_QTD"
                + " SEPARATOR '|') FROM TB_FICHA_ACOMPANHAMENTO WHERE FICHA_TEXTO NOT LIKE 'palavra%'"));
    }

    @Test
    public void notaCurtaOuSemDireitoNaoGrava() throws Exception {
        ProcessoFichaActivity activity = Robolectric.buildActivity(ProcessoFichaActivity.class, intent).setup().get();
        Apoio.esperar(() -> ((ListView) activity.findViewById(R.id.processoFicha_lstAndamento)).getAdapter() != null);
        ((TextView) activity.findViewById(R.id.processoFicha_txtFicha)).setText("ok!");
        activity.findViewById(R.id.processoFicha_btnOk).performClick();
        // The three-character note is refused with the failure title, and the count at the end
        // confirms nothing was written.
        assertEquals("Não foi possível realizar operação.", Apoio.tituloDialogo());
        // the server refuses the note: its message shows, and OK can be pressed again
        Apoio.sql("RENAME TABLE TB_FICHA_ACOMPANHAMENTO TO TB_FICHA_FORA");
        // The finally restores the table name even when the wait fails, so later tests still find
        // the table.
        try {
            ((TextView) activity.findViewById(R.id.processoFicha_txtFicha)).setText("uma nota qualquer");
            activity.findViewById(R.id.processoFicha_btnOk).performClick();
            Apoio.esperar(() -> Apoio.tituloDialogo().contains("doesn't exist"));
        } finally {
            Apoio.sql("RENAME TABLE TB_FICHA_FORA TO TB_FICHA_ACOMPANHAMENTO");
        }
        Apoio.confirmarDialogo();
        // After the server error the button is enabled again, so a failed send does not lock the
        // screen.
        assertTrue(activity.findViewById(R.id.processoFicha_btnOk).isEnabled());
        // Removing right 35 from ANA and logging in again reloads her rights without it, and the
        // same note is then refused with "Acesso não permitido.".
        Apoio.sql("DELETE FROM TB_DIREITOS_OPERACAO WHERE DIR_CODIGO=35");
        Apoio.entrar();
        ((TextView) activity.findViewById(R.id.processoFicha_txtFicha)).setText("uma nota qualquer");
        activity.findViewById(R.id.processoFicha_btnOk).performClick();
        assertEquals("Acesso não permitido.", Apoio.tituloDialogo());
        // The pause gives any background insert time to land before the final count shows that
        // none of the three attempts was stored.
        Thread.sleep(300);
        assertEquals("0", Apoio.valor("SELECT COUNT(*) FROM TB_FICHA_ACOMPANHAMENTO"));
    }
}
