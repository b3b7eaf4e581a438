/*
 * Looks up yearly text entries for a set of star names in a local SQLite table and wraps the
 * matches in a FuXingBean. One shared instance holds the database, created on first use by
 * getInstance. close drops both the handle and that instance, so the next getInstance opens a
 * fresh connection. queryFuXing reopens the database itself if it finds it closed. It normalises
 * the star names and the type to simplified characters before matching, and can convert the
 * results to traditional characters.
 */
package app.chart;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.lunar.LunarTextUtil;
import oms.mmc.fortunetelling.independent.elrevan.Bean.FuXingBean;

public class FuXingDatabase {
    public static FuXingDatabase instance;
    public Context context;
    public SQLiteDatabase database;

    public FuXingDatabase(Context context) {
        this.database = DatabaseSetup.openDatabase(context);
        this.context = context;
    }

    /**
     * Double-checked creation, so concurrent first calls build only one instance; the first
     * caller's context is kept for the instance's lifetime.
     */
    public static FuXingDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FuXingDatabase.class) {
                if (instance == null) {
                    instance = new FuXingDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * Clearing instance here means a later getInstance builds a new object rather than returning
     * one with a null database.
     */
    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
            instance = null;
        }
    }

    /**
     * Returns null if type or stars is null. Otherwise it always returns a bean keyed by the
     * simplified type, even when nothing matches or the database cannot be opened.
     */
    public FuXingBean queryFuXing(String type, List<String> stars, boolean isJianTi) {
        if (stars == null || type == null) {
            return null;
        }
        List<String> starList = new ArrayList<>();
        for (String s : stars) {
            starList.add(LunarTextUtil.toSimplified(s));
        }
        // For each of these five pairs, when both names are present one is dropped, so rows for
        // the dropped name are never matched. In the last pair the first name is the one removed.
        if (starList.contains("天钺") && starList.contains("天魁")) {
            starList.remove("天魁");
        }
        if (starList.contains("文昌") && starList.contains("文曲")) {
            starList.remove("文曲");
        }
        if (starList.contains("地空") && starList.contains("地劫")) {
            starList.remove("地劫");
        }
        if (starList.contains("左辅") && starList.contains("右弼")) {
            starList.remove("右弼");
        }
        if (starList.contains("擎羊") && starList.contains("陀罗")) {
            starList.remove("擎羊");
        }
        type = LunarTextUtil.toSimplified(type);
        FuXingBean data = new FuXingBean();
        data.setKey(type);
        List<FuXingBean.FuXingData> datas = new ArrayList<>();

        // The handle may have been closed by close() or by the system, so the database is reopened
        // lazily before querying.
        if (database == null || !database.isOpen()) {
            database = DatabaseSetup.openDatabase(context);
        }
        if (database == null) {
            return data;
        }
        // Reads columns by position: column 0 is the star name, 1 the title and 3 the content;
        // column 2 is not read.
        Cursor mCur = database.rawQuery("select *  from liunianfuxingdata where type=? ", new String[]{type});
        while (mCur.moveToNext()) {
            FuXingBean.FuXingData fuXingData = new FuXingBean.FuXingData();
            fuXingData.setFuxing(mCur.getString(0));
            fuXingData.setTitle(mCur.getString(1));
            fuXingData.setContent(mCur.getString(3));
            datas.add(fuXingData);
        }
        mCur.close();
        List<FuXingBean.FuXingData> fuXingDatas = new ArrayList<>();
        // The output keeps table row order, not the order of stars. A star name that appears twice
        // in starList adds the same row object twice.
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < starList.size(); j++) {
                if (starList.get(j).equals(datas.get(i).getFuxing())) {
                    FuXingBean.FuXingData fuXingData = datas.get(i);
                    // The conversion overwrites the row's own title and content, so the row object
                    // holds traditional text from here on.
                    if (!isJianTi) {
                        fuXingData.setTitle(LunarTextUtil.toTraditional(fuXingData.getTitle()));
                        fuXingData.setContent(LunarTextUtil.toTraditional(fuXingData.getContent()));
                    }
                    fuXingDatas.add(fuXingData);
                }
            }
        }
        data.setmContents(fuXingDatas);
        return data;
    }


}
