package sigma.alive.ACTIVITY;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.SQLITE.DaoFotos;
import sigma.alive.DAO.SQLITE.Tasks.FotosTask;
import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;
import sigma.alive.R;
import sigma.alive.REGRA.EnvioImagensNuvem;
import sigma.alive.REGRA.SeparaCaracteres;
import sigma.alive.REGRA.StorageBitmap;
import sigma.alive.WS.ImagensNuvemTask;

/**
 * Lists a process's photos of the spinner-selected type, from the local database (tab 0) or the
 * cloud (tab 1), and captures new ones with the camera.
 */
public class FotosActivity extends AppCompatActivity implements FotosTask.CallBackFotosTask, ImagensNuvemTask.ICallbackNuvemTask {

    private Processo processo;
    private Spinner spinner;
    private ListView list;
    private Button btnAdd;
    private TextView txtVeiculo;
    private SwipeRefreshLayout swipeLayout;
    private FotosTask fotosTask;
    private List<Foto> fotos;
    private List<String> fotosNuvem;
    /**
     * Stays false until the spinner's first selection event, and atualizar does nothing while it
     * is false.
     */
    private boolean carregado = false;
    private ContextMenu menu;
    private TabLayout tabs;
    /**
     * Gate that stops a second load from starting while one is in flight; atualizado and tab
     * changes clear it.
     */
    private boolean isAtualizando;

    private TextView txtEnvio;

    ProgressDialog progress;

    private EnvioImagensNuvem envioImagensNuvem;

