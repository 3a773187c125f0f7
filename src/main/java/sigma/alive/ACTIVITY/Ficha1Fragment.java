/*
 * Shows the first sheet of a process's technical record: stage, forecast, pending parts, priority
 * and workshop situation, all read from the Processo that newInstance stores in the arguments
 * bundle. The stage text comes from a DaoProcesso lookup. If that lookup comes back empty, a
 * workshop list request is started, and this fragment, as the callback, repeats the lookup. The
 * priority button and the situation switch write changes back through DaoProcessoOperacoes, but
 * only when the DaoDireitos permission check passes.
 */
package sigma.alive.ACTIVITY;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import sigma.alive.DAO.DaoDireitos;
import sigma.alive.DAO.DaoProcesso;
import sigma.alive.DAO.DaoProcessoOperacoes;
import sigma.alive.DAO.DaoSetores;
import sigma.alive.POJO.ItemData;
import sigma.alive.POJO.Processo;
import sigma.alive.R;

/**
 * Implements the sector callback only so the stage text can be filled in again after the workshop
 * list request.
 */
public class Ficha1Fragment extends Fragment implements DaoSetores.ICallbackGetListOficina {

    private TextView txtiEstagio, txtiPrevisao, txtiPrevisaoAlterada,txtiPeca,txtiSituacao;
    private EditText txtiPrioridade;
    private Switch swSituacao;
    /**
     * Set in onCreateView and read again by callBackgetListOficina, so the callback relies on the
     * view having been created first.
     */
    private Processo processo;

    public Ficha1Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this instead of the constructor: the process travels as a Serializable under the key
     * "processo", and onCreateView reads it back with that same key.
     */
    public static Ficha1Fragment newInstance(Processo processo) {
        Ficha1Fragment fragment = new Ficha1Fragment();
        Bundle args = new Bundle();
        args.putSerializable("processo",processo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ficha1, container, false);

        txtiEstagio = view.findViewById(R.id.ficha1_txtEstagio);
        txtiPrevisao = view.findViewById(R.id.ficha1_txtPrevisao);
        txtiPrevisaoAlterada = view.findViewById(R.id.ficha1_txtPrevisaoInicial);
        txtiPeca = view.findViewById(R.id.ficha1_txtPeca);
        txtiPrioridade = view.findViewById(R.id.ficha1_txtPrioridade);
        txtiSituacao = view.findViewById(R.id.ficha1_txtSituacao);
        swSituacao = view.findViewById(R.id.ficha1_swSituacao);
        Button ficha1_btnPrioridade = view.findViewById(R.id.ficha1_btnPrioridade);

        Bundle bundle = getArguments();
        // Requires arguments set by newInstance; with the bare constructor getArguments returns
        // null here.
        Processo tempProcesso = (Processo) bundle.getSerializable("processo");
        processo = tempProcesso;

        //Preenche campos da ficha tecnica
        DaoProcesso daoProcesso = new DaoProcesso(getContext(),null,null);
        // The stage description is looked up by stage code and sector code together.
        txtiEstagio.setText(daoProcesso.getEstagio(tempProcesso.getCodEstagio(),tempProcesso.getCodSetor()));

        //Callback para consultar estagio caso não tenho sido encontrado no banco de dados
        if (txtiEstagio.getText().equals("")){
            // An empty description means the lookup found nothing, so the workshop list is fetched
            // and callBackgetListOficina retries the same lookup.
            DaoSetores daoSetores = new DaoSetores(getContext(),this);
            daoSetores.getListOficina();
        }

        //Previsão
        txtiPrevisao.setText("Previsão: " + tempProcesso.getPrevisao() + " a " + tempProcesso.getPrevisao2());
        // An empty first forecast replaces the whole range text, even when the second value is
        // filled.
        if (tempProcesso.getPrevisao().equals("")){
            txtiPrevisao.setText("Previsão não cadastrada");
        }
        if (tempProcesso.getPrevisaoAlterada()){
            txtiPrevisaoAlterada.setText("Previsão inicial alterada");
        }else{
            txtiPrevisaoAlterada.setText("Sem alteração na previsão inicial");
        }

        //Verificação de peças pendentes
        txtiPeca.setText("Nenhuma peça requisitada pendente");
        // Later checks overwrite earlier ones, so purchasing wins over receiving. For example, a
        // process pending both shows "Aguardando compras".
        if (tempProcesso.getPendenteRecebimento()){
            txtiPeca.setText("Aguardando recebimento");
        }
        if (tempProcesso.getPendenteCompras()){
            txtiPeca.setText("Aguardando compras");
        }
        //Anula
        if (tempProcesso.isPendenteRecebimento() || tempProcesso.isPendenteCompras()){
            // Reached only when something is pending. A non-essential pending receipt then
            // replaces the message, whichever flag set it.
            if (tempProcesso.isPendenteRecebimentoNEssencial()){
                txtiPeca.setText("Nenhuma peça essencial pendente");
            }
        }

        //campo de alteração de prioridades
        txtiPrioridade.setText(tempProcesso.getPrioridade());
        txtiSituacao.setText(tempProcesso.getSituacaoData());
        // The checked state is set before the listener is attached below, so loading the saved
        // value does not trigger a save.
        swSituacao.setChecked(tempProcesso.getSituacaoOficina());

        //copia variavel processo para uso das operações
        final Processo processoAtual = this.processo;

        //Quando finaliza a digitação da prioridade
        ficha1_btnPrioridade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaoDireitos daoDireitos = new DaoDireitos(getContext());
                // Checks permission with fixed codes. Without permission nothing is saved, and the
                // process keeps its old priority even though the field shows the typed text.
                if (daoDireitos.isAllow(65,2)){
                    // The shared process object is updated before the operation is built, so the
                    // operation works on the new priority.
                    processoAtual.setPrioridade(txtiPrioridade.getText().toString());
                    DaoProcessoOperacoes daoProcessoOperacoes = new DaoProcessoOperacoes(getContext(),null,processoAtual,true);
                    daoProcessoOperacoes.opPrioridade();
                }
            }
        });


        //switch de situação da oficina
        swSituacao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DaoDireitos daoDireitos = new DaoDireitos(getContext());
                // Without permission the switch keeps showing the user's new state, but the
                // process object and stored data stay unchanged.
                if (daoDireitos.isAllow(67,2)){
                    processoAtual.setSituacaoOficina(isChecked);
                    DaoProcessoOperacoes daoProcessoOperacoes = new DaoProcessoOperacoes(getContext(),null,processoAtual,true);
                    daoProcessoOperacoes.opSituacaoOficina();
                }
            }
        });

        return view;
    }

    @Override
    public void callBackgetListData(List<ItemData> data) {

    }

    /**
     * Ignores the received list and repeats the stage lookup for the stored process, then shows
     * whatever it returns, empty or not.
     */
    @Override
    public void callBackgetListOficina(List<ItemData> data) {
        DaoProcesso daoProcesso = new DaoProcesso(getContext(),null,null);
        String descEstagio = daoProcesso.getEstagio(processo.getCodEstagio(),processo.getCodSetor());
        txtiEstagio.setText(descEstagio);
    }

}
