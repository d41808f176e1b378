/*
 * Reads the SupportedLanguage table into LanguageRecord objects that carry only an id and a code.
 * It uses the SQLiteDatabase given at construction, which this class never closes.
 */
package com.caldetor.base.languagelu.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldetor.base.languagelu.model.LanguageRecord;
import com.caldetor.base.languagelu.core.LogHelper;

import java.util.ArrayList;
import java.util.List;

public final class LanguageDao {

    private Context context;
    private SQLiteDatabase database;

    public LanguageDao(Context ctx, SQLiteDatabase db) {
        context = ctx;
        database = db;
    }

    /**
     * Returns null when there are no rows or the query fails.
     */
    public List getAllLanguages() {
        Cursor cursor = null;
        List dbLanguages = null;

        try {
            String query = "select * from SupportedLanguage;";
            cursor = database.rawQuery(query, null);

            // With no rows the result stays null rather than empty, so callers must check for
            // null.
            if (cursor != null && cursor.getCount() > 0) {
                dbLanguages = new ArrayList();
                while (cursor.moveToNext()) {
                    LanguageRecord l = new LanguageRecord();
                    // The record is added before its columns are read, so a failure part-way still
                    // leaves it in the list.
                    dbLanguages.add(l);

                    int id = cursor.getColumnIndex("Id");
                    int code = cursor.getColumnIndex("Code");

                    if (id >= 0) {
                        l.id = cursor.getInt(id);
                    }
                    if (code >= 0) {
                        l.code = cursor.getString(code);
                    }
                }
            }
        } catch (Exception e) {
            // A failure after some rows were read returns the partial list, not null. The cursor
            // is closed in finally either way.
            LogHelper.logError("error getting all languages");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dbLanguages;
    }
}
