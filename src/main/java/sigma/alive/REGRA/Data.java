/*
 * Date helpers built on SimpleDateFormat with the patterns yyyy-MM-dd and dd/MM/yyyy. They parse,
 * format, convert between the two text forms, add days, give Portuguese weekday names and count
 * days between dates. diasUteis combines them: it takes the calendar gap from diferencaData, then
 * walks day by day with dataSoma, diaDaSemana and dataBR to subtract weekends and holidays. Parse
 * and format failures are swallowed and yield null, 0 or the input string. The current date lives
 * in a static field shared by all instances.
 */
package sigma.alive.REGRA;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Data {
    /**
     * This per-instance calendar is changed by every diaDaSemana call.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Static, so a value set through any instance is read through every instance.
     */
    private static Date dataAtual;

    public Data() {

    }

    //Formato ('2016-01-01')
    public Date toDate(String data) {
        java.util.Date dataUtil = null;
        String formato = "yyyy-MM-dd";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(formato);

        try {
            // A malformed string is swallowed and gives null; because parsing is lenient by
            // default, '2016-13-01' rolls over to 2017-01-01 instead of failing.
            dataUtil = dateFormatter.parse(data);
        } catch (Exception e) {}

        return dataUtil;
    }

    //Formato ('2016-01-01')
    public String toString(Date data) {
        String dataSQL = null;
        String formato = "yyyy-MM-dd";

        SimpleDateFormat dateFormatter = new SimpleDateFormat(formato);
        try {
            // A null date makes format throw, so the result is then null.
            dataSQL = dateFormatter.format(data);
        } catch (Exception e) {}
        return dataSQL;
    }

    public Date dataSoma(Date data, Integer dias) {
        Date dataSoma;
        Calendar calendario;

        try {
            calendario = Calendar.getInstance();
            calendario.setTime(data);
            // A negative dias subtracts days, and months and years roll over, e.g. 2016-01-30 plus
            // 3 gives 2016-02-02; a null date or null dias throws and the input date is returned.
            calendario.add(Calendar.DAY_OF_MONTH, dias);
            dataSoma = calendario.getTime();
            return dataSoma;
        } catch (Exception e) {
            return data;
        }
    }

    public String dataBR(String data) {
        String dataBR;
        String formatoUS = "yyyy-MM-dd";
        SimpleDateFormat dateUS;
        Date tempData;
        Calendar calendario;

        if (data == null) {
            return "";
        }
        //yyyy-mm-dd => dd/mm/yyyy
        try {

            dateUS = new SimpleDateFormat(formatoUS);
            calendario = Calendar.getInstance();
            tempData = dateUS.parse(data);
            calendario.setTime(tempData);
            // For example, '2016-03-05' becomes '05/03/2016'; text that does not parse is returned
            // unchanged.
            dataBR = new SimpleDateFormat("dd/MM/yyyy").format(calendario.getTime());
            return dataBR;

        } catch(Exception e) {
            return data;
        }
    }

    public String dataUS(String data) {
        String dataUS;
        String formatoBR = "dd/MM/yyyy";
        SimpleDateFormat dateBR;
        Date tempData;

        Calendar calendario;

        if (data == null) {
            return "";
        }

        //dd/mm/yyyy => yyyy-mm-dd
        try {

            dateBR = new SimpleDateFormat(formatoBR);
            calendario = Calendar.getInstance();

            tempData = dateBR.parse(data);
            calendario.setTime(tempData);

            // For example, '05/03/2016' becomes '2016-03-05'; unparseable text is returned as
            // given.
            dataUS = new SimpleDateFormat("yyyy-MM-dd").format(calendario.getTime());

            return dataUS;

        } catch(Exception e) {
            return data;
        }
    }

    public String diaDaSemana(Date data) {
        String diaDaSemana = "";
        c.setTime(data);

        // The names are lower-case Portuguese, and diasUteis compares against 'sábado' and
        // 'domingo', so these strings must stay in step with it.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                diaDaSemana = "domingo";
                break;
            case Calendar.MONDAY:
                diaDaSemana = "segunda-feira";
                break;
            case Calendar.TUESDAY:
                diaDaSemana = "terça-feira";
                break;
            case Calendar.WEDNESDAY:
                diaDaSemana = "quarta-feira";
                break;
            case Calendar.THURSDAY:
                diaDaSemana = "quinta-feira";
                break;
            case Calendar.FRIDAY:
                diaDaSemana = "sexta-feira";
                break;
            case Calendar.SATURDAY:
                diaDaSemana = "sábado";
                break;
        }

        return diaDaSemana;
    }

    public long diferencaData(Date dataInicio, Date dataFinal) {
        long diferencaDias = 0;

        // A null date throws inside the try and leaves 0; the result is negative when dataFinal is
        // earlier than dataInicio.
        try {
            //getTime retorna milesegundos
            // rounded, so that a day of 23 or 25 hours (daylight saving) still counts as one
            diferencaDias = Math.round((dataFinal.getTime() - dataInicio.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch(Exception e) {};

        return diferencaDias;
    }

    public long diasUteis(List<String> feriados, Date inicio, Date fim) {
        long diferencaDias = diferencaData(inicio, fim);
        SeparaCaracteres separaCaracteres = new SeparaCaracteres();
        int semDias = 0;

        // Only gaps of 1 to 19 days are scanned; for larger or non-positive gaps the plain
        // calendar difference is returned unchanged.
        if (diferencaDias > 0 && diferencaDias < 20) {
            // o dia da última operação não está entre os dias contados
            inicio = dataSoma(inicio, 1);
            do {
                // The loop ends once inicio is later than fim, so fim itself is examined but the
                // start day is not.
                if (Integer.parseInt(separaCaracteres.numerico(toString(inicio)))
                        > Integer.parseInt(separaCaracteres.numerico(toString(fim)))) {
                    break;
                }

                String d = diaDaSemana(inicio);
                // Holidays are matched on the first five characters of the dd/MM/yyyy form, that
                // is 'dd/MM', so feriados entries must be in that form and they match in every
                // year.
                int f = feriados.indexOf(dataBR(toString(inicio)).substring(0,5));

                //se for sabado, domingo ou feriado
                if (d.equals("sábado") || d.equals("domingo") || f >= 0) {
                    semDias = semDias + 1;
                }

                inicio = dataSoma(inicio, 1);
            } while (inicio != null);

        }
        // Example: Friday to the next Monday gives a gap of 3; Saturday and Sunday add 2 to
        // semDias and Monday is counted, so the result is 1.
        return diferencaDias - semDias;
    }


    public Date getDataAtual() {
        return dataAtual;
    }

    public void setDataAtual(Date dataAtual) {
        Data.dataAtual = dataAtual;
    }
}
