/*
 * Builds the board's legend at runtime. Each colour row comes from ProcessoCores.coresVeiculos
 * applied to a sample Processo set up for one case, so the legend follows whatever those rules
 * return. exemplo gives a fresh baseline for each case, and addLinha inflates a legenda_item
 * TextView and appends it to lista. addCor then sets the row's text colour and addEspera its left
 * icon, and rows appear in the order they are added.
 */
package sigma.alive.ACTIVITY;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import sigma.alive.POJO.Processo;
import sigma.alive.R;
import sigma.alive.REGRA.ProcessoCores;

/**
 * The legend of the board: each colour that ProcessoCores gives a process, worked out by the same
 * rules from a sample process, and the wait icons.
 */
public class LegendaActivity extends AppCompatActivity {
    /**
     * A single instance computes the colour of every sample.
     */
    private final ProcessoCores processoCores = new ProcessoCores();
    /**
     * Set in onCreate before any row is added; addLinha appends to it.
     */
    private LinearLayout lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legenda);
        lista = (LinearLayout) findViewById(R.id.legenda_lista);

        // Each case starts from a new exemplo so settings from the previous case do not carry
        // over.
        Processo p = exemplo();
        addCor("Em andamento", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setCodEstagio(2);
        p.setOSFeita(true);
        // Stage 2 together with OS feita makes this case; which colour results is decided only by
        // coresVeiculos.
        addCor("OS feita", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setTipoCliente(4);
        addCor("Processo do tipo 4", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setSituacaoOficina(false);
        addCor("Veículo com o proprietário", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setCodEstagio(5);
        p.setFaturado(true);
        addCor("Entregue e faturado", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setCodEstagio(5);
        p.setCodTipoEntrega(1);
        addCor("Entregue com motivo de entrega", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setPendenteRecebimento(true);
        addCor("Aguardando recebimento de peças", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setPendenteCompras(true);
        addCor("Aguardando compras", processoCores.coresVeiculos(p, 0));
        // p is not reset here, so this case has both the purchases flag and the non-essential
        // parts flag set.
        p.setPendenteRecebimentoNEssencial(true);
        addCor("Só peças não essenciais pendentes", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setPendenteComplemento(true);
        addCor("Complemento pendente", processoCores.coresVeiculos(p, 0));
        p = exemplo();
        p.setPrioridade("Prioridade");
        addCor("Com prioridade", processoCores.coresVeiculos(p, 0));
        // There is no sample process for this row; its colour comes straight from
        // getCorForaProgramacao.
        addCor("Fora da programação", processoCores.getCorForaProgramacao());

        // The wait rows show an icon instead of a colour for the day ranges written in their text.
        addEspera("1 a 2 dias úteis sem movimentação", R.mipmap.espera1);
        addEspera("3 a 4 dias úteis sem movimentação", R.mipmap.espera2);
        addEspera("5 dias úteis ou mais sem movimentação", R.mipmap.espera3);
    }

    private Processo exemplo() {
        // Baseline is stage 0, client type 0, delivery type 0, vehicle in the shop, no
        // non-essential parts pending and an empty priority; every other field keeps Processo's
        // default.
        Processo p = new Processo();
        p.setCodEstagio(0);
        p.setTipoCliente(0);
        p.setCodTipoEntrega(0);
        p.setSituacaoOficina(true);
        p.setPendenteRecebimentoNEssencial(false);
        p.setPrioridade("");
        return p;
    }

    private TextView addLinha(String texto) {
        // Inflated with lista as parent but not attached, so the layout params suit lista and
        // addView attaches the row exactly once.
        TextView linha = (TextView) getLayoutInflater().inflate(R.layout.legenda_item, lista, false);
        linha.setText(texto);
        lista.addView(linha);
        return linha;
    }

    private void addCor(String texto, int cor) {
        addLinha(texto).setTextColor(cor);
    }

    private void addEspera(String texto, int icone) {
        // Resource id 0 means no drawable, so only the left side gets an icon.
        addLinha(texto).setCompoundDrawablesWithIntrinsicBounds(icone, 0, 0, 0);
    }
}
