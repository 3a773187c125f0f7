/*
 * Shows the progress entries (Info items) for one Processo, which arrives in the launching Intent.
 * onCreate reads the "processo" extra and calls atualizar. atualizar opens a cancelable progress
 * dialog and asks DaoProcessoAndamento for the listing. The DAO replies through
 * callBackDaoProcessoAndamentoListagem, which binds an InfoAdapter to the ListView and closes the
 * dialog.
 */
package sigma.alive.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sigma.alive.DAO.DaoProcessoAndamento;
import sigma.alive.POJO.Info;
import sigma.alive.POJO.Processo;
import sigma.alive.R;

public class ProcessoAndamentoActivity extends AppCompatActivity implements DaoProcessoAndamento.ICallbackDaoProcessoAndamentoListagem{

    private ListView list;
    private InfoAdapter adapter;
    private ProgressDialog progress;
    private Processo processo;
    private List<Info> infos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processoandamento);
        list = (ListView) findViewById(R.id.andamento_lstAndamento);
        TextView txtVeiculo=(TextView) findViewById(R.id.andamento_txtVeiculo);

        Intent intent = getIntent();
        // The caller must put a Serializable Processo under the key "processo", because the
        // callback calls processo.getCliCodigo() on it.
        if (intent.hasExtra("processo")) {
            processo=(Processo)intent.getSerializableExtra("processo");
        }

        atualizar();
    }

    private void atualizar(){
        progress = ProgressDialog.show(this, "Aguarde!", "Carregando...", true, true);
        new DaoProcessoAndamento(this, this).listagem(processo);
    }

    @Override
    public void callBackDaoProcessoAndamentoListagem(List<Info> andamentos) {
        // The dialog is dismissed whether or not the adapter is bound, so the progress indicator
        // always closes once the reply arrives.
        if (this.list != null) {
            this.infos = andamentos;
            this.adapter = new InfoAdapter(this, this, this.infos, this.processo.getCliCodigo());
            this.list.setAdapter(adapter);
        }
        progress.dismiss();
    }
}
