/*
 * Tests the board's search. pesquisar opens the search screen from the intent the board started
 * for a result and waits until the screen is ready. The test fills in fields, and concluir hands
 * the screen's result back to the board and waits for the reloaded list. The filter rules are also
 * checked directly through DaoProcesso.listagem, starting from the neutral filter built by filtro
 * and changing one field at a time.
 */
package sigma.alive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sigma.alive.ACTIVITY.OvActivity;
import sigma.alive.ACTIVITY.OvPesquisaActivity;
import sigma.alive.DAO.DaoProcesso;
import sigma.alive.POJO.Processo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search screen and the filters of the board's SQL. */
@RunWith(RobolectricTestRunner.class)
public class PesquisaTest {
    private OvActivity quadro;
    private ListView lista;

    @Before
    public void abrir() throws Exception {
        Apoio.oficina();
        Apoio.processos();
        quadro = Apoio.quadro();
        lista = (ListView) quadro.findViewById(R.id.ov_lstOv);
    }

    private List<Integer> codigosNoQuadro() {
        List<Integer> codigos = new ArrayList<>();
        // Collects process codes in list order and skips the header rows.
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (lista.getAdapter().getItemViewType(i) == 0) {
                codigos.add(((Processo) lista.getAdapter().getItem(i)).getCodigo());
            }
        }
        return codigos;
    }

    /** Opens the search screen from the board, lets the test fill it, and hands its result back. */
    private OvPesquisaActivity pesquisar() throws Exception {
        quadro.findViewById(R.id.ov_btnPesquisar).performClick();
        Intent pedido = shadowOf(quadro).getNextStartedActivityForResult().intent;
        final OvPesquisaActivity pesquisa = Robolectric.buildActivity(OvPesquisaActivity.class, pedido).setup().get();
        // The test waits until the search button is enabled before touching the screen's combos
        // and fields.
        Apoio.esperar(() -> pesquisa.findViewById(R.id.ovPesquisa_btnPesquisar).isEnabled());
        return pesquisa;
    }

    private void concluir(OvPesquisaActivity pesquisa) throws Exception {
        pesquisa.findViewById(R.id.ovPesquisa_btnPesquisar).performClick();
        // The request intent is rebuilt with the same target class. Robolectric matches it to the
        // board's earlier startActivityForResult, so the board receives the result with its own
        // request code.
        Intent pedido = new Intent(quadro, OvPesquisaActivity.class);
        final android.widget.ListAdapter antes = lista.getAdapter();
        shadowOf(quadro).receiveResult(pedido, Activity.RESULT_OK, shadowOf(pesquisa).getResultIntent());
        // The board reloads on the result and sets a new adapter, and that identity change is what
        // the wait looks for.
        Apoio.esperar(() -> lista.getAdapter() != antes);
    }

    @Test
    public void pesquisaCarregaOsCombosEFiltraOQuadro() throws Exception {
        OvPesquisaActivity pesquisa = pesquisar();
        Spinner empresa = (Spinner) pesquisa.findViewById(R.id.ovPesquisa_cmbEmpresa);
        Spinner consultor = (Spinner) pesquisa.findViewById(R.id.ovPesquisa_cmbConsultor);
        Spinner seguradora = (Spinner) pesquisa.findViewById(R.id.ovPesquisa_cmbSeguradora);
        assertEquals("OFICINA CENTRAL", empresa.getSelectedItem());
        assertFalse(empresa.isEnabled());
        assertEquals(Arrays.asList("SELECIONE O CONSULTOR...", "ANA", "BRUNO"),
                Arrays.asList(consultor.getItemAtPosition(0), consultor.getItemAtPosition(1), consultor.getItemAtPosition(2)));
        assertEquals("SEGURADORA Y", seguradora.getItemAtPosition(2));
        ((TextView) pesquisa.findViewById(R.id.ovPesquisa_txtVeiculo)).setText("pali");
        concluir(pesquisa);
        assertEquals(Arrays.asList(1003), codigosNoQuadro());

        pesquisa = pesquisar();
        // When the search screen reopens, the field holds the text of the last search.
        assertEquals("pali", ((TextView) pesquisa.findViewById(R.id.ovPesquisa_txtVeiculo)).getText().toString());
        ((TextView) pesquisa.findViewById(R.id.ovPesquisa_txtVeiculo)).setText("");
        ((Spinner) pesquisa.findViewById(R.id.ovPesquisa_cmbSeguradora)).setSelection(2);
        // Position 2 of the insurer combo is SEGURADORA Y, as checked above, and it leaves only
        // 1002.
        concluir(pesquisa);
        assertEquals(Arrays.asList(1002), codigosNoQuadro());
    }

    @Test
    public void exibirFuncionarioMostraAFotoDeQuemTrabalhaNoProcesso() throws Exception {
        // Two service rows are added: employee 10 on 1003 with an empty third column, and employee
        // 12 on 1004 with yesterday's date there. Only 1003 is expected to show a worker.
        Apoio.sql("INSERT INTO TB_PROCESSO_SERVICO VALUES (1003, 10, ''), (1004, 12, '" + Apoio.dia(-1) + "')");
        // The red photo is named by the worker's CNPJ, and the row shows it as its image
        // background.
        Apoio.jpeg(new File(Apoio.servidor().getImagens(), "11122233344.jpg"), java.awt.Color.RED);
        OvPesquisaActivity pesquisa = pesquisar();
        ((Switch) pesquisa.findViewById(R.id.ovPesquisa_swExibirFunc)).setChecked(true);
        concluir(pesquisa);
        int posicao = 0;
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            Processo processo = (Processo) lista.getAdapter().getItem(i);
            if (processo.getCodigo() == 1004) {
                assertNotEquals("55566677788", processo.getCNPJFuncTrabalhando());
            }
            if (processo.getCodigo() == 1003) {
                assertEquals("11122233344", processo.getCNPJFuncTrabalhando());
                posicao = i;
            }
        }
        // Inflates a fresh row view for 1003. Its photo arrives asynchronously, so the centre
        // pixel is polled until it is red.
        final View linha = lista.getAdapter().getView(posicao, null, lista);
        Apoio.esperar(() -> {
            Bitmap foto = ((BitmapDrawable) linha.findViewById(R.id.ov_item_imagem).getBackground()).getBitmap();
            return Color.red(foto.getPixel(foto.getWidth() / 2, foto.getHeight() / 2)) > 200;
        });
    }

    /** What DaoProcesso lists on the administration tab for this filter. */
    private List<Integer> filtrar(Processo filtro) throws Exception {
        final List<Integer> codigos = new ArrayList<>();
        // The listing arrives asynchronously. The flag is a one-element array so that the
        // anonymous callback can set it and the wait can poll it. The codes keep the order the DAO
        // delivered, and tab 0 is the administration tab.
        final boolean[] pronto = {false};
        new DaoProcesso(RuntimeEnvironment.getApplication(), new DaoProcesso.ICallbackListagem() {
            public void callBackListagem(List<Processo> lista) {
                for (Processo processo : lista) {
                    codigos.add(processo.getCodigo());
                }
                pronto[0] = true;
            }
        }, new ArrayList<String>()).listagem(filtro, 0);
        Apoio.esperar(() -> pronto[0]);
        return codigos;
    }

    private static Processo filtro() {
        // Builds a filter that restricts nothing: -1 for every code, empty texts, and both
        // situation flags set to true. With the test data it lists all four processes.
        Processo filtro = new Processo();
        filtro.setCodEmpresa(-1);
        filtro.setCodSeguradora(-1);
        filtro.setCodConsultor(-1);
        filtro.setCodOrcamentista(-1);
        filtro.setPlaca("");
        filtro.setPrisma("");
        filtro.setVeiculo("");
        filtro.setCor("");
        filtro.getCliente().setNome("");
        filtro.setSituacaoOficina(true);
        filtro.setSituacaoProprietario(true);
        return filtro;
    }

    @Test
    public void cadaCampoDoFiltroRestringeAListagem() throws Exception {
        // 1004 gets situação 0, a claim number and a chassis, so that each of the plate field's
        // extra matches can be told apart.
        Apoio.sql("UPDATE TB_PROCESSO SET PRO_SITUACAO=0, PRO_SINISTRO='S-99', PRO_CHASSI='9BWZZZ377VT004251' WHERE PRO_CODIGO=1004");
        // The unfiltered order is the DAO's own, not ascending code order.
        assertEquals(Arrays.asList(1001, 1004, 1003, 1002), filtrar(filtro()));
        Processo f = filtro();
        f.setPlaca("def");
        assertEquals(Arrays.asList(1002), filtrar(f));
        // Besides the plate, the plate field also matches the process code, the claim number
        // (S-99) and part of the chassis (ZZZ377), each found only on its own process.
        f.setPlaca("1003");
        assertEquals(Arrays.asList(1003), filtrar(f));
        f.setPlaca("S-99");
        assertEquals(Arrays.asList(1004), filtrar(f));
        f.setPlaca("ZZZ377");
        assertEquals(Arrays.asList(1004), filtrar(f));
        f = filtro();
        f.setPrisma("7");
        assertEquals(Arrays.asList(1003), filtrar(f));
        f = filtro();
        f.setCor("pre");
        assertEquals(Arrays.asList(1003), filtrar(f));
        f = filtro();
        f.getCliente().setNome("silva");
        // The client name matches all four processes, so only the count is checked.
        assertEquals(4, filtrar(f).size());
        f = filtro();
        f.setCodOrcamentista(12);
        assertEquals(Arrays.asList(1002), filtrar(f));
        f = filtro();
        f.setCodConsultor(10);
        assertEquals(Arrays.asList(1002), filtrar(f));
        f = filtro();
        f.setCodEmpresa(2);
        assertEquals(Arrays.asList(), filtrar(f));
        f = filtro();
        // Turning off the workshop-situation flag leaves only 1004, the row set to situação 0.
        // Turning off the owner flag instead leaves the other three.
        f.setSituacaoOficina(false);
        assertEquals(Arrays.asList(1004), filtrar(f));
        f = filtro();
        f.setSituacaoProprietario(false);
        assertEquals(Arrays.asList(1001, 1003, 1002), filtrar(f));
    }
}
