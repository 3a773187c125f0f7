/*
 * Flattens sections and their Processo records into one list for a ListView, with a header row for
 * each section followed by the records that match it. The constructor runs setSetores once. It
 * appends headers through addSectionHeaderItem and records through addItem into mData, while
 * sectionHeader remembers which positions are headers. getItemViewType uses those positions to
 * choose the header or item layout, and getView fills each row. When a photo or wait time is
 * missing, getView starts a background task that holds the row's OvViewHolder; the task reports
 * back through the callbacks, which check the holder's tag so that a row recycled for another
 * record is not overwritten.
 */
package sigma.alive.ACTIVITY;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import sigma.alive.DAO.DaoDireitos;
import sigma.alive.POJO.Foto;
import sigma.alive.POJO.ItemData;
import sigma.alive.POJO.Processo;
import sigma.alive.R;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.FotoFuncionarioTask;
import sigma.alive.REGRA.FotoProcessoTask;
import sigma.alive.REGRA.FuncionariosBancoDeFotos;
import sigma.alive.REGRA.PreferencesLogin;
import sigma.alive.REGRA.ProcessoCores;
import sigma.alive.REGRA.SeparaCaracteres;
import sigma.alive.REGRA.TempEsperaTask;

public class OvAdapter extends BaseAdapter implements FotoProcessoTask.ICallbackFotoProcessoTask, FotoFuncionarioTask.ICallbackFotoFuncionarioHoldTask {

    /**
     * Records supplied by the caller; setSetores may recolor them, and since these are the
     * caller's own objects, the change shows there too.
     */
    private final List<Processo> processos;
    /**
     * Sections in display order; under tipoOV 2 or 3, matching the first section can read index 1,
     * so at least two entries are needed there.
     */
    private final List<ItemData> setores;
    private final Activity activity;
    /**
     * Chooses how setSetores matches records to sections: 0 by stage code, 1 by sector code, 2 by
     * scheduling date and stage 2 only, 3 by forecast date; any other value adds no records.
     */
    private final int tipoOV;
    private LayoutInflater mInflater;
    /**
     * Header and item rows share this one list; a stored position stays valid because entries are
     * only ever appended.
     */
    private ArrayList<Processo> mData = new ArrayList<>();
    /**
     * Positions in mData that hold headers, queried by getItemViewType.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<>();
    private Context context;
    /**
     * When true, rows with a working employee show that employee's photo in place of the record's
     * photo.
     */
    private final Boolean exibirFunc;
    /**
     * This field and the two like it keep only the most recently started task of each kind,
     * because getView overwrites them for every row; cancelaThreads acts on these references
     * alone.
     */
    private FotoProcessoTask fotoProcessoTask;
    private FotoFuncionarioTask fotoFuncionarioTask;
    /**
     * Cache of employee photos, read in getView and filled in callBackFotoFuncionarioTask.
     */
    private FuncionariosBancoDeFotos funcionariosBancoDeFotos;

    private TempEsperaTask tempEsperaTask;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    public OvAdapter(Context context, Activity activity, List<Processo> processos, List<ItemData> setores, Integer tipoOV, Boolean exibirFunc) {
        this.processos = processos;
        this.activity = activity;
        this.setores = setores;
        this.tipoOV = tipoOV;
        this.context = context;
        this.exibirFunc = exibirFunc;

        // setSetores reads context, setores, processos and tipoOV, so it must run after they are
        // assigned; it fills mData before the inflater exists, which works because no row is built
        // while the constructor runs.
        setSetores();

        this.funcionariosBancoDeFotos = new FuncionariosBancoDeFotos(activity);

        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final Processo item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * The header's index, the list size minus one after the add, goes into sectionHeader;
     * inserting anywhere but the end would shift the indices and break that mapping.
     */
    public void addSectionHeaderItem(final Processo item) {
        mData.add(item);//important
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the ListView hands back a recycled row only for the same type, so the
        // holder read from its tag always matches the layout getView needs.
        return 2;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Header rows return their section code, which can equal a record's codigo.
        return mData.get(i).getCodigo();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int type = getItemViewType(position);

        boolean item = true;
        OvViewHolder holder;

        // A row is inflated only when the ListView has none to recycle; a recycled row keeps its
        // holder in the tag, and every field below is rewritten.
        if (convertView == null) {

            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.ov_item, null);
                    item = true;
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.ov_header, null);
                    item = false;
                    break;
                default:
                    convertView = null;
                    item = false;
                    break;
            }

