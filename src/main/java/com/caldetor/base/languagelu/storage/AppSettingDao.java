/*
 * Reads every row of the AppSetting table into AppSetting objects. Column positions are looked up
 * by name for each row, and a column missing from the result leaves that field unset. The cursor
 * is closed on every path.
 */
package com.caldetor.base.languagelu.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldetor.base.languagelu.model.AppSetting;
import com.caldetor.base.languagelu.core.LogHelper;

import java.util.ArrayList;
import java.util.List;

public final class AppSettingDao {

    private Context context;
    private SQLiteDatabase database;

    public AppSettingDao(Context ctx, SQLiteDatabase db) {
        context = ctx;
        database = db;
    }

    public List getAllAppSettings() {
        Cursor cursor = null;
        List dbAppSettings = null;

        try {
            String query = "select * from AppSetting;";
            cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                dbAppSettings = new ArrayList();
                while (cursor.moveToNext()) {
                    AppSetting c = new AppSetting();
                    dbAppSettings.add(c);

                    // getColumnIndex returns -1 for an absent column, so each field is copied only
                    // when its index is 0 or above.
                    int columnIdx;
                    columnIdx = cursor.getColumnIndex("Id");
                    int name = cursor.getColumnIndex("Name");
                    int description = cursor.getColumnIndex("Description");
                    int key = cursor.getColumnIndex("Key");
                    int value = cursor.getColumnIndex("Value");
                    int isActive = cursor.getColumnIndex("IsActive");

                    if (columnIdx >= 0) {
                        c.id = cursor.getInt(columnIdx);
                    }
                    if (name >= 0) {
                        c.name = cursor.getString(name);
                    }
                    if (description >= 0) {
                        c.description = cursor.getString(description);
                    }
                    if (key >= 0) {
                        c.key = cursor.getString(key);
                    }
                    if (value >= 0) {
                        c.value = cursor.getString(value);
                    }
                    if (isActive >= 0) {
                        // parseBoolean is true only for the text "true" in any letter case, so a
                        // stored 1 or yes reads as false.
                        c.isActive = Boolean.parseBoolean(cursor.getString(isActive));
                    }

                }
            }
        } catch (Exception e) {
            LogHelper.logError("Get all ASs");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Returns null rather than an empty list when the table has no rows or the query fails; a
        // failure partway through the rows returns the settings read so far.
        return dbAppSettings;
    }
}
