/*
 * Reads the links between one category and its learning items from Category_LearningItem, mapping
 * each row to a CategoryItem that holds both ids. The cursor is closed on every path.
 */
package com.caldetor.base.languagelu.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caldetor.base.languagelu.model.CategoryItem;
import com.caldetor.base.languagelu.core.LogHelper;

import java.util.ArrayList;
import java.util.List;

public final class CategoryLearningItemDao {

	private Context context;
	private SQLiteDatabase database;
    
    public CategoryLearningItemDao(Context ctx, SQLiteDatabase db){
    	this.context=ctx;
    	this.database=db;
    }
    
    public List getCategoryLearningItems(int categoryId){
        Cursor cursor = null;
        List dbCatItems = null;
        
    	try{
			// categoryId is an int, so concatenating it adds only digits, and possibly a minus
			// sign, to the SQL.
			String query = "select * from Category_LearningItem where categoryid=" + categoryId;
			cursor =database.rawQuery(query, null);
			
	        if(cursor!=null&&cursor.getCount()>0){
                dbCatItems = new ArrayList();
	        	while(cursor.moveToNext()){
	        		CategoryItem cI = new CategoryItem();

	        		dbCatItems.add(cI);
	        		
					int categoryIdPos = cursor.getColumnIndex("CategoryId");
					int learningItemId = cursor.getColumnIndex("LearningItemId");
					if(categoryIdPos>=0)cI.categoryId = cursor.getInt(categoryIdPos);
					if(learningItemId>=0)cI.itemId = cursor.getInt(learningItemId);
				}
	        }
	    } catch (Exception e){
	    	LogHelper.logError("error Get all CLIs by id");
	     } finally {
	      if (cursor != null) {
	       cursor.close();
	      }
	    }
	    
	    // Null when the category has no linked items or the query fails.
	    return dbCatItems;
    }
}
