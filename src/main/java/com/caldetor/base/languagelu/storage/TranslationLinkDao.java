/*
 * Loads learning items by id into GuideItem objects, joined with TranslationLink to give each its
 * LinkId. The ids are bound as query arguments, one placeholder per id. Each column is read by
 * name, so a column missing from the result leaves that field at its default.
 */
package com.caldetor.base.languagelu.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldetor.base.languagelu.model.GuideItem;
import com.caldetor.base.languagelu.core.LogHelper;

import java.util.ArrayList;
import java.util.List;

public final class TranslationLinkDao {

    private Context context;
    private SQLiteDatabase database;

    public TranslationLinkDao(Context ctx, SQLiteDatabase db) {
        context = ctx;
        database = db;
    }

    /**
     * The learning items with the given ids, each with the link id it shares with its
     * translations. Returns an empty list when none is found or the query fails.
     */
    public List getGuideItems(List itemIds) {
        Cursor cursor = null;
        List dbItems = new ArrayList();

        try {
            StringBuilder marks = new StringBuilder();
            // One ? per id. For example, ids [4, 7, 9] give marks "?,?,?" and args {"4","7","9"},
            // each bound as text.
            String[] args = new String[itemIds.size()];
            for (int i = 0; i < args.length; i++) {
                marks.append(i == 0 ? "?" : ",?");
                args[i] = String.valueOf(itemIds.get(i));
            }
            // This is an inner join: an item with no TranslationLink row is left out, and one with
            // two link rows comes back twice, once per LinkId. No ORDER BY is given, so row order
            // is whatever SQLite returns.
            String query = "select li.*, tl.LinkId from LearningItem li join TranslationLink tl"
                    + " on tl.LearningItemId = li.Id where li.Id in (" + marks + ");";
            cursor = database.rawQuery(query, args);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    GuideItem g = new GuideItem();
                    dbItems.add(g);

                    // Looked up by name on every row. getColumnIndex gives -1 for an absent
                    // column, which the checks below skip.
                    int id = cursor.getColumnIndex("Id");
                    int linkId = cursor.getColumnIndex("LinkId");
                    int text = cursor.getColumnIndex("Text");
                    int description = cursor.getColumnIndex("Description");
                    int notes = cursor.getColumnIndex("Notes");
                    int audioFile = cursor.getColumnIndex("AudioFile");
                    int priority = cursor.getColumnIndex("Priority");
                    int sortOrder = cursor.getColumnIndex("SortOrder");

                    if (id >= 0) {
                        g.id = cursor.getInt(id);
                    }
                    if (linkId >= 0) {
                        g.linkId = cursor.getInt(linkId);
                    }
                    // Column names differ from field names here: Text fills title, Notes fills
                    // note and SortOrder fills order.
                    if (text >= 0) {
                        g.title = cursor.getString(text);
                    }
                    if (description >= 0) {
                        g.description = cursor.getString(description);
                    }
                    if (notes >= 0) {
                        g.note = cursor.getString(notes);
                    }
                    if (audioFile >= 0) {
                        g.audioFile = cursor.getString(audioFile);
                    }
                    if (priority >= 0) {
                        g.priority = cursor.getInt(priority);
                    }
                    if (sortOrder >= 0) {
                        g.order = cursor.getInt(sortOrder);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the items read so far are returned, so the result is never
            // null but may be partial.
            LogHelper.logError("error getting guide items");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dbItems;
    }
}
