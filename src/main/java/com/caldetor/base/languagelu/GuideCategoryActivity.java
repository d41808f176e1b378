/*
 * Category screen that reads the guide categories on every resume and fills six fixed tiles in the
 * layout. Each category is matched to a tile by its name, ignoring case. Its title and icon are
 * set, and the icon carries the category id as its tag and gets the shared click listener.
 * Categories with other names are skipped, and tiles with no matching category keep their layout
 * contents.
 */
package com.caldetor.base.languagelu;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetor.base.languagelu.core.LanguageManager;
import com.caldetor.base.languagelu.model.Category;
import com.caldetor.base.languagelu.model.Page;

import java.util.List;

public class GuideCategoryActivity extends BaseActivity {
	
	/**
	 * One listener serves every tile icon; the tapped icon's tag tells the categories apart.
	 */
	private OnClickListener categoryClickListener = new GuideCategoryClickListener(this);
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layouts.guideCategories);
	}
	
	@Override
    public void onPause() {
    	super.onPause();
    }
	
    @Override
    protected void onResume() {
    	super.onResume();
    	showPage(this, Page.GuideCategories);
    	// Reloaded on each resume rather than once in onCreate.
    	List<Category> categories = LanguageManager.getGuides(this);

    	View categoryCommonBasics = findViewById(Ids.categoryCommonBasics);
    	View categoryDirections = findViewById(Ids.categoryDirections);
    	View categoryPeople = findViewById(Ids.categoryPeople);
    	View categoryPlaces= findViewById(Ids.categoryPlaces);
    	View categoryDateAndTime= findViewById(Ids.categoryDateAndTime);
    	View categoryNumbers= findViewById(Ids.categoryNumbers);

    	for (Category category : categories) {
    		// Placeholder kept only when no name matches, in which case imgIcon stays null and
    		// nothing is set.
    		int drawableId = -10;
    		TextView tvwTitle = null;
    		ImageView imgIcon = null;

    		// The comparison ignores case, e.g. "numbers" fills the Numbers tile. If two
    		// categories have the same name, both write the same tile and the later one wins.
    		if (category.name.equalsIgnoreCase("CommonBasics")) {
    			tvwTitle = (TextView)categoryCommonBasics.findViewById(Ids.categoryTitle);
    			imgIcon = (ImageView)categoryCommonBasics.findViewById(Ids.categoryIcon);
    			drawableId = DrawableIds.commonBasics;
    		}
    		else if(category.name.equalsIgnoreCase("Directions")) {
    			tvwTitle = (TextView)categoryDirections.findViewById(Ids.categoryTitle);
    			imgIcon = (ImageView)categoryDirections.findViewById(Ids.categoryIcon);
    			drawableId = DrawableIds.directions;
    		}
    		else if(category.name.equalsIgnoreCase("DateAndTime")) {
    			tvwTitle = (TextView)categoryDateAndTime.findViewById(Ids.categoryTitle);
    			imgIcon = (ImageView)categoryDateAndTime.findViewById(Ids.categoryIcon);
    			drawableId = DrawableIds.dateAndTime;
    		}
    		else if(category.name.equalsIgnoreCase("Places")) {
    			tvwTitle = (TextView)categoryPlaces.findViewById(Ids.categoryTitle);
    			imgIcon = (ImageView)categoryPlaces.findViewById(Ids.categoryIcon);
    			drawableId = DrawableIds.places;
    		}
    		else if(category.name.equalsIgnoreCase("People")) {
    			tvwTitle = (TextView)categoryPeople.findViewById(Ids.categoryTitle);
    			imgIcon = (ImageView)categoryPeople.findViewById(Ids.categoryIcon);
    			drawableId = DrawableIds.people;
    		}
    		else if(category.name.equalsIgnoreCase("Numbers")) {
    			tvwTitle = (TextView)categoryNumbers.findViewById(Ids.categoryTitle);
    			imgIcon = (ImageView)categoryNumbers.findViewById(Ids.categoryIcon);
    			drawableId = DrawableIds.numbers;
    		}

    		// A null icon marks an unmatched name; the title view comes from the same branch, so
    		// both are set together.
    		if (imgIcon != null) {
    			tvwTitle.setText(category.title);
    			imgIcon.setImageResource(drawableId);
    			imgIcon.setTag(category.id);
    			imgIcon.setOnClickListener(categoryClickListener);
    		}
    	}
    }
}
