/*
 * Loads the Category table and finds all descendants of a category. getAllCategories maps each row
 * to a Category and keeps nullable parent and language ids as null. getSubCategories then walks
 * that flat list recursively, matching children by parent id.
 */
package com.caldetor.base.languagelu.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldetor.base.languagelu.model.Category;
import com.caldetor.base.languagelu.core.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CategoryDao {

    private Context context;
    private SQLiteDatabase database;

    public CategoryDao(Context ctx, SQLiteDatabase db) {
        context = ctx;
        database = db;
    }

    public List getAllCategories() {
        Cursor cursor = null;
        List dbCats = null;

        try {
            String query = "select * from Category;";
            cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.getCount() > 0) {
                dbCats = new ArrayList();
                while (cursor.moveToNext()) {
                    Category c = new Category();
                    dbCats.add(c);

                    int columnIdx;
                    columnIdx = cursor.getColumnIndex("Id");
                    int name = cursor.getColumnIndex("Name");
                    int displayName = cursor.getColumnIndex("DisplayName");
                    int parentCategoryId = cursor.getColumnIndex("ParentCategoryId");
                    int supportedLanguageId = cursor.getColumnIndex("SupportedLanguageId");

                    if (columnIdx >= 0) {
                        c.id = cursor.getInt(columnIdx);
                    }
                    if (name >= 0) {
                        c.name = cursor.getString(name);
                    }
                    if (displayName >= 0) {
                        c.title = cursor.getString(displayName);
                    }
                    // isNull is checked first because reading a SQL NULL with getInt would give 0,
                    // which would make a top-level category look like a child of category 0.
                    if (parentCategoryId >= 0) {
                        c.parentCategoryId = cursor.isNull(parentCategoryId) ? null : cursor
                                .getInt(parentCategoryId);
                    }
                    if (supportedLanguageId >= 0) {
                        c.supportedLanguageId = cursor.isNull(supportedLanguageId) ? null : cursor
                                .getInt(supportedLanguageId);
                    }

                }
            }
        } catch (Exception e) {
            LogHelper.logError("error getting all CATs");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Null when the table is empty or the query fails.
        return dbCats;
    }

    /**
     * The result leaves out the category itself and is in depth-first order: with A (id 1), B
     * (parent 1) and C (parent 2), asking for A yields [B, C].
     */
    public List getSubCategories(Category category) {
        List allCats = getAllCategories();
        List myCats = new ArrayList();
        myCats = collectSubCategories(category, myCats, allCats);

        return myCats;
    }

    /**
     * Appends each direct child and then recurses into it, passing the same list through every
     * call; a null category returns the list unchanged.
     */
    private List collectSubCategories(Category category, List collectedCats, List allCats) {
        if (category != null) {
            Iterator i = allCats.iterator();
            while (i.hasNext()) {
                Category tempCat = (Category) i.next();
                // Null parents are skipped before the comparison, so top-level categories never
                // match.
                if (tempCat.parentCategoryId != null && tempCat.parentCategoryId == category.id) {
                    collectedCats.add(tempCat);
                    collectedCats = collectSubCategories(tempCat, collectedCats, allCats);
                }
            }
        }
        return collectedCats;
    }

}
