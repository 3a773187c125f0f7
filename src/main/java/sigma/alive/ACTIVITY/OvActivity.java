/*
 * Shows the work orders (Processo) as a list split into four tabs: administration, production,
 * scheduling and forecast. A load starts when holidays arrive from DaoFeriado. It then goes
 * through atualizar, optionally a DaoProcessoServico lookup of who is working, then DaoProcesso,
 * then a sector list from DaoSetores, and ends in atualizado. atualizado builds the OvAdapter and
 * a numbered side index. A long press opens a context menu whose choices go to ProcessoMudaSetor,
 * and its callback reloads the list. A MyTimer, created on the first successful load, retries
 * pending photo uploads and checks how many days have passed since the stored login date.
 */
package sigma.alive.ACTIVITY;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sigma.alive.DAO.DaoData;
import sigma.alive.DAO.DaoFeriado;
import sigma.alive.DAO.DaoProcesso;
import sigma.alive.DAO.DaoProcessoServico;
import sigma.alive.DAO.DaoSetores;
import sigma.alive.FTP.TASKS.UploadFotosPendentesFTP;
import sigma.alive.POJO.ItemData;
import sigma.alive.POJO.Processo;
import sigma.alive.R;
import sigma.alive.REGRA.AskPermissions;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.MyTimer;
import sigma.alive.REGRA.PreferencesLogin;
import sigma.alive.REGRA.ProcessoMudaSetor;
import sigma.alive.REGRA.SeparaCaracteres;

/**
 * Implements the callbacks of every DAO and helper it starts, so each asynchronous step of the
 * load chain comes back into this activity.
 */
public class OvActivity extends AppCompatActivity implements DaoProcesso.ICallbackListagem, View.OnClickListener, DaoSetores.ICallbackGetListOficina, DaoFeriado.ICallbackGetListFeriados, MyTimer.ICallbackMyTimer, DaoData.ICallbackGetData, DaoProcessoServico.ICallbackDaoProcessoServico, ProcessoMudaSetor.ICallBackProcessoMudaSetor {
    private SwipeRefreshLayout swipeLayout;
    private TabLayout tabs;
    private ListView lstOv;
    /**
     * Sector list the adapter was last built with; the context menu uses it to build one entry per
     * sector.
     */
    private List<ItemData> setores;
    private ProgressDialog progress;
    /**
     * Latest list from DaoProcesso; it stays null until the first load, and atualizado and the
     * timer do nothing with it until then.
     */
    private List<Processo> processos;
    /**
     * Index of the selected tab (0 to 3); it picks the listing type, the sector source, and the
     * context-menu group id.
     */
    private Integer tipoOv = 0;
    /**
     * Current search filter, sent to DaoProcesso on each load and to the search screen, which
     * hands back a replacement.
     */
    private Processo processoFiltro = new Processo();
    private OvAdapter adapter;
    /**
     * Holidays from DaoFeriado; while null, iniciaSequenciaCallBacks loads nothing.
     */
    private List<String> feriados;
    /**
     * Maps the side-index labels "1", "2", … to list positions; it is rebuilt on every render.
     */
    private Map<String, Integer> mapIndex;
    /**
     * Row the context menu was opened on, kept so that onContextItemSelected and contextHorario
     * can act on it later.
     */
    private Processo processoContextMenu;
    /**
     * First visible row saved before a reload after a successful change, so the list returns
     * there; nothing resets it afterwards.
     */
    private Integer scrollPosition = 0;
    private MyTimer timer;
    private UploadFotosPendentesFTP uploadFotosPendentesFTP;
    /**
     * Static, so it is shared by every instance of this activity; atualizar clears it and only the
     * DaoProcessoServico callback fills it.
     */
    private static List<ItemData> lstTrabalhando;