    private String pathFoto;
    private String nameFoto;
    private static final int TIRA_FOTO = 123;
    private Foto fotoTirada;
    /**
     * Full path the camera writes to; set in chamaCamera (kept across a recreation of the screen)
     * and set to null when the capture is cancelled.
     */
    private String localArquivoFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fotos);

        list = (ListView) findViewById(R.id.fotos_list);
        spinner = (Spinner) findViewById(R.id.fotos_spinner);
        btnAdd = (Button) findViewById(R.id.fotos_add);
        txtVeiculo = (TextView) findViewById(R.id.fotos_txtVeiculo);
        tabs = (TabLayout) findViewById(R.id.fotos_tabs);

        Intent intent = getIntent();
        if (intent.hasExtra("processo"))
            processo = (Processo) intent.getSerializableExtra("processo");
        // A screen the system recreated while the camera was open gets back the camera's file.
        if (savedInstanceState != null) {
            pathFoto = savedInstanceState.getString("pathFoto");
            nameFoto = savedInstanceState.getString("nameFoto");
            localArquivoFoto = savedInstanceState.getString("localArquivoFoto");
        }

        SeparaCaracteres sp = new SeparaCaracteres();

        // Requires the "processo" extra; processo is dereferenced here with no check.
        txtVeiculo.setText(sp.mascaraCS(processo.getCodigo().intValue()) + ": " + processo.getPlaca() + " - " + processo.getVeiculo());

        addItemsSpinner();

        registerForContextMenu(list);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.fotos_srl);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 500 ms after the swipe gesture.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        atualizar();
                    }
                }, 500);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chamaCamera();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Set before the call, so the first selection event loads the list. Like a tab
                // change, a new type loads even while the previous one is still loading.
                carregado = true;
                isAtualizando = false;
                atualizar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tabs.addTab(tabs.newTab().setText("Local"));
        tabs.addTab(tabs.newTab().setText("Nuvem"));
        // Selected before the listener is attached below, so this starts no load.
        tabs.getTabAt(1).select();

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clearing the gate lets a tab switch start a new load even if the previous one is
                // still running. Both tabs do the same thing because atualizar reads the selected
                // tab itself.
                isAtualizando = false;
                switch (tab.getPosition()) {
                    case 0: {
                        atualizar();
                        break;
                    }

                    case 1: {
                        atualizar();
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        envioImagensNuvem = new EnvioImagensNuvem(this);

    }

    /**
     *
     * Carrega a lista de fotos, dependendo da aba e do tipo selecionados.
     *
     */

    public void atualizar() {
        if (!carregado || isAtualizando) {
            // The early return also stops the refresh animation that the swipe gesture started.
            swipeLayout.setRefreshing(false);
            return;
        }

        isAtualizando = true;
        swipeLayout.setRefreshing(true);
        switch (tabs.getSelectedTabPosition()) {
            case 0: {
                // FotosTask turns the spinner position into the type code itself.
                fotosTask = new FotosTask(this, this, processo, spinner.getSelectedItemPosition());
                // The thread pool lets this run alongside other AsyncTasks instead of queuing on
                // the serial default.
                fotosTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }

            default: {
                Foto foto = new Foto(this);
                foto.setTipo(spinnerGetPosition());
                // Any tab other than 0 queries the cloud with a Foto that carries only the type.
                ImagensNuvemTask imagensNuvemTask = new ImagensNuvemTask(this, 1, this, processo, foto);
                imagensNuvemTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
        }
    }

    /**
     *
     * Callback de atualização
     *
     * @param fotos
     */
    public void atualizado(List<Foto> fotos) {
        if (list != null) {
            this.fotos = fotos;
            FotosAdapter fotosAdapter;
            // The last argument is true only for type 1, CHECK LIST.
            fotosAdapter = new FotosAdapter(this, this, fotos, menu, (spinnerGetPosition() == 1));
            list.setAdapter(fotosAdapter);
        }
        swipeLayout.setRefreshing(false);
        // Reopens the gate so the next refresh or tab change can load.
        isAtualizando = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pathFoto", pathFoto);
        outState.putString("nameFoto", nameFoto);
        outState.putString("localArquivoFoto", localArquivoFoto);
    }

    /**
     *
     * Evento onPause que cancela algumas ações do Refresh
     *
     */


    @Override
    public void onPause() {
        super.onPause();
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
        if (fotosTask != null)
            fotosTask.cancel(true);
    }

    /**
     *
     * Callback do FotosTask
     *
     * @param fotos
     */

    public void callBackFotosTask(List<Foto> fotos) {
        atualizado(fotos);
    }

    // Recebe a foto que a câmera tirou

    public void operacao(Bitmap bitmap) {
        // Mostra a caixa de progresso
        progress = ProgressDialog.show(this, "Aguarde...", "Registrando foto.", true, true);
        // Desabilita o botao adicinar foto
        btnAdd.setEnabled(false);
        // Salva no banco de dados
        DaoFotos daoFotos = new DaoFotos(this);
        Foto foto = new Foto(this);
        foto.setProcesso(processo.getCodigo());
        foto.setTipo(spinnerGetPosition());
        foto.setEnviado(0);
        foto.setFoto(bitmap);
        foto.setCnpj(processo.getCNPJEmpresa());
        // The Foto returned by inserir is what gets sent, while the local object below, which has
        // localFoto set, is what gets shown in the list.
        fotoTirada = daoFotos.inserir(foto);
        // Adiciono na foto o local da foto que está na câmera
        foto.setLocalFoto(localArquivoFoto);
        // Envia para o sigma
        enviar(fotoTirada);
        // Atualiza
        if (fotos == null)
            fotos = new ArrayList<Foto>();
        fotos.add(foto);
        // The list is updated in memory only; the database is not reread.
        atualizarRapido();
    }

    // Atualiza sem encostar nas outras funções
    public void atualizarRapido() {
        if (list != null) {
            FotosAdapter fotosAdapter;
            fotosAdapter = new FotosAdapter(this, this, fotos, menu, (spinnerGetPosition() == 1));
            list.setAdapter(fotosAdapter);
        }
    }

    // Envia para o sigma
    public void enviar(Foto foto) {
        envioImagensNuvem.AddFoto(foto, processo);
        btnAdd.setEnabled(true);
        // Dismisses progress, so every caller must show progress first, as operacao and reenviar
        // do.
        progress.dismiss();
    }

    @Override
    public void callBackSetNuvemTask(String url, Foto foto) {

    }

    /**
     *
     * Callback do ImagensNuvemTask
     *
     * @param fotos
     */

    @Override
    public void callBackGetNuvemTask(List<Foto> fotos) {
        atualizado(fotos);
    }

    //
    // Starta a imagem em uma nova activity
    //
    private void visualizar(Foto foto) {
        // O endereço da foto
        String local;
        // Classe que manipula a foto para salvar
        StorageBitmap storageBitmap = new StorageBitmap(this);
        // Salvo a foto em um arquivo
        local = storageBitmap.storeImage(foto.getFoto());
        // Adiciono nah intent
        Intent intent = new Intent(this, FotosImagemActivity.class);
        intent.putExtra("pathImagem", local);
        startActivity(intent);
    }

    // Reenvia a foto para o sigma, entra denovo na fila de enviar
    private void reenviar(Foto foto) {
        progress = ProgressDialog.show(this, "Aguarde...", "Registrando foto.", true, true);
        // Writes the bitmap back to a file so the resend has a local path.
        String local = new StorageBitmap(this).storeImage(foto.getFoto());
        foto.setCnpj(processo.getCNPJEmpresa());
        foto.setLocalFoto(local);
        enviar(foto);
    }

    // Envia para o euBati, falta desenvolver
    private void euBati(Foto foto) {
        new AlertDialog.Builder(this)
                .setTitle("Envio para euBati")
                .setMessage("Esta opção ainda está em desenvolvimento.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    // Mostro o log do envio da foto
    private void visualizarLog(Foto foto) {
        // Cancelable, so the log box closes with back or a touch outside.
        progress = ProgressDialog.show(this, "Situação do envio", foto.getLog(), true, true);
    }

    // Salvo a foto no celular
    private void salvar(Foto foto) {
        StorageBitmap storageBitmap = new StorageBitmap(this);
        storageBitmap.storeImage(foto.getFoto());
        storageBitmap.addImageToGallery();
    }

    // Apago do banco de dados
    private void apagar(final Foto foto) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("Confirma apagar esta imagem")
                .setMessage("Caso a imagem tenha sido transmitida para o Sigma, será necessário apagar pelo computador também.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new DaoFotos(FotosActivity.this).deletar(foto);
                        // Deletes from the database, then removes the item from the in-memory list
                        // and rebinds without reloading.
                        FotosActivity.this.fotos.remove(foto);
                        atualizarRapido();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    // Adciona os itens no spinner
    public void addItemsSpinner() {

        // The order is significant: spinnerGetPosition turns these positions into type codes.
        List<String> list = new ArrayList<String>();
        list.add("PRINCIPAIS");
        list.add("CHECK LIST");
        list.add("VISTORIAS");
        list.add("DOCUMENTOS");
        list.add("QUALIDADE");
        list.add("ORÇAMENTOS");
        list.add("NOTAS FISCAIS");

        // Criando o adapter para o spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        // Determino que tipo queremos
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Definino o que esta dentro do spinner
        spinner.setAdapter(dataAdapter);
    }

    // Pega as posicoes dos seus respectivos tipos
    private int spinnerGetPosition() {
        int s = spinner.getSelectedItemPosition();
        // Type code 3 is skipped. Positions 0 to 2 map to 0 to 2, and 3 to 6 map to 4 to 7, e.g.
        // DOCUMENTOS (3) becomes 4 and NOTAS FISCAIS (6) becomes 7.
        return (s > 2 ? s + 1 : s);
    }

    // Aqui começa a parte para chamar a camera
    public void chamaCamera() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        pathFoto = getExternalFilesDir(null) + "/";
        // The millisecond timestamp keeps file names distinct between captures.
        nameFoto = System.currentTimeMillis() + ".jpg";
        localArquivoFoto = pathFoto + nameFoto;
        // Abro a intent da foto do android
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Passo um parametro dizendo onde vou salvar ela.
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(localArquivoFoto)));
        // Chamo a intent para um result, que vai chamar a func Activity Result
        startActivityForResult(i, TIRA_FOTO);
    }

    // Essa é a func que voltamos da intent, ela tem varios tratamentos para diminuir o tamanho final da foto
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any RESULT_OK is treated as a camera capture.
        if (resultCode == RESULT_OK) {
            // Pego o bitmap da foto
            Bitmap image = BitmapFactory.decodeFile(localArquivoFoto);
            // Reduzo o tamanho pra pixelagem perder pouca qualidade e aumentar bastante a compressão
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(image, 800, 600, true);
            // Comprime esse novo BITMAP em memória
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            byte[] byteArray = out.toByteArray();
            // Decoding the quality-50 JPEG back means the stored bitmap already carries the
            // compression loss.
            Bitmap imageFinal = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            // Regravo o arquivo da câmera em JPG com qualidade menor
            File file = new File(pathFoto, nameFoto);
            try {
                OutputStream fOut = new FileOutputStream(file);
                // The file on disk is recompressed from the full-size image, not the 800x600 one,
                // so the file and the stored bitmap differ in size.
                image.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                // A failed write is ignored; the photo is still registered from the in-memory
                // bitmap.
                e.getMessage();
            }
            // Chamo para registrar a foto
            operacao(imageFinal);
        } else {
            // Caso o usuário cancele, retiro o path da imagem
            localArquivoFoto = null;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Kept so the list adapter receives the most recently built menu.
        this.menu = menu;
        menu.setHeaderTitle("Ações");
        // The IDs 1 to 7 must match the switch in onContextItemSelected; 7 (Cancelar) falls to its
        // default branch.
        menu.add(1, 1, 1, "Visualizar");
        menu.add(1, 2, 2, "Reenviar");
        menu.add(1, 3, 3, "Enviar pelo euBati");
        menu.add(1, 4, 4, "Salvar no celular");
        menu.add(1, 5, 5, "Apagar");
        menu.add(1, 6, 6, "Visualizar log");
        menu.add(1, 7, 7, "Cancelar");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Every list item is assumed to be a Foto.
        Foto foto = (Foto) list.getItemAtPosition(info.position);

        /* Switch para verificar o item clicado */
        switch (item.getItemId()) {
            case 1: {
                visualizar(foto);
                return true;
            }

            case 2: {
                reenviar(foto);
                return true;
            }

            case 3: {
                euBati(foto);
                return true;
            }

            case 4: {
                salvar(foto);
                return true;
            }

            case 5: {
                apagar(foto);
                return true;
            }

            case 6: {
                visualizarLog(foto);
                return true;
            }

            default:
                return super.onContextItemSelected(item);
        }
    }
}
