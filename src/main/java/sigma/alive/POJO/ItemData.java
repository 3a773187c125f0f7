package sigma.alive.POJO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a list or spinner: a code, its text, a note and extra columns as text.
 */
public class ItemData implements Serializable {
    private Integer codigo;
    private String item;
    private String obs;
    private List<String> extras = new ArrayList<>();

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public List<String> getExtras() {
        return extras;
    }
}