    /**
     * Fills the default filter: -1 in the code fields, empty text fields and both situation flags
     * true. This is the filter used by the first load and first shown on the search screen.
     */
    public OvActivity() {
        this.processoFiltro.setCodEmpresa(-1);
        this.processoFiltro.setCodSeguradora(-1);
        this.processoFiltro.setCodConsultor(-1);
        this.processoFiltro.setCodOrcamentista(-1);
        this.processoFiltro.setPlaca("");
        this.processoFiltro.setPrisma("");
        this.processoFiltro.setVeiculo("");
        this.processoFiltro.setCor("");
        this.processoFiltro.getCliente().setNome("");
        this.processoFiltro.setSituacaoOficina(true);
        this.processoFiltro.setSituacaoProprietario(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ov);

        this.tabs = (TabLayout) findViewById(R.id.ov_tabs);
        this.lstOv = (ListView) findViewById(R.id.ov_lstOv);
        this.swipeLayout = (SwipeRefreshLayout) findViewById(R.id.ov_srl);
        Button btnLegenda = (Button) findViewById(R.id.ov_btnLegenda);
        Button btnPesquisar = (Button) findViewById(R.id.ov_btnPesquisar);
        Button btnAdd = (Button) findViewById(R.id.ov_btnAdd);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.actionbar, null);
        actionBar.setCustomView(view);

