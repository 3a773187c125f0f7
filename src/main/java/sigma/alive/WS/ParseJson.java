/*
 * Turns web service replies, which wrap text of quoted strings in an XML string element, into Java
 * arrays or lists by text replacement and splitting, not by a JSON parser. clean strips the
 * envelopes and outer brackets and rewrites each row boundary "],[" as "##". getObjects then
 * splits rows on "##" and columns on the quoted comma. The two getObjectString variants treat the
 * text as one sequence, split on a quoted comma or a quoted "##".
 */
package sigma.alive.WS;

import android.content.Context;

import java.util.ArrayList;

public class ParseJson {
    Context context;
    public ParseJson(Context c) {
        this.context = c;
    }

    // Removes the XML envelope and marks row separators with "##"
    private String clean(String origin){
        String json = origin;
        json = json.replace("<string xmlns=\"http://namespace.example/oficinas/Oficinas\">", "");
        json = json.replace("<string xmlns=\"http://namespace.example/aLive\">", "");
        json = json.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
        json = json.replace("<string xmlns=\"http://tempuri.org/\">", "");
        // Any "##" already in the text is removed before the markers are inserted, so after this
        // step "##" only marks row boundaries.
        json = json.replace("##", "");
        json = json.replace("[[", "");
        json = json.replace("]]", "");
        json = json.replace("],[", "##");

        json = json.replace("</string>", "");
        json = json.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
        json = json.replace("<string xmlns=\"http://tempuri.org/\">", "");
        json = json.replace("\r\n", "");
        return json;
    }

    public ArrayList<String[]> getObjects(String retorno){
        ArrayList<String[]> objetos = new ArrayList<>();
        String clean_json = clean(retorno);
        String[] json = clean_json.split("##");
        // An empty array reply keeps its single brackets, because only doubled ones are removed,
        // and it gives an empty list.
        if(!clean_json.equals("[]")) {
            for (String obj : json) {
                try {
                    // Drops the outer quotes, so the row "12","abc" becomes 12","abc and splits
                    // into {"12","abc"}. A row shorter than two characters makes substring throw,
                    // and the row is skipped silently.
                    obj = obj.substring(1, obj.length() - 1);
                    String[] object = obj.split("\",\"");
                    objetos.add(object);
                }catch (Exception e){

                }
            }
        }
        return objetos;
    }

    public ArrayList<String> getObjectString(String retorno){
        ArrayList<String> objetos = new ArrayList<>();
        String clean_json = clean(retorno);
        // an empty answer (a failed request) gives an empty list
        if (clean_json.length() > 1)
            clean_json = clean_json.substring(1, clean_json.length() - 1);
        String[] json = clean_json.split("\",\"");
        for(String j : json){
            if(!j.equals("")) {
                objetos.add(j);
            }
        }
        return objetos;
    }

    public ArrayList<String> getObjectString2(String retorno){
        ArrayList<String> objetos = new ArrayList<>();
        String clean_json = clean(retorno);
        // an empty answer (a failed request) gives an empty list
        if (clean_json.length() > 1)
            clean_json = clean_json.substring(1, clean_json.length() - 1);
        // Example: [["a"],["b"]] cleans to "a"##"b", trims to a"##"b and splits into a and b.
        String[] json = clean_json.split("\"##\"");
        for(String j : json){
            if(!j.equals("")) {
                objetos.add(j);
            }
        }
        return objetos;
    }

}
