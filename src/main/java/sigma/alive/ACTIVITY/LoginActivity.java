/*
 * Runs the login screen through a chain of asynchronous callbacks. Each resume shows a progress
 * dialog and asks DaoEmpresa for companies, and choosing a company loads its employees through
 * DaoFuncionario, whose callback fills the second spinner and calls carregado. The button checks
 * the chosen employee entry and sends the typed password to DaoFuncionario.verificaSenha. On
 * success login starts DaoDireitos, whose callback requests DaoSetores.getListOficina, and that
 * callback runs showOV, which saves the session and opens OvActivity. The two ItemData lists are
 * shared by callbacks and listeners, which index them by spinner position.
 */
package sigma.alive.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import sigma.alive.DAO.DaoDireitos;
import sigma.alive.DAO.DaoEmpresa;
import sigma.alive.DAO.DaoFuncionario;
import sigma.alive.DAO.DaoSetores;
import sigma.alive.POJO.ItemData;
import sigma.alive.R;
import sigma.alive.REGRA.FotoFuncionarioTask;
import sigma.alive.REGRA.PreferencesLogin;
import sigma.alive.REGRA.SeparaCaracteres;
import sigma.alive.REGRA.SpinnerFunctions;

public class LoginActivity extends AppCompatActivity
        implements
            DaoFuncionario.ICallbackDaoFuncionarioCombo,
            DaoEmpresa.ICallbackDaoEmpresaCombo,
            DaoDireitos.ICallbackDaoDireitos,
            FotoFuncionarioTask.ICallbackFotoFuncionarioTask,
            DaoSetores.ICallbackGetListOficina{
    private Button btnEntrar;
    /**
     * True until showOV runs, so carregado can log in automatically only before the first
     * completed login of this activity instance.
     */
    private boolean    first = true;
    private Spinner    spinnerEmpresa;
    private Spinner    spinnerFuncionario;
    private TextView txtSenha;
    private TextView txtContador;
    private Switch     swReconectar;
    private ImageView  imgFunc;
    /**
     * Holds only the latest dialog; carregaSpinnerFuncionario replaces it, and each callback
     * dismisses whichever dialog is current.
     */
    private ProgressDialog progress;

    private PreferencesLogin preferencesLogin;
    private SpinnerFunctions spinnerFunctions;
    /**
     * Both lists stay null until the DAO combo callbacks fill them, and the listeners read them at
     * the selected spinner position.
     */
    private List<ItemData>   listIDataEmpresas;
    private List<ItemData>   listIDataFuncionarios;
    /**
     * Kept so that selecting another employee can cancel the photo task started for the previous
     * one.
     */
    private FotoFuncionarioTask fotoFuncionarioTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btnEntrar          = (Button)   findViewById(R.id.login_btnEntrar);
        spinnerEmpresa     = (Spinner)  findViewById(R.id.login_spiEmpresa);
        spinnerFuncionario = (Spinner)  findViewById(R.id.login_spiFuncionario);
        txtSenha           = (TextView) findViewById(R.id.login_txtSenha);
        txtContador        = (TextView) findViewById(R.id.login_txtSenhaContador);

        imgFunc            = (ImageView)findViewById(R.id.login_imgFuncionario);
        swReconectar       = (Switch)   findViewById(R.id.login_swMemorizar);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);

        // The custom bar layout is inflated with a null parent and then handed to the action bar
        // as its custom view.
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbardark, null);
        actionBar.setCustomView(v);

        preferencesLogin = new PreferencesLogin(this);
        spinnerFunctions = new SpinnerFunctions(this);
        // Final alias so the anonymous listeners can pass the activity both as a Context and as
        // the callback interfaces it implements.
        final LoginActivity context = this;

        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The obs value of this entry picks the branch. Null asks for an employee, an
                // empty string means no stored password, and otherwise a code above -1 sends the
                // password for checking. Example: obs "x" and code 12 leads to verificaSenha(12,
                // typed text), while code -1 shows the selection prompt again.
                ItemData idataFunc = listIDataFuncionarios.get(spinnerFuncionario.getSelectedItemPosition());

                if (idataFunc.getObs() == null)
                {
                    new android.support.v7.app.AlertDialog.Builder(context)
                            .setTitle("Atenção.")
                            .setMessage("Selecione o nome do funcionário.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    spinnerFuncionario.setFocusable(true);
                                }
                            })
                            .show();
                    return;
                }else if (idataFunc.getObs().equals(""))
                {
                    new android.support.v7.app.AlertDialog.Builder(context)
                            .setTitle("Senha não cadastrada.")
                            .setMessage("Realize seu primeiro login pelo live para cadastrar sua senha.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    txtSenha.setText("");
                                    txtSenha.setFocusable(true);
                                }
                            })
                            .show();
                    return;
                }else if (idataFunc.getCodigo().intValue() > -1) {
                    // The server checks the password (ignoring case); the phone never reads it.
                    new DaoFuncionario(context, new DaoFuncionario.ICallbackDaoFuncionarioSenha() {
                        @Override
                        public void callBackDaoFuncionarioSenha(boolean senhaCorreta) {
                            if (senhaCorreta) {
                                login();
                            } else {
                                new android.support.v7.app.AlertDialog.Builder(context)
                                        .setTitle("Senha incorreta.")
                                        .setMessage("Informe novamente sua senha.")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                txtSenha.setText("");
                                                txtSenha.setFocusable(true);
                                            }
                                        })
                                        .show();
                            }
                        }
                    }).verificaSenha(idataFunc.getCodigo(), txtSenha.getText().toString());
                }else{
                    new android.support.v7.app.AlertDialog.Builder(context)
                            .setTitle("Atenção.")
                            .setMessage("Selecione o nome do funcionário.")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    spinnerFuncionario.setFocusable(true);
                                }
                            })
                            .show();
                    return;
                }

            }
        });

        // An entry with code -1 or lower clears the employee spinner instead of loading employees.
        // Any other code starts a new load with its own progress dialog.
        spinnerEmpresa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ItemData data = listIDataEmpresas.get(position);
                if (data.getCodigo().intValue() > -1)
                    carregaSpinnerFuncionario(data.getCodigo());
                else
                    spinnerFunctions.clear(spinnerFuncionario);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerFuncionario.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cancel the earlier photo task before any new one starts, since its callback also
                // writes into imgFunc.
                if (fotoFuncionarioTask != null)
                    fotoFuncionarioTask.cancel(true);

                ItemData idataFuncionario = listIDataFuncionarios.get(spinnerFuncionario.getSelectedItemPosition());
                // The photo is requested only for a real employee code whose extras[1] is not "0".
                // Every other case shows the default icon.
                if (idataFuncionario.getCodigo().intValue() > -1) {
                    List<String> itemExtras = idataFuncionario.getExtras();
                    // extras[1] == "0" means the employee has no photo
                    if (!itemExtras.get(1).equals("0")) {
                        // The result comes back in callBackFotoFuncionarioTask, which scales it to
                        // 160x145.
                        fotoFuncionarioTask = new FotoFuncionarioTask(context, context, context, String.valueOf(idataFuncionario.getCodigo()), itemExtras.get(1));
                        fotoFuncionarioTask.execute();
                    }else{
                        Bitmap bitmapSemFoto = BitmapFactory.decodeResource(context.getResources(), R.mipmap.usuario);
                        // The default icon is scaled to 60x55, smaller than the 160x145 used for
                        // downloaded photos.
                        Bitmap redimensionada = Bitmap.createScaledBitmap(bitmapSemFoto,60, 55, true);
                        imgFunc.setImageBitmap(redimensionada);
                    }

                }else{
                    Bitmap bitmapSemFoto = BitmapFactory.decodeResource(context.getResources(), R.mipmap.usuario);
                    Bitmap redimensionada = Bitmap.createScaledBitmap(bitmapSemFoto,60, 55, true);
                    imgFunc.setImageBitmap(redimensionada);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtSenha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current password length, for example "abc" gives 3, and it updates
                // after every edit, including the setText calls that clear the field.
                txtContador.setText(String.valueOf(txtSenha.getText().toString().length()));
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();

        // The last argument makes the dialog cancelable. It is dismissed in
        // callBackDaoEmpresaCombo, and because this runs on every resume, returning from
        // OvActivity or ServidorActivity reloads the companies.
        progress = ProgressDialog.show(this, "Aguarde!", "Carregando licenças...", true, true);
        carregaSpinnerEmpresa();
    }

    /**
     * Runs after the employee list is loaded. It restores the saved password and reconnect switch,
     * then clears both in preferences, so a stored password is offered only once.
     */
    public void carregado(){
        btnEntrar.setEnabled(true);

        txtSenha.setText(preferencesLogin.getSenha());
        swReconectar.setChecked(preferencesLogin.getReconectar());

        preferencesLogin.setSenha("");
        preferencesLogin.setReconectar(false);

        // Auto-login needs both the first flag and the restored switch. It calls login directly
        // with the employee preselected by addItemsSpinner.
        if (first && swReconectar.isChecked()){
            login();
        }
    }

    /**
     * Only the DaoDireitos constructor is called here; processing continues when
     * callBackDaoDireitos is invoked.
     */
    private void login(){
        ItemData idataFunc = listIDataFuncionarios.get(spinnerFuncionario.getSelectedItemPosition());
        new DaoDireitos(this, this, idataFunc.getCodigo());
    }

    /**
     * Reads the company extras by index. Index 0 is passed as text, 1 and 2 are parsed and turned
     * into booleans, and 3 to 5 are parsed as integers. Employee extras[0] also becomes a boolean.
     * Integer.parseInt throws NumberFormatException if any of these values is not numeric.
     */
    private void showOV(){
        first = false;

        SeparaCaracteres separaCaracteres = new SeparaCaracteres();
        ItemData idataEmpresa    = listIDataEmpresas.get(spinnerEmpresa.getSelectedItemPosition());
        ItemData idataFuncionario = listIDataFuncionarios.get(spinnerFuncionario.getSelectedItemPosition());
        Boolean isEuBati =          separaCaracteres.intToBoolean(Integer.parseInt(idataEmpresa.getExtras().get(1)));
        Boolean isSMS =             separaCaracteres.intToBoolean(Integer.parseInt(idataEmpresa.getExtras().get(2)));
        Integer maxPrevisao =       Integer.parseInt(idataEmpresa.getExtras().get(3));
        Integer maxAgendamento =    Integer.parseInt(idataEmpresa.getExtras().get(4));
        Integer prazoFolga =        Integer.parseInt(idataEmpresa.getExtras().get(5));
        preferencesLogin.setLogin(idataEmpresa.getCodigo(), idataFuncionario.getCodigo(), txtSenha.getText().toString(), swReconectar.isChecked(), idataEmpresa.getExtras().get(0), separaCaracteres.intToBoolean(Integer.parseInt(idataFuncionario.getExtras().get(0))), isEuBati, isSMS, maxPrevisao, maxAgendamento, prazoFolga);
        // The switch and password field are reset before OvActivity opens, so coming back shows an
        // empty form.
        swReconectar.setChecked(false);
        txtSenha.setText("");
        startActivity(new Intent(this, OvActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The configuration item opens ServidorActivity; every item still reaches the superclass
        // handler.
        if (item.getItemId() == R.id.menulogin_configuracao)
            showServidor();

        return super.onOptionsItemSelected(item);
    }

    private void showServidor(){
        startActivity(new Intent(this, ServidorActivity.class));
    }

    @Override
    public void callBackDaoDireitos(List<ItemData> listItemData) {
        // The rights list is ignored; its arrival only triggers the workshop list request.
        new DaoSetores(this, this).getListOficina();
    }

    /**
     * Empty, but required by the DaoSetores callback interface.
     */
    @Override
    public void callBackgetListData(List<ItemData> listItem) {
    }

    @Override
    public void callBackgetListOficina(List<ItemData> listItem) {
        // The workshop list is ignored; its arrival is the last step before showOV.
        showOV();
    }

    private void carregaSpinnerEmpresa(){
        new DaoEmpresa(this, this).cmbEmpresa();
    }

    @Override
    public void callBackDaoEmpresaCombo(List<ItemData> listItemData) {
        this.listIDataEmpresas = listItemData;
        // The saved company code is passed so the spinner can preselect the last company used.
        spinnerFunctions.addItemsSpinner(listIDataEmpresas, spinnerEmpresa, preferencesLogin.getCodEmpresa());

        // With no companies returned, the user is sent to the server settings screen. The dialog
        // is still dismissed afterwards.
        if (listItemData.size() == 0)
            showServidor();

        progress.dismiss();
    }

    private void carregaSpinnerFuncionario(Integer codEmpresa){
        // Reassigning progress means the previous dialog reference is lost. Only this one is
        // dismissed by the employee callback.
        progress = ProgressDialog.show(this, "Aguarde!", "Carregando funcionários...", true, true);
        new DaoFuncionario(this, this).CmbFuncionario(codEmpresa);
    }

    @Override
    public void callBackDaoFuncionarioCombo(List<ItemData> listItemData) {
        this.listIDataFuncionarios = listItemData;

        // Preselects the saved employee code before carregado decides on auto-login.
        spinnerFunctions.addItemsSpinner(listIDataFuncionarios, spinnerFuncionario, preferencesLogin.getCodFunc());
        carregado();
        progress.dismiss();
    }

    @Override
    public void callBackFotoFuncionarioTask(Bitmap bitmap) {
        // Downloaded photos are scaled to 160x145 regardless of their original size.
        Bitmap redimensionada = Bitmap.createScaledBitmap(bitmap, 160, 145, true);
        imgFunc.setImageBitmap(redimensionada);
    }
}