        // The 500 ms delay runs atualizar on the main thread after the pull gesture, with the
        // spinner already showing.
        this.swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Acionar metodo que plota a lista novamente no layout, juntamente com a busca dos dados do servidor.
                        atualizar();
                    }
                }, 500);
            }
        });

        tabs.addTab(tabs.newTab().setText("Administração"));
        tabs.addTab(tabs.newTab().setText("Produção"));
        tabs.addTab(tabs.newTab().setText("Agendamento"));
        tabs.addTab(tabs.newTab().setText("Previsão"));
        // Each tab change stores the tab index as tipoOv and reloads. The first load is started by
        // callBackgetListFeriados, not by this listener.
        this.tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tipoOv = tab.getPosition();
                atualizar();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The add button and two of the option menu items only show an "in development" dialog.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                new AlertDialog.Builder(OvActivity.this)
                        .setTitle("Em desenvolvimento...")
                        .setMessage("Por favor aguarde a próxima versão.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }
        });

        btnPesquisar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Intent
                Intent intent = new Intent(OvActivity.this, OvPesquisaActivity.class);
                // The filter goes out under "processo" but comes back in onActivityResult under
                // "processoFiltro"; request code 1 ties the two together.
                intent.putExtra("processo", processoFiltro);
                startActivityForResult(intent, 1);
            }
        });

        btnLegenda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Intent
                Intent intent = new Intent(OvActivity.this, LegendaActivity.class);
                startActivity(intent);
            }
        });

        // IF NÃO TENHO TODAS AS PERMISSÕES DE ACESSO DO APLICATIVO.
        AskPermissions.doPermission(OvActivity.this);

        // Call DAO
        new DaoFeriado(OvActivity.this, this);

        // Long presses on list rows open the menu built in onCreateContextMenu.
        registerForContextMenu(lstOv);

        lstOv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Processo processo = (Processo) parent.getItemAtPosition(position);
                // Only rows with a client code open the detail screen; a tap on any other row does
                // nothing.
                if (processo.getCliCodigo() != null) {
                    Intent intent = new Intent(OvActivity.this, FichaActivity.class);
                    intent.putExtra("processo", processo);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result from the search screen (request 1) replaces the filter and reloads; a
        // cancelled search keeps the old filter.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.processoFiltro = (Processo) intent.getSerializableExtra("processoFiltro");
            this.atualizar();
        }
    }

    /**
     * Entry point of every reload, called from swipe, tab change, search result, holiday arrival
     * and a successful sector change.
     */
    private void atualizar() {
        // Stops the background work of the old adapter before a new one replaces it.
        if (this.adapter != null)
            this.adapter.cancelaThreads();
        // Clears the shared "working" data so that a reload with the flag off does not merge stale
        // values.
        lstTrabalhando = null;
        // With "show working" on, the list of who is working is fetched first and its callback
        // continues the chain; otherwise the process list is requested at once.
        if (processoFiltro.getExibirTrabalhando()) {
            new DaoProcessoServico(this, this).listagem();
        } else iniciaSequenciaCallBacks();
    }

    private void iniciaSequenciaCallBacks() {
        // Holidays arrive asynchronously from DaoFeriado in onCreate. Until they do, a refresh
        // only stops the spinner and loads nothing; before the first load there is no dialog.
        if (this.feriados != null) {
            swipeLayout.setRefreshing(true);
            progress = ProgressDialog.show(OvActivity.this, "Aguarde!", "Carregando...", true, true);
            // Call Dao
            new DaoProcesso(OvActivity.this, this, this.feriados).listagem(this.processoFiltro, this.tipoOv);
        } else {
            swipeLayout.setRefreshing(false);
            if (progress != null)
                progress.dismiss();
        }
    }

    /**
     * Stores the "working" items for atualizado to merge, then goes on to the process listing.
     */
    @Override
    public void callBackDaoProcessoServicoIsTrabalhando(List<ItemData> dados) {
        lstTrabalhando = dados;
        iniciaSequenciaCallBacks();
    }

    @Override
    public void callBackMyTimer() {
        // Restarts the pending photo upload only when a list has been loaded and the previous run
        // has finished; a run in progress is left alone.
        if (this.processos != null && this.uploadFotosPendentesFTP != null && this.uploadFotosPendentesFTP.isFinished()) {
            this.uploadFotosPendentesFTP.start();
        }
        // Each tick also asks for the current date, and callBackgetHoje uses it.
        new DaoData(this, this).hoje();
    }

    @Override
    public void callBackgetHoje(Date hoje) {
        Data data = new Data();
        PreferencesLogin preferencesLogin = new PreferencesLogin(this);
        // Counts the days from the login date saved in preferences to today. With a login on day 1
        // and today being day 40, days is 39, which is over 30, so the activity closes through the
        // default back behaviour.
        long days = data.diferencaData(data.toDate(preferencesLogin.getData()), hoje);
        if (days > 30)
            super.onBackPressed();
    }

    @Override
    public void callBackListagem(List<Processo> processos) {
        this.processos = processos;
        // The timer is created only once, on the first successful listing, so later reloads do not
        // stack timers.
        if (this.timer == null) {
            this.timer = new MyTimer(OvActivity.this, this, 5, 600);
            this.timer.startTimer();
        }
        // The pending photo upload works on the latest process list, but a run in progress keeps its
        // own.
        if (this.uploadFotosPendentesFTP == null || this.uploadFotosPendentesFTP.isFinished()) {
            this.uploadFotosPendentesFTP = new UploadFotosPendentesFTP(OvActivity.this, processos);
        }
        DaoSetores daoSetores = new DaoSetores(OvActivity.this, this);
        // Tabs 0 and 1 get their sectors at once and render right away. Tabs 2 and 3 request a
        // date-based list, and rendering waits for callBackgetListData.
        switch (tipoOv) {
            case 0:
                setores = daoSetores.getListAdm();
                atualizado(setores);
                break;
            case 1:
                setores = DaoSetores.getLstSetores();
                atualizado(setores);
                break;
            // No render happens here; the progress dialog stays open until callBackgetListData
            // calls atualizado.
            case 2:
                daoSetores.getListData();
                break;
            case 3:
                daoSetores.getListData();
                break;
        }
    }

    /**
     * Renders with the workshop sector list delivered by DaoSetores, replacing the stored sectors.
     */
    @Override
    public void callBackgetListOficina(List<ItemData> listOficina) {
        setores = listOficina;
        atualizado(listOficina);
    }

    /**
     * Closes the asynchronous path taken by tabs 2 and 3.
     */
    @Override
    public void callBackgetListData(List<ItemData> listData) {
        setores = listData;
        atualizado(listData);
    }

    /**
     * Last step of a load. It merges the working data, installs a fresh adapter, rebuilds the side
     * index and restores the scroll position, then always stops the spinner and dialog, even when
     * no processes were loaded.
     */
    public void atualizado(List<ItemData> listData) {
        if (processos != null) {
            // Each process whose code matches a working item takes that item's obs text as
            // CNPJFuncTrabalhando. An empty obs is stored as "0", so a match is still marked when
            // no document is present.
            if(lstTrabalhando != null) {
                for (Processo processo : processos) {
                    for (ItemData itemData : lstTrabalhando) {
                        if (processo.getCodigo().equals(itemData.getCodigo())) {
                            String documento = itemData.getObs();
                            if(documento.equals("")) documento="0";
                            processo.setCNPJFuncTrabalhando(documento);
                        }
                    }
                }
            }
            // The adapter gets the sector list and the "show working" flag, so the rows it builds
            // depend on both the tab and the filter.
            this.adapter = new OvAdapter(OvActivity.this, this, processos, listData, tipoOv, this.processoFiltro.isExibirTrabalhando());
            this.lstOv.setAdapter(adapter);
            getIndexList(listData);
            displayIndex();
            // Zero means no position was saved, so the list stays at the top.
            if (scrollPosition > 0) {
                lstOv.setSelectionFromTop(scrollPosition, 0);
            }
        }
        swipeLayout.setRefreshing(false);
        progress.dismiss();
    }

    /**
     * Gives sector i the label "i+1" and the position of its row. With three sectors whose codes
     * are 10, 20 and 30, this produces "1", "2" and "3", each pointing to the first row with that
     * code.
     */
    private void getIndexList(List<ItemData> listData) {
        mapIndex = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < listData.size(); ) {
            if (mapIndex.get(String.valueOf(i + 1)) == null) {
                ItemData itemData = listData.get(i);
                mapIndex.put(String.valueOf(i + 1), getHeaderPosition(itemData.getCodigo()));
            }
            i = i + 1;
        }
    }

    /**
     * Scans the adapter from the top for the first row whose code equals the sector code; when
     * none matches, it returns 0, so that label jumps to the top.
     */
    private int getHeaderPosition(int codigo) {
        int position = 0;
        for (int i = 0; i < lstOv.getAdapter().getCount(); i++) {
            Processo processo = (Processo) lstOv.getItemAtPosition(i);
            if (processo.getCodigo() == codigo) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void displayIndex() {
        LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);
        // The old labels are removed first so a reload does not append a second set.
        indexLayout.removeAllViews();
        TextView textView;
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) {
            textView = (TextView) getLayoutInflater().inflate(R.layout.side_index_item, null);
            textView.setText(index);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    /**
     * Receives clicks from the side-index labels only, since they are the views registered to this
     * listener, and jumps to the row stored for the tapped label.
     */
    @Override
    public void onClick(View view) {
        TextView selectedIndex = (TextView) view;
        lstOv.setSelection(mapIndex.get(selectedIndex.getText()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only "sobre" opens a screen (NavegadorActivity); every case still returns through the
        // default handling.
        switch (item.getItemId()) {
            case R.id.menu_relatorios:
                new AlertDialog.Builder(this)
                        .setTitle("Em desenvolvimento...")
                        .setMessage("Por favor aguarde a próxima versão.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
            case R.id.menu_indicadores:
                new AlertDialog.Builder(this)
                        .setTitle("Em desenvolvimento...")
                        .setMessage("Por favor aguarde a próxima versão.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
            case R.id.menu_sobre:
                Intent intentNavegador = new Intent(this, NavegadorActivity.class);
                this.startActivity(intentNavegador);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        processoContextMenu = (Processo) lstOv.getItemAtPosition(info.position);
        // Rows whose code has three digits or fewer, such as 125, get no menu at all.
        if (String.valueOf(processoContextMenu.getCodigo()).length() > 3) {
            super.onCreateContextMenu(menu, v, menuInfo);
            menu.setHeaderTitle("Escolha uma opção:");
            // Group ids pick the action in onContextItemSelected: -1 for this entry, the tab index
            // for the sectors, and -2 for cancel.
            menu.add(-1, 0, 0, "ENVIAR euBati");
            Integer i = 0;
            // Each sector becomes an item whose id is the sector code, ordered 1, 2, 3… in list
            // order.
            for (ItemData setor : this.setores) {
                i++;
                menu.add(this.tipoOv, setor.getCodigo(), i, setor.getItem().toUpperCase());
            }
            // Cancel has no case in onContextItemSelected, so choosing it only closes the menu.
            menu.add(-2, 0, i, "CANCELAR");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Switches on the group id, which for sector items equals the tab the menu was built on.
        switch (item.getGroupId()) {
            case -1:
                new AlertDialog.Builder(this)
                        .setTitle("Em desenvolvimento")
                        .setMessage("Esta ferramenta estará disponível em alguns dias.")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
            case 0:
                // On the administration tab the target is compared with the stage code, so picking
                // the current stage sends nothing.
                if (!processoContextMenu.getCodEstagio().equals(item.getItemId())) {
                    new ProcessoMudaSetor(OvActivity.this, this, processoContextMenu, item.getGroupId(), item.getItemId(), String.valueOf(item.getTitle()), "");
                }
                break;
            case 1:
                // On the production tab the target is compared with the sector code, so picking
                // the current sector sends nothing.
                if (!processoContextMenu.getCodSetor().equals(item.getItemId())) {
                    new ProcessoMudaSetor(OvActivity.this, this, processoContextMenu, item.getGroupId(), item.getItemId(), String.valueOf(item.getTitle()), "");
                }
                break;
            // Scheduling and forecast items both carry a date-based id and share the time
            // handling.
            case 2:
                // HORÁRIOS
                this.contextHorario(item);
                break;
            case 3:
                // HORÁRIOS
                this.contextHorario(item);
                break;

        }
        return true;
    }

    /**
     * Compares the digits of the process schedule (group 2) or forecast (group 3) with the chosen
     * item id; an equal value changes nothing. A positive id asks for a time, and any other id
     * sends "0".
     */
    private void contextHorario(MenuItem item) {
        Data data = new Data();
        // Forecast items compare with the process forecast; scheduling items compare with its
        // schedule.
        String atual = item.getGroupId() == 3 ? processoContextMenu.getPrevisao() : processoContextMenu.getAgendamento();
        // Formats the date, keeps only its digits and parses them into one integer, so it can be
        // compared with the item id.
        Integer hora = Integer.parseInt(new SeparaCaracteres().numerico(data.dataUS(atual)));
        if (hora != item.getItemId()) {
            if (item.getItemId() > 0) {
                // Half-hour slots from 06:00 to 20:30, plus a final choice that passes its text as
                // the time.
                final CharSequence[] items = {"06:00", "06:30", "07:00", "07:30", "08:00", "08:30", "09:00", "09:30", "10:00", "10:30", "11:00", "11:30", "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00", "19:30", "20:00", "20:30", "NÃO MARCAR HORÁRIO"};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Escolha o horário");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen slot text is passed as the time along with the group, target
                        // id and title.
                        new ProcessoMudaSetor(OvActivity.this, OvActivity.this, processoContextMenu, item.getGroupId(), item.getItemId(), String.valueOf(item.getTitle()), String.valueOf(items[which]));
                    }
                }).show();
            } else {
                new ProcessoMudaSetor(OvActivity.this, this, processoContextMenu, item.getGroupId(), item.getItemId(), String.valueOf(item.getTitle()), "0");
            }
        }
    }

    @Override
    public void callBackgetListFeriados(List<String> feriados) {
        // With the holidays stored, the first load of the list starts.
        this.feriados = feriados;
        atualizar();
    }

    /**
     * On success the first visible row is saved before reloading, so the list comes back at the
     * same place. On failure the server message is shown as an access-denied dialog.
     */
    @Override
    public void callBackProcessoMudaSetor(Integer codigo, String mensagem, Boolean sucesso) {
        if (sucesso) {
            scrollPosition = lstOv.getFirstVisiblePosition();
            this.atualizar();
        }
        else {
            new AlertDialog.Builder(this)
                    .setTitle("Direito de acesso negado.")
                    .setMessage(mensagem)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * Part of DaoData.ICallbackGetData; this screen only requests today's date, so it has nothing
     * to do here.
     */
    @Override
    public void callBackgetAgora(String agora) {

    }
}
