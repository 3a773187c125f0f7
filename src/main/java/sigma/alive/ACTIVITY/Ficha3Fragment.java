/*
 * Shows the third sheet of a process's record: deductible, damages, billing, payment, discount,
 * claim, delivery reason and notes, read from the Processo that newInstance puts in the arguments
 * bundle. The three money fields go through SeparaCaracteres.moeda before display. The billing
 * flag becomes Sim or Não, and the delivery reason is replaced by a fixed message while there is
 * no delivery date. Other fields are copied as they are.
 */
package sigma.alive.ACTIVITY;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sigma.alive.POJO.Processo;
import sigma.alive.R;
import sigma.alive.REGRA.SeparaCaracteres;

public class Ficha3Fragment extends Fragment {
    private TextView txtFranquia,txtAvarias,txtFaturado,txtPagamento,txtDesconto,txtSinistro,txtMotivoEntrega,txtObservacao;

    public Ficha3Fragment() {
        // Required empty public constructor
    }

    /**
     * Stores the process under the key "processo", which onCreateView reads back with the same
     * key.
     */
    public static Ficha3Fragment newInstance(Processo processo) {
        Ficha3Fragment fragment = new Ficha3Fragment();
        Bundle args = new Bundle();
        args.putSerializable("processo",processo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ficha3, container, false);

        txtFranquia = view.findViewById(R.id.ficha3_txtFranquia);
        txtAvarias = view.findViewById(R.id.ficha3_txtAvarias);
        txtFaturado = view.findViewById(R.id.ficha3_txtFaturado);
        txtPagamento = view.findViewById(R.id.ficha3_txtPagamento);
        txtDesconto = view.findViewById(R.id.ficha3_txtDesconto);
        txtSinistro = view.findViewById(R.id.ficha3_txtSinistro);
        txtMotivoEntrega = view.findViewById(R.id.ficha3_txtMotivoEntrega);
        txtObservacao = view.findViewById(R.id.ficha3_txtObs);

        //Recebe dados do processo pelos argumentos
        Bundle bundle = getArguments();
        // Requires arguments set by newInstance; getArguments is null for a fragment built with
        // the bare constructor.
        Processo tempProcesso = (Processo) bundle.getSerializable("processo");
        //Classe que mascara as informações do recebidas
        SeparaCaracteres separaCaracteres = new SeparaCaracteres();

        //Preenche campos da ficha tecnica
        txtFranquia.setText(separaCaracteres.moeda(tempProcesso.getFranquia()));
        txtAvarias.setText(separaCaracteres.moeda(tempProcesso.getAvarias()));
        // The boolean billing flag is shown as a fixed word rather than true or false.
        if (tempProcesso.isFaturado()){
            txtFaturado.setText("Sim");
        }else{
            txtFaturado.setText("Não");
        }
        txtPagamento.setText(tempProcesso.getPagamento());
        txtDesconto.setText(separaCaracteres.moeda(tempProcesso.getDesconto()));
        txtSinistro.setText(tempProcesso.getSinistro());
        txtMotivoEntrega.setText(tempProcesso.getTipoEntrega());
        // An empty delivery date overrides the delivery type set just above, so a type recorded
        // before delivery is never shown.
        if (tempProcesso.getDataEntregue().equals("")){
            txtMotivoEntrega.setText("AINDA NÃO FOI ENTREGUE");
        }

        txtObservacao.setText(tempProcesso.getObs());

        return view;
    }

}
