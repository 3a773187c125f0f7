/*
 * Shows the ficha entries of one Processo and lets the user add a new text entry to it. onCreate
 * reads the "processo" extra and loads the list through DaoFicha, which replies in
 * callBackDaoFicha. Pressing OK first checks right 35 at level 1 with DaoDireitos. operacao then
 * builds an Info and sends it through DaoFicha.operacao, and the result comes back in
 * callBackDaoUpdate. The OK button stays disabled from the moment of sending until the user
 * confirms the result dialog.
 */
package sigma.alive.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import sigma.alive.DAO.DaoDireitos;
import sigma.alive.DAO.DaoFicha;
import sigma.alive.POJO.Info;
import sigma.alive.POJO.Processo;
import sigma.alive.R;
import sigma.alive.REGRA.PreferencesLogin;

public class ProcessoFichaActivity extends AppCompatActivity implements DaoFicha.ICallbackDaoFicha {

    private ListView list;
    private InfoAdapter adapter;
    private ProgressDialog progress;
    private Processo processo;
    private List<Info> infos;
    private EditText txtTexto;
    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processoficha);
        list = (ListView) findViewById(R.id.processoFicha_lstAndamento);
        TextView txtVeiculo = (TextView) findViewById(R.id.processoFicha_txtVeiculo);
        txtTexto = (EditText) findViewById(R.id.processoFicha_txtFicha);
        btnOk = (Button) findViewById(R.id.processoFicha_btnOk);
        // The activity is captured as a Context for the anonymous click listener, where this
        // refers to the listener.
        final Context context=this;

        Intent intent = getIntent();
        if (intent.hasExtra("processo")) {
            processo=(Processo)intent.getSerializableExtra("processo");
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-argument constructor runs no query, so isAllow checks the static rights
                // list that an earlier load filled. When access is denied, isAllow shows the alert
                // itself.
                DaoDireitos daoDireitos=new DaoDireitos(context);
                if(daoDireitos.isAllow(35, 1)) {
                    operacao();
                }
            }
        });
        atualizar();
    }

    private void atualizar(){
        progress = ProgressDialog.show(this, "Aguarde!", "Carregando...", true, true);
        new DaoFicha(this, this).listagem(processo);
    }

    private void operacao(){
        // Texts shorter than 4 characters are refused and nothing is sent. For example, "ok"
        // (length 2) shows the alert, and "okay" (length 4) goes ahead.
        if(txtTexto.getText().length()<4){
            new AlertDialog.Builder(this)
                    .setTitle("Não foi possível realizar operação.")
                    .setMessage("Informe a interação.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            txtTexto.requestFocus();
                        }
                    })
                    .show();
        }else{
            DaoFicha dao=new DaoFicha(this,this);
            PreferencesLogin preferencesLogin=new PreferencesLogin(this);
            Info info=new Info();
            info.setInfo(txtTexto.getText().toString());
            // Links the new entry to the process on screen and to the employee code stored in
            // PreferencesLogin. getProcesso and getFuncionario must return non-null objects for
            // these setters to work.
            info.getProcesso().setCodigo(this.processo.getCodigo());
            info.getFuncionario().setCodigo(String.valueOf(preferencesLogin.getCodFunc()));
            dao.operacao(info);
            // Stays disabled until the dialog in callBackDaoUpdate is confirmed, so a second
            // submission can't start while the first is pending.
            btnOk.setEnabled(false);
        }
    }

    @Override
    public void callBackDaoFicha(List<Info> fichas) {
        if (this.list != null) {
            this.infos = fichas;
            this.adapter = new InfoAdapter(this, this, this.infos, this.processo.getCliCodigo());
            this.list.setAdapter(adapter);
        }
        progress.dismiss();
    }

    @Override
    public void callBackDaoUpdate(Integer tipoOperacao,String msg,final Boolean sucesso) {
        final Context context=this;
        new AlertDialog.Builder(this)
                .setTitle(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(sucesso){
                            txtTexto.setText("");
                            // Opens a new progress dialog and re-runs the listing, so the saved
                            // entry appears when callBackDaoFicha fires.
                            atualizar();
                            txtTexto.clearFocus();
                            // Hides the soft keyboard attached to the text field's window after a
                            // successful save.
                            InputMethodManager imm = (InputMethodManager)getSystemService(context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(txtTexto.getWindowToken(), 0);
                            btnOk.setEnabled(true);
                        }else{
                            txtTexto.requestFocus();
                            btnOk.setEnabled(true);
                        }
                    }
                })
                .show();
    }

}
