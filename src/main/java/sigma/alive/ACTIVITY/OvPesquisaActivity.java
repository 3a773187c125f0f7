/*
 * Search form that shows the current filter, lets the user edit it and returns a new filter
 * Processo. The spinners load in a chain of callbacks. onCreate starts the company load, and
 * callBackDaoEmpresaCombo fills the company spinner. A company selection then loads employees into
 * callBackDaoFuncionarioCombo, which starts the insurer load, and callBackDaoAgenda finally
 * enables the search button. Each stage replaces the progress dialog with the next one, so
 * operacao can only run after all three lists are stored.
 */
package sigma.alive.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import java.util.List;

import sigma.alive.DAO.DaoAgenda;
import sigma.alive.DAO.DaoEmpresa;
import sigma.alive.DAO.DaoFuncionario;
import sigma.alive.POJO.ItemData;
import sigma.alive.POJO.Processo;
import sigma.alive.R;
import sigma.alive.REGRA.PreferencesLogin;
import sigma.alive.REGRA.SpinnerFunctions;

public class OvPesquisaActivity extends AppCompatActivity implements DaoEmpresa.ICallbackDaoEmpresaCombo, DaoAgenda.ICallbackDaoAgenda, DaoFuncionario.ICallbackDaoFuncionarioCombo {


