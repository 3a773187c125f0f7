/*
 * Wraps the on-device SQLite database that stores process images and offers list, scalar and write
 * helpers that report errors as Toasts instead of throwing. query and escalar open a readable
 * database and close it when done, and update uses a writable one. setConection lets callers keep
 * a writable database open and run their own statements through getDb, then close it. The db field
 * is shared by these methods, so each call replaces the handle that the previous one left.
 */
package sigma.alive.DAO.SQLITE;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.REGRA.CtypeBitmap;

public class Dao extends SQLiteOpenHelper {

    private static final String DATABASE = "aLive";
    /**
     * onUpgrade does nothing, so raising this number leaves existing tables unchanged.
     */
    private static final int VERSAO = 1;

    private Context context;
    private SQLiteDatabase db;


    public Dao(Context context){
        super(context,DATABASE,null,VERSAO);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Images are keyed by process and image code together; PROI_ENVIADO marks whether an image
        // has been sent.
        db.execSQL("CREATE TABLE `TB_PROCESSO_IMAGEM` (`PRO_CODIGO`\tINTEGER, `PROI_IMAGEM`\tBLOB, `PROI_CODIGO`\tINTEGER,PROI_ENVIADO `INTEGER`,PROI_TIPO `INTEGER`, PRIMARY KEY(PRO_CODIGO,PROI_CODIGO));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    // a coluna campoBitMap (se >= 0) e lida como BLOB e convertida para String
    public List<List> query(String SQL,Integer campoBitMap){
        List<List> registros = new ArrayList<List>();
        List<String> campos  = null;
        CtypeBitmap ctypeBitmap;

        try{
            ctypeBitmap = new CtypeBitmap();
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(SQL, null);
            while(cursor.moveToNext()){
                campos = new ArrayList<>();
                for(int i=0;i<cursor.getColumnCount();i++){
                    // With campoBitMap -1 no column is treated as an image; otherwise that
                    // column's BLOB is decoded to a Bitmap and re-encoded as text by CtypeBitmap,
                    // so callers get a String for every column.
                    if (i == campoBitMap && campoBitMap >= 0) {
                        campos.add(ctypeBitmap.BitMapToString(BitmapFactory.decodeByteArray(cursor.getBlob(i), 0,cursor.getBlob(i).length)));
                    } else {
                        campos.add(cursor.getString(i));
                    }

                }
                registros.add(campos);
            }
            cursor.close();
            db.close();
        }catch(Exception e){
            // On error, the rows read before the failure are still returned.
            Toast.makeText(this.context, e.toString(), Toast.LENGTH_LONG).show();
        }
        return registros;
    }
    public String escalar(String SQL){
        String retorno = null;
        try{
            db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(SQL, null);
            if(cursor.moveToNext()){
                // Returns null when there is no row or when an error occurs.
                retorno = cursor.getString(0);
            }
            cursor.close();
            db.close();
        }catch(Exception e){
            Toast.makeText(this.context, e.toString(), Toast.LENGTH_LONG).show();
        }
        return retorno;
    }
    public void update(String SQL){
        try{
            db = this.getWritableDatabase();
            db.execSQL(SQL);
            db.close();
        }catch(Exception e){
            Toast.makeText(this.context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    public void setConection(boolean conectado){
        if(conectado){
            db = this.getWritableDatabase();
        }else{
            // Closing relies on db having been set by an earlier call; getDb is meant to be used
            // between setConection(true) and setConection(false).
            db.close();
        }
    }
    public SQLiteDatabase getDb() {
        return db;
    }

}
