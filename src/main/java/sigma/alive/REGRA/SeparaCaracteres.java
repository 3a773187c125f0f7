/*
 * String helpers that keep no state: digit and currency filtering, a digit mask, left zero
 * padding, word wrapping, quote escaping, date reordering and an int-to-boolean test. Each method
 * stands alone, except that `mascaraCS` pads with `zeroEsquerda`.
 */
package sigma.alive.REGRA;

import java.util.ArrayList;
import java.util.List;

public class SeparaCaracteres {

    /**
     * Keeps only the digits. For example, "(11) 98-7" becomes "11987". Null, empty or digit-free
     * input gives "0".
     */
    public String numerico(String valor) {
        String val = "";
        String caractere;
        String caracteresInvalidos = "";

        if (valor == null) {
            valor = "";
        }
        if (valor.equals("")) {
            return "0";
        }

        for (int i = 0; i <= (valor.length()) - 1; i++) {
            caractere = valor.substring(i, i + 1);
            if ((caracteresInvalidos + "0123456789").indexOf(caractere) > -1) {
                val = val + caractere;
            }
        }

        if (val.equals("")) {
            val = "0";
        }

        return val;
    }

    /**
     * Keeps digits, '.' and ','. Then it is parsed and formatted with two decimals, e.g. "R$ 12.5"
     * → "12.50" and "1.234,5" → "1234.50".
     */
    public String moeda(String valor) {
        String val = "";
        String caractere;
        String caracteresInvalidos = "";

        if (valor == null) {
            valor = "";
        }

        for (int i = 0; i <= (valor.length()) - 1; i++) {
            caractere = valor.substring(i, i + 1);
            if ((caracteresInvalidos + "0123456789.,").indexOf(caractere) > -1) {
                val = val + caractere;
            }
        }

        if (val.equals("")) {
            val = "0";
        }

        // a comma is the decimal separator, as in "1.234,56"; the dots before it group thousands
        if (val.contains(","))
            val = val.replace(".", "").replace(",", ".");
        // With no comma present, a dot is read as the decimal point, so "12.5" parses directly.
        Float ff = Float.parseFloat(val);

        val = String.format("%.2f", ff) ;
        // `String.format` follows the default locale, which may write a comma as the decimal
        // separator. This turns it back into a dot.
        val = val.replace(",", ".");

        return val;
    }

    /**
     * Goes through the string form of the number. For example, 12.5 becomes "12.5" and then
     * "12.50".
     */
    public String moeda(Double valor) {
       return moeda(String.valueOf(valor));
    }

    /**
     * Splits off the last two digits after a hyphen and pads the rest to four. For example, 12345
     * becomes "0123-45".
     */
    public String mascaraCS(int valor) {
        String valorCor = String.valueOf(valor);
        String ccor;
        String scor;
        ccor = valorCor.substring(0, valorCor.length() - 2);
        scor = valorCor.substring(valorCor.length() - 2, valorCor.length());
        ccor = this.zeroEsquerda(ccor, 4);
        return ccor + "-" + scor;
    }

    /**
     * Pads on the left up to `size`. Longer values come back unchanged, and null pads as empty,
     * giving "0000" for a size of 4.
     */
    public String zeroEsquerda(String valor, int size) {
        String ret;

        if (valor == null) {
            valor = "";
        }
        ret = valor;
        if (size > valor.length()) {
            int faltam = size - ret.length();
            for(int i = 1; i <= faltam; i++) {
                ret = "0"+ret;
            }
        }
        return ret;
    }

    /**
     * Splits trimmed text into lines of at most `maxLinesize` characters, breaking at spaces. A
     * word with no space inside it is cut at full width. A size of 0 or less, or text that already
     * fits, gives one element.
     */
    public List<String> quebraLinha(String textMsg, Integer maxLinesize) {
        Integer startLine;
        List<String> arrayString = new ArrayList<>();
        Boolean parado = false;
        textMsg = textMsg.trim();

        if (maxLinesize <= 0 || textMsg.length() <= maxLinesize) {
            arrayString.add(textMsg);
            parado = true;
        }

        if (!parado) {
            startLine = 0;
            Integer endLine = startLine;
            Integer espaco;

            while(startLine <= textMsg.length()) {
                // `endLine` is not reset to `startLine`, so each new window is measured from the
                // previous cut.
                endLine += maxLinesize;
                // move the end of the line back until it falls on a word boundary
                while(startLine >= 0) {
                    try {
                        String linha = textMsg.substring(startLine, endLine);
                        String proximoCaractere = textMsg.substring(endLine, endLine + 1);
                        espaco = linha.indexOf(" ");
                        // A line is accepted when the next character is a space or the line has no
                        // space to back up to. For example, "ab cd ef" with size 4 backs up from
                        // "ab c" to "ab", then gives "cd", then "ef" through the catch below.
                        if (proximoCaractere.equals(" ") || espaco == -1) {
                            arrayString.add(linha.trim());
                            // An empty window means the cut backed up all the way to its start, so
                            // the loop ends.
                            if (startLine.equals(endLine)) {
                                startLine = textMsg.length() + 1;
                            } else {
                                // the next line starts after the space it was cut at
                                startLine = proximoCaractere.equals(" ") ? endLine + 1 : endLine;
                            }
                            break;
                        }
                        endLine--;
                    } catch (Exception e) {
                        // remaining text is shorter than a full line
                        arrayString.add(textMsg.substring(startLine, textMsg.length()));
                        startLine = textMsg.length() + 1;
                        break;
                    }
                }
            }
        }
        return arrayString;
    }

    /**
     * Puts a backslash before each single quote. For example, "d'agua" becomes "d\'agua".
     */
    public String addSlash(String publicString) {
        return publicString.replace("'", "\\'");
    }

    /**
     * Turns ten characters in the form dd/MM/yyyy into yyyy-MM-dd. Ten characters with a hyphen at
     * index 4 are returned unchanged. Anything else, including null, whose exception is swallowed,
     * gives "".
     */
    public String dataUs(String dataInput) {
        String retorno = "";
        try {
            if (dataInput.equals("")) {
                return retorno;
            } else {
                if (!dataInput.contains("-")) {
                    if (dataInput.length() == 10) {
                        retorno = dataInput.substring(6, 10) + "-";
                        retorno = retorno + dataInput.substring(3, 5) + "-";
                        retorno = retorno + dataInput.substring(0, 2);
                        return retorno;
                    }
                } else
                if (dataInput.indexOf("-") == 4) {
                    if (dataInput.length() == 10) {
                        retorno = dataInput;
                        return retorno;
                    }
                }
            }
        }catch (Exception e) {}

        return retorno;
    }

    /**
     * Only 1 is true. 0, 2 and -1 are all false.
     */
    public boolean intToBoolean(int value) {
        return 1 == value;
    }
}
