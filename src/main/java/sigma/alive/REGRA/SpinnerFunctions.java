/*
 * Fills Android `Spinner`s from `ItemData` lists through an `ArrayAdapter` with the platform's
 * simple layouts, and selects an entry by its code. The adapter positions match the indexes in the
 * item list, which is what lets `selectItem` turn a code into a position.
 */
package sigma.alive.REGRA;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.POJO.ItemData;

public class SpinnerFunctions {
    private final Context context;

    public SpinnerFunctions(Context context) {
        this.context = context;
    }


    public void addItemsSpinner(List<ItemData> itemList, Spinner spinner, Integer keySelected ) {
        addItemsSpinner(itemList, spinner, keySelected, null);
    }

    /**
     * `primeiroItem` replaces the label of the first item and adds no new entry, so positions stay
     * aligned with `itemList`.
     */
    public void addItemsSpinner(List<ItemData> itemList, Spinner spinner, Integer keySelected, String primeiroItem ) {
        List<String> list = new ArrayList<>();
        for (ItemData item : itemList) {
            list.add(item.getItem());
        }

        if (primeiroItem != null) {
            list.set(0, primeiroItem);
        }

        //SPINNER
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        //SELECIONA O DEVIDO ITEM
        if (   keySelected > -1
                && itemList.size() > 0) {
            selectItem(itemList,spinner, keySelected);
        }
    }





    /**
     * Searches linearly for the first item whose code equals `keySelected`. When no item matches,
     * -1 is passed to `setSelection`.
     */
    public void selectItem(List<ItemData> itemList, Spinner spinner, Integer keySelected) {
        //SELECIONA O DEVIDO ITEM
        int lindex = 0;
        boolean achou = false;

        for (ItemData item : itemList) {
            if (item.getCodigo().equals(keySelected)){
                achou = true;
                break;
            }
            lindex++;
        }
        if (!achou) {
            lindex = -1;
        }
        spinner.setSelection(lindex);
    }

    /**
     * Replaces the adapter with an empty one, so the spinner shows no entries.
     */
    public void clear(Spinner spinner) {
        //SPINNER
        List<String> list = new ArrayList<>();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }
}