            holder = new OvViewHolder(convertView, item);
            convertView.setTag(holder);

        } else {
            holder = (OvViewHolder) convertView.getTag();
        }

        final Processo processo = mData.get(position);
        // Marks which record the row now shows; the photo callbacks compare against this and drop
        // results for a row that has since been rebound.
        holder.setTag(processo.getCodigo());

        // Label fallback: placa, else prisma, and a prisma of "0" is replaced by the masked
        // codigo; header rows always take the first branch because their placa holds the section
        // label and count.
        if (!processo.getPlaca().equals("")) {
            holder.txtPlaca.setText(processo.getPlaca());
        } else {
            holder.txtPlaca.setText(processo.getPrisma());
            if (holder.txtPlaca.getText().equals("0")){
                SeparaCaracteres sc = new SeparaCaracteres();
                holder.txtPlaca.setText(sc.mascaraCS(processo.getCodigo()));
            }
        }

        switch (type) {
            case TYPE_ITEM:

                holder.txtPlaca.setTextColor(processo.getColor());

                // The optional views are null when the item layout lacks them, as OvViewHolder
                // sets them.
                if (holder.txtDescricao != null)
                    holder.txtDescricao.setText(processo.getDetalhe());

                if (holder.txtVeiculo != null)
                    holder.txtVeiculo.setText(processo.getVeiculo());

                if (holder.txtPrisma != null)
                    holder.txtPrisma.setText("#" + processo.getPrisma());

                if (holder.txtCia != null)
                    holder.txtCia.setText(processo.getSeguradora());

                // The car placeholder, scaled to 60 by 55, goes on first so a recycled row does
                // not show another record's picture while a load is pending.
                Bitmap bmpCar = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.carroanonimo);

                Bitmap bm = Bitmap.createScaledBitmap(bmpCar, 60, 55, true);

                BitmapDrawable bg = new BitmapDrawable(activity.getResources(), bm);
                holder.btnFoto.setBackground(bg);
                holder.btnFoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The photo screen opens only when isAllow(36, 1) passes; otherwise the
                        // click does nothing.
                        DaoDireitos daoDireitos = new DaoDireitos(OvAdapter.this.context);
                        if(daoDireitos.isAllow(36, 1)) {
                            // Clearing the stored photo means a later getView that reaches the
                            // photo branch loads it again, and the intent built next carries the
                            // record without a photo.
                            processo.setFoto(null);
                            // acionar a janela de fotos
                            Intent fotos = new Intent(activity, FotosActivity.class);
                            fotos.putExtra("processo", processo);

                            OvAdapter.this.context.startActivity(fotos);
                        }

                    }
                });

                // Null becomes an empty string on the record itself, so the equals check below
                // cannot throw.
                if (processo.getCNPJFuncTrabalhando() == null) {
                    processo.setCNPJFuncTrabalhando("");
                }

                // Employee branch: user icon first, then the cached photo if there is one;
                // otherwise FotoFuncionarioTask starts with the codigo and the employee document,
                // and its result arrives in callBackFotoFuncionarioTask.
                if (exibirFunc && !processo.getCNPJFuncTrabalhando().equals("")) {
                    Bitmap bmpPeople = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.usuario);

                    Bitmap bmPeople = Bitmap.createScaledBitmap(bmpPeople, 60, 55, true);

                    BitmapDrawable btPeople = new BitmapDrawable(activity.getResources(), bmPeople);
                    holder.btnFoto.setBackground(btPeople);

                    Bitmap funcBm = funcionariosBancoDeFotos.getBitmap(processo.getCNPJFuncTrabalhando());

                    if (funcBm != null) {
                        Bitmap.createScaledBitmap(funcBm, 60, 55, true);

                        BitmapDrawable btFunc = new BitmapDrawable(activity.getResources(), funcBm);
                        holder.btnFoto.setBackground(btFunc);
                    } else {
                        fotoFuncionarioTask = new FotoFuncionarioTask(context, activity, this, String.valueOf(processo.getCodigo()), processo.getCNPJFuncTrabalhando());
                        fotoFuncionarioTask.setHolder(holder);
                        fotoFuncionarioTask.execute();
                    }

                } else if (processo.getFoto() != null) {
                    // A photo stored on the record by an earlier callBackFotoProcessoTask is
                    // reused without a new load.
                    Bitmap bm1 = Bitmap.createScaledBitmap(processo.getFoto(), 60, 55, true);
                    BitmapDrawable bg1 = new BitmapDrawable(context.getResources(), bm1);
                    holder.btnFoto.setBackground(bg1);
                } else {
                    // FotoProcessoTask gets the record and the holder and reports through
                    // callBackFotoProcessoTask, which stores the scaled result on the record.
                    fotoProcessoTask = new FotoProcessoTask(context, activity, this, processo, holder);
                    fotoProcessoTask.execute();
                }

                // A focusable button inside a row stops the ListView from handling clicks on the
                // row, so focus is turned off while the button's own click still works.
                holder.btnFoto.setFocusable(false);
                holder.btnFoto.setFocusableInTouchMode(false);

                // A null tempoEspera means the wait is not known yet; TempEsperaTask receives the
                // icon view, the codigo as tag and the holder, and sets the icon itself.
                if (processo.getTempoEspera() == null) {
                    tempEsperaTask = new TempEsperaTask(activity, processo, holder.imgEspera);
                    tempEsperaTask.setTag(processo.getCodigo());
                    tempEsperaTask.setHolder(holder);
                    tempEsperaTask.execute();
                } else {
                    // Days map to an icon: 1–2 gives espera1, 3–4 gives espera2, 5 or more gives
                    // espera3. Zero or a negative value clears the icon a reused row may carry.
                    // tempoEspera must parse as a long.
                    long days = Long.parseLong(processo.getTempoEspera());

                    Bitmap bmp = null;
                    if (days > 0 && days < 3) {
                        bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.espera1);
                    } else if (days > 2 && days < 5) {
                        bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.espera2);
                    } else if (days > 4) {
                        bmp = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.espera3);
                    }

                    if (days > 0) {
                        bmp = Bitmap.createScaledBitmap(bmp, 15, 15, true);
                        holder.imgEspera.setImageBitmap(bmp);
                    } else {
                        holder.imgEspera.setImageBitmap(null);
                    }
                }

                break;
            // Header rows use only txtPlaca, which is already set above.
            case TYPE_SEPARATOR:
                break;
        }

        return convertView;
    }

    /**
     * For each section, appends a header and then scans every record, appending and counting the
     * ones that match. After the scan, the count is added to the header's placa, so a section
     * labelled X with 4 matches shows "X (4)". Each section scans the full list, so a record that
     * matches several sections appears under each one.
     */
    private void setSetores() {

        SeparaCaracteres sc = new SeparaCaracteres();
        Data data = new Data();
        ProcessoCores pCores = new ProcessoCores();
        PreferencesLogin preferencesLogin = new PreferencesLogin(context);

        Integer cont = 0;
        int i = 0;

        for (ItemData itemData : setores) {

            boolean add;

            Processo processo = new Processo();
            processo.setCodigo(itemData.getCodigo());
            processo.setPlaca(itemData.getItem());
            // The header is a Processo with only codigo and placa set; it is already in mData when
            // its placa gets the count, and getView reads the updated text.
            addSectionHeaderItem(processo);

            cont = 0;

            for (Processo prc : processos) {
                add = false;

                switch (tipoOV) {
                    case 0:
                        if (itemData.getCodigo().equals(prc.getCodEstagio())) {
                            add = true;
                        }
                        break;

                    case 1:
                        if (itemData.getCodigo().equals(prc.getCodSetor())) {
                            add = true;
                        }
                        break;

                    case 3:
                    case 2:
                        // Types 2 and 3 compare a date string: tipoOV 2 uses agendamento and keeps
                        // only stage 2, and tipoOV 3 uses previsao and accepts any stage.
                        String previsao;
                        if (tipoOV == 2) {
                            previsao = prc.getAgendamento();
                            add = prc.getCodEstagio() == 2;
                        } else {
                            previsao = prc.getPrevisao();
                            add = true;
                        }

                        // Only in the first section (i == 0), a record also counts as early when
                        // the section code is greater than its numeric previsao. It also counts
                        // when the value built from the second section's first ten characters,
                        // through Data's conversions and dataSoma with 15, is at least that
                        // number. If numerico does not yield an int, parseInt throws.
                        boolean adiantados = false;
                        if(i == 0 && (itemData.getCodigo() > Integer.parseInt(sc.numerico(previsao)) ||
                                Integer.parseInt(sc.numerico(data.toString(
                                        data.dataSoma(data.toDate(data.dataUS(setores.get(1).getItem().substring(0, 10))), 15)
                                ))) >= Integer.parseInt(sc.numerico(previsao))))  {
                            adiantados = true;
                        }

                        // A record is kept when its date equals the first ten characters of the
                        // section item or it counts as early, and the stage test above also
                        // passed; under tipoOV 2, a stage 3 record is dropped even when its date
                        // matches.
                        if ((previsao.equals(itemData.getItem().substring(0, 10)) || adiantados) && add) {}
                        else
                            add = false;

                        break;
                }
                if (add) {
                    // Outside the first section, matches beyond the configured limit get the
                    // out-of-schedule color; with a limit of 3, the fourth and later matches are
                    // recolored on the shared record, and nothing here resets that color.
                    cont++;

                    // só agendamento/previsão marcam os excedentes como fora da programação, cada um com o seu limite
                    if ((tipoOV == 2 || tipoOV == 3) && cont > (tipoOV == 2 ? preferencesLogin.getMaxAgendamento() : preferencesLogin.getMaxPrevisao()) && i != 0) {
                        prc.setColor(pCores.getCorForaProgramacao());
                    }

                    addItem(prc);
                }
            }

            // Appends the count to the label, e.g. "X" becomes "X (4)".
            String placa = processo.getPlaca();
            processo.setPlaca(placa + " (" + cont + ")");
            // Counts sections, so only the first one collects early records and is exempt from the
            // limit.
            i++;
        }
    }

    /**
     * Cancels the last started task of each kind, with interruption allowed; tasks started earlier
     * for other rows are not reached.
     */
    public void cancelaThreads() {
        if (tempEsperaTask != null && !tempEsperaTask.isCancelled()) {
            tempEsperaTask.cancel(true);
        }

        if (fotoProcessoTask != null && !fotoProcessoTask.isCancelled()) {
            fotoProcessoTask.cancel(true);
        }

        if (fotoFuncionarioTask != null && !fotoFuncionarioTask.isCancelled()) {
            fotoFuncionarioTask.cancel(true);
        }

    }

    /**
     * Discards the bitmap when the holder now shows another codigo. Otherwise it scales the bitmap
     * to 60 by 55, keeps it on the record for later getView calls, and sets it as the button
     * background. A null bitmap leaves the placeholder in place.
     */
    @Override
    public void callBackFotoProcessoTask(Bitmap bmp, Processo processo, OvViewHolder holder) {

        boolean executa = true;

        if (holder != null) {
            if (holder.getTag() != processo.getCodigo()) {
                executa = false;
            }
        }

        if (executa && bmp != null) {
            Bitmap bm1 = Bitmap.createScaledBitmap(bmp, 60, 55, true);

            processo.setFoto(bm1);

            BitmapDrawable bg1 = new BitmapDrawable(activity.getResources(), bm1);
            holder.btnFoto.setBackground(bg1);
        }
    }

    /**
     * Acts only when the holder's tag, as text, equals the string the task reported. It then
     * stores the result in funcionariosBancoDeFotos under that string, even when the bitmap is
     * null, and shows a non-null bitmap scaled to 60 by 55.
     */
    @Override
    public void callBackFotoFuncionarioTask(Bitmap bitmap, Object ohv, String cpfFunc) {

        OvViewHolder holder = (OvViewHolder) ohv;

        if (String.valueOf(holder.getTag()).equals(cpfFunc)) {
            Foto foto = new Foto(context);
            foto.setCodigo(cpfFunc);
            foto.setFoto(bitmap);

            funcionariosBancoDeFotos.add(foto);

            if (bitmap != null) {
                Bitmap bm1 = Bitmap.createScaledBitmap(bitmap, 60, 55, true);
                BitmapDrawable bg1 = new BitmapDrawable(activity.getResources(), bm1);
                holder.btnFoto.setBackground(bg1);
            }
        }
    }
}
