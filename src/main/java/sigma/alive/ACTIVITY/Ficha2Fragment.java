/*
 * Shows the second sheet of a process's record: the date of each stage from entry to delivery,
 * plus the scheduling text. All values are copied unchanged from the Processo that newInstance
 * stores in the arguments bundle. The fields are bound once in onCreateView and have no listeners,
 * so the sheet only displays data.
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

public class Ficha2Fragment extends Fragment {
    private TextView txtEntrada;
    private TextView txtMarcada;
    private TextView txtVistoria;
    private TextView txtLiberacao;
    private TextView txtAgendamento;
    private TextView txtServico;
    private TextView txtPronto;
    private TextView txtEntregue;

    public Ficha2Fragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores the process under the key "processo", which onCreateView reads with the
     * same key. A fragment made with the bare constructor has no arguments to read.
     */
    public static Ficha2Fragment newInstance(Processo processo) {
        Ficha2Fragment fragment = new Ficha2Fragment();
        Bundle args = new Bundle();
        args.putSerializable("processo",processo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ficha2, container, false);

        txtEntrada = view.findViewById(R.id.ficha2_txtEntrada);
        txtMarcada = view.findViewById(R.id.ficha2_txtMarcada);
        txtVistoria = view.findViewById(R.id.ficha2_txtVistoria);
        txtLiberacao = view.findViewById(R.id.ficha2_txtLiberacao);
        txtAgendamento = view.findViewById(R.id.ficha2_txtAgendamento);
        txtServico = view.findViewById(R.id.ficha2_txtServiço);
        txtPronto = view.findViewById(R.id.ficha2_txtPronto);
        txtEntregue = view.findViewById(R.id.ficha2_txtEntregue);

        //Preenche campos da ficha tecnica
        Bundle bundle = getArguments();
        // Requires arguments set by newInstance. Values are shown as given, with no date
        // formatting, so an empty string leaves its field blank.
        Processo tempProcesso = (Processo) bundle.getSerializable("processo");
        txtEntrada.setText(tempProcesso.getDataCadastro());
        txtMarcada.setText(tempProcesso.getDataVistoriaMarcada());
        txtVistoria.setText(tempProcesso.getDataVistoria());
        txtLiberacao.setText(tempProcesso.getDataLiberacao());
        txtServico.setText(tempProcesso.getDataServico());
        txtPronto.setText(tempProcesso.getDataPronto());
        txtEntregue.setText(tempProcesso.getDataEntregue());
        // Scheduling is filled last but does not depend on the dates above.
        txtAgendamento.setText(tempProcesso.getAgendamento());

        return view;
    }

}