    /**
     * Filter received on open, used to prefill the fields and preselect the spinners; operacao
     * replaces it with a new one.
     */
    private Processo processoFiltro;
    private Spinner spinnerEmpresa;
    private Spinner spinnerSeguradora;
    private Spinner spinnerOrcamentista;
    private Spinner spinnerConsultor;
    private EditText txtVeiculo;
    private EditText txtCor;
    private EditText txtCliente;
    private EditText txtPlaca;
    private EditText txtPrisma;
    private Switch swOficina;
    private Switch swProprietario;
    private Switch swExibirFunc;
    private Button btnPesquisar;
    private SpinnerFunctions spinnerFunctions;
    private List<ItemData> listIDataEmpresas;
    private List<ItemData> listIDataSeguradoras;
    /**
     * Filled once and used for both the estimator spinner and the consultant spinner.
     */
    private List<ItemData> listIDataOrcamentistas;
    PreferencesLogin preferencesLogin;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ov_pesquisa);

        spinnerEmpresa = (Spinner) findViewById(R.id.ovPesquisa_cmbEmpresa);
        spinnerSeguradora = (Spinner) findViewById(R.id.ovPesquisa_cmbSeguradora);
        spinnerOrcamentista = (Spinner) findViewById(R.id.ovPesquisa_cmbOrcamentista);
        spinnerConsultor = (Spinner) findViewById(R.id.ovPesquisa_cmbConsultor);
        btnPesquisar = (Button) findViewById(R.id.ovPesquisa_btnPesquisar);
        txtVeiculo = (EditText) findViewById(R.id.ovPesquisa_txtVeiculo);
        txtCor = (EditText) findViewById(R.id.ovPesquisa_txtCor);
        txtCliente = (EditText) findViewById(R.id.ovPesquisa_txtCliente);
        txtPlaca = (EditText) findViewById(R.id.ovPesquisa_txtPlaca);
        txtPrisma = (EditText) findViewById(R.id.ovPesquisa_txtPrisma);
        swOficina = (Switch) findViewById(R.id.ovPesquisa_swOficina);
        swProprietario = (Switch) findViewById(R.id.ovPesquisa_swProprietario);
        swExibirFunc = (Switch) findViewById(R.id.ovPesquisa_swExibirFunc);

        Intent intent = getIntent();

        // The caller's filter under "processo" prefills the form; without it, an empty Processo
        // supplies the defaults, and getCliente() must not return null for either.
        if(intent.hasExtra("processo")){
            processoFiltro = (Processo) intent.getSerializableExtra("processo");
        }
        else{
            processoFiltro = new Processo();
        }

        preferencesLogin = new PreferencesLogin(this);
        spinnerFunctions = new SpinnerFunctions(this);

        txtVeiculo.setText(processoFiltro.getVeiculo());
        txtCor.setText(processoFiltro.getCor());
        txtCliente.setText(processoFiltro.getCliente().getNome());
        txtPlaca.setText(processoFiltro.getPlaca());
        txtPrisma.setText(processoFiltro.getPrisma());
        swOficina.setChecked(processoFiltro.getSituacaoOficina());
        swProprietario.setChecked(processoFiltro.getSituacaoProprietario());
        swExibirFunc.setChecked(processoFiltro.getExibirTrabalhando());

        btnPesquisar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operacao();
            }
        });

        iniciaSpinner();
    }

    /**
     * Builds a fresh Processo rather than editing the received one, so only what the form holds is
     * returned, under "processoFiltro" with RESULT_OK. Spinner positions are used directly as
     * indexes into the stored lists, and the consultant is looked up in the estimator list because
     * both spinners were filled from it.
     */
    private void operacao() {

        Intent intent = new Intent();

        processoFiltro = new Processo();

        ItemData empresa = listIDataEmpresas.get(spinnerEmpresa.getSelectedItemPosition());
        ItemData seguradora = listIDataSeguradoras.get(spinnerSeguradora.getSelectedItemPosition());
        ItemData orcamentista = listIDataOrcamentistas.get(spinnerOrcamentista.getSelectedItemPosition());
        ItemData consultor = listIDataOrcamentistas.get(spinnerConsultor.getSelectedItemPosition());

        processoFiltro.setCodEmpresa(empresa.getCodigo());
        processoFiltro.setCodSeguradora(seguradora.getCodigo());
        processoFiltro.setCodOrcamentista(orcamentista.getCodigo());
        processoFiltro.setCodConsultor(consultor.getCodigo());

        processoFiltro.setPlaca(txtPlaca.getText().toString());
        processoFiltro.setPrisma(txtPrisma.getText().toString());
        processoFiltro.setVeiculo(txtVeiculo.getText().toString());
        processoFiltro.setCor(txtCor.getText().toString());
        processoFiltro.getCliente().setNome(txtCliente.getText().toString());

        processoFiltro.setSituacaoOficina(swOficina.isChecked());
        processoFiltro.setSituacaoProprietario(swProprietario.isChecked());
        processoFiltro.setExibirTrabalhando(swExibirFunc.isChecked());

        intent.putExtra("processoFiltro", processoFiltro);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Keeps search disabled until callBackDaoAgenda runs, and shows an indeterminate, cancelable
     * dialog while DaoEmpresa loads the companies.
     */
    private void iniciaSpinner() {

        progress = ProgressDialog.show(this, "Aguarde!", "Carregando licenças...", true, true);
        btnPesquisar.setEnabled(false);

        // The anonymous listener needs the activity itself as both context and callback target.
        final OvPesquisaActivity context = this;

        DaoEmpresa dao = new DaoEmpresa(this, this);
        dao.cmbEmpresa();

        spinnerEmpresa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each company selection reloads that company's employees and then the insurers,
                // dismissing the current dialog first so that only one stays on screen.
                ItemData itemData = listIDataEmpresas.get(position);
                progress.dismiss();
                progress = ProgressDialog.show(context, "Aguarde!", "Carregando funcionários...", true, true);
                DaoFuncionario dao = new DaoFuncionario(context, context);
                dao.CmbOrcamentista(itemData.getCodigo());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void callBackDaoEmpresaCombo(List<ItemData> listIDataEmpresas) {

        this.listIDataEmpresas = listIDataEmpresas;

        // A single-company login forces its own company code and locks the spinner; a
        // multi-company login preselects the filter's code.
        Integer cod = processoFiltro.getCodEmpresa();

        if (!preferencesLogin.getMultiEmpresa())
            cod = preferencesLogin.getCodEmpresa();

        spinnerFunctions.addItemsSpinner(listIDataEmpresas, spinnerEmpresa, cod);
        spinnerEmpresa.setEnabled(preferencesLogin.getMultiEmpresa());

    }

    @Override
    public void callBackDaoAgenda(List<ItemData> listIDataSeguradoras) {
        this.listIDataSeguradoras = listIDataSeguradoras;

        Integer cod = processoFiltro.getCodSeguradora();

        // A missing code is passed to addItemsSpinner as -1.
        if (cod == null)
            cod = -1;

        spinnerFunctions.addItemsSpinner(listIDataSeguradoras, spinnerSeguradora, cod);

        // The only place that enables search, at the end of the chain, so operacao never finds a
        // list still unset.
        btnPesquisar.setEnabled(true);
        progress.dismiss();
    }

    @Override
    public void callBackDaoFuncionarioCombo(List<ItemData> itemData) {
        this.listIDataOrcamentistas = itemData;

        Integer codOrc = processoFiltro.getCodOrcamentista();

        if (codOrc == null)
            codOrc = -1;

        Integer codCon = processoFiltro.getCodConsultor();

        if (codCon == null)
            codCon = -1;

        // Both spinners take the same list and differ only in their prompt text.
        spinnerFunctions.addItemsSpinner(itemData, spinnerOrcamentista, codOrc, "SELECIONE O ORÇAMENTISTA...");
        spinnerFunctions.addItemsSpinner(itemData, spinnerConsultor, codCon, "SELECIONE O CONSULTOR...");

        progress.dismiss();
        // Next stage of the chain: the insurer load, which ends in callBackDaoAgenda.
        progress = ProgressDialog.show(this, "Aguarde!", "Carregando seguradoras...", true, true);

        DaoAgenda dao = new DaoAgenda(this, this);
        dao.cmbSeguradora(true);
    }

}
