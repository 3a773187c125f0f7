/*
 * A serializable Pessoa that also carries pessoaCodigo, a string with a plain getter and setter.
 */
package sigma.alive.POJO;

import java.io.Serializable;

public class Contato extends Pessoa implements Serializable {
    String pessoaCodigo;

    public String getPessoaCodigo() {
        return pessoaCodigo;
    }

    public void setPessoaCodigo(String pessoaCodigo) {
        this.pessoaCodigo = pessoaCodigo;
    }
}
