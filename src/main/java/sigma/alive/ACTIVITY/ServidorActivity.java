/*
 * Lets the user enter the server address and test the connection, with a fallback to a remote
 * address when the local test fails. The host saved in PreferencesHost fills the field, and
 * Conectar runs DaoTeste against it with the Conexao remote flag cleared. On success,
 * callBackDaoTeste shows a coloured status, saves the host and asks DaoConfiguracoes for the
 * client code, which callBackDaoConfiguracoes stores. On failure, the user may start IpRemotoTask.
 * Its callback saves the remote host and repeats the test with the remote flag set.
 */
package sigma.alive.ACTIVITY;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sigma.alive.DAO.CONEXAO.Conexao;
import sigma.alive.DAO.CONEXAO.DaoTeste;
import sigma.alive.DAO.DaoConfiguracoes;
import sigma.alive.R;
import sigma.alive.REGRA.PreferencesHost;
import sigma.alive.REGRA.SeparaCaracteres;
import sigma.alive.WS.IpRemotoTask;

public class ServidorActivity extends AppCompatActivity implements DaoTeste.ICallbackDaoTeste,IpRemotoTask.ICallbackIpRemotoTask,DaoConfiguracoes.ICallbackDaoConfiguracoes {

    private TextView txtServidor;
    private TextView txtStatus;
    /**
     * Disabled while a test runs and enabled again once the outcome has been handled.
     */
    Button btnConectar;

    /**
     * Carries the remote flag that callBackDaoTeste reads to tell a local attempt from a remote
     * one.
     */
    Conexao conexao;
    IpRemotoTask ipRemotoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servidor);

        // Typed as ServidorActivity so that DaoTeste gets both the Context and the
        // ICallbackDaoTeste from inside the listener.
        final ServidorActivity context=this;
        Button btnDemo=(Button)findViewById(R.id.servidor_btnDemo);
        btnConectar=(Button)findViewById(R.id.servidor_btnConectar);
        txtServidor=(TextView)findViewById(R.id.servidor_txtServidor);
        txtStatus=(TextView)findViewById(R.id.servidor_txtStatus);

        PreferencesHost pf=new PreferencesHost(this);
        txtServidor.setText(pf.getHost());
        conexao =new Conexao(this, txtServidor.getText().toString());

        btnConectar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty address skips the test. The empty host is still saved and the status
                // shows "Desconectado".
                if(!txtServidor.getText().toString().equals("")) {
                    conexao.setRemoto(false);
                    // Each click builds a new DaoTeste, and the button is disabled so that no
                    // second test starts before the callback.
                    new DaoTeste(context,context,txtServidor.getText().toString()).execute();
                    btnConectar.setEnabled(false);
                }else{
                    setPreferences();
                    txtStatus.setText("Desconectado");
                    txtStatus.setTextColor(Color.rgb(0, 0, 0));
                }
            }
        });

        btnDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ServidorActivity.this, DemoActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void callBackDaoTeste(boolean response,String msg) {
        if(response){
            //Conexão ok
            if(conexao.isRemoto()){
                txtStatus.setText("Conectado remotamente");
                txtStatus.setTextColor(Color.rgb(250, 180, 38));
                setPreferences();
            }else{
                txtStatus.setText("Conectado");
                txtStatus.setTextColor(Color.rgb(86, 175, 49));
                setPreferences();
            }
            // Runs after any successful test and fetches the client code that later gates the
            // remote fallback.
            new DaoConfiguracoes(this,this).getCodigoCliente();
            btnConectar.setEnabled(true);

        }else{
            //Falha na conexão
            txtStatus.setTextColor(Color.rgb(231, 51, 49));
            txtStatus.setText("Erro na conexão");

            Integer codCli = new PreferencesHost(this).getCodCli();
            // The fallback is offered only after a local failure and only when an earlier success
            // stored a client code above 0. For example, with codCli 0 on first use, the plain
            // error dialog appears instead.
            if(!conexao.isRemoto() && codCli>0) {
                ipRemotoTask = new IpRemotoTask(this, codCli,this);
                new AlertDialog.Builder(this)
                        .setTitle("Deseja tentar realizar conexão remota?")
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ipRemotoTask.execute();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                btnConectar.setEnabled(true);
                                conexao.setRemoto(false);
                            }
                        })
                        .show();
            }else{
                new AlertDialog.Builder(this)
                        .setTitle("Não foi possível realizar conexão remota.")
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                conexao.setRemoto(false);
                                btnConectar.setEnabled(true);
                            }
                        })
                        .show();
            }
        }
    }

    private void setPreferences(){
        PreferencesHost pf=new PreferencesHost(this);
        pf.setHost(txtServidor.getText().toString());
    }

    @Override
    public void callBackIpRemotoTask(String ipRemoto) {
        conexao.setRemoto(true);
        PreferencesHost p=new PreferencesHost(this);
        p.setRemoteHost(ipRemoto);
        DaoTeste daoTeste;
        // Repeats the test with the remote flag set. If it fails again, callBackDaoTeste takes the
        // non-remote-offer branch and does not ask a second time.
        daoTeste=new DaoTeste(this,this,txtServidor.getText().toString());
        daoTeste.execute();
    }

    @Override
    public void callBackDaoConfiguracoes(String codigo,Integer count) {
        SeparaCaracteres separaCaracteres=new SeparaCaracteres();
        // codigo goes through SeparaCaracteres.numerico before parseInt. The count argument is not
        // used here.
        new PreferencesHost(this).setCodCli(Integer.parseInt(separaCaracteres.numerico(codigo)));
    }
}
