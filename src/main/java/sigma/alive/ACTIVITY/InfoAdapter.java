/*
 * Fills info_item rows from a list of Info entries in the order given, without a holder, so each
 * getView looks up its four text views again. The constructor keeps only the context and the list.
 */
package sigma.alive.ACTIVITY;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sigma.alive.POJO.Info;
import sigma.alive.R;

/**
 * Rows of a process's history and notes: date and time, title, text and the employee who wrote
 * it.
 */
public class InfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<Info> infos;

    public InfoAdapter(Context context, Activity activity, List<Info> infos, Integer cliCodigo) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must not be null.
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text below is overwritten, so nothing from the
        // previous entry remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.info_item, parent, false);
        }
        // Date and time are joined with one space, for example "10/05/2020" and "08:00:00.200"
        // give "10/05/2020 08:00:00.200". getFuncionario is never null, because Info creates its
        // Pessoa up front and has no setter for it.
        Info info = infos.get(position);
        ((TextView) convertView.findViewById(R.id.info_item_data)).setText(info.getData() + " " + info.getHora());
        ((TextView) convertView.findViewById(R.id.info_item_titulo)).setText(info.getTitulo());
        ((TextView) convertView.findViewById(R.id.info_item_texto)).setText(info.getInfo());
        ((TextView) convertView.findViewById(R.id.info_item_funcionario)).setText(info.getFuncionario().getNome());
        return convertView;
    }
}
