/*
 * Shows the phrase-guide category menu, filling six fixed tiles in the layout from
 * ConfigCache.categories on every resume. Each category is matched by name, ignoring case, to one
 * tile, whose text, icon, tag and click listener are then set. Categories with any other name are
 * left out.
 */
package com.lorrivia.mobile.apps.languagelu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivia.mobile.apps.languagelu.model.Category;
import com.lorrivia.mobile.apps.languagelu.model.Screen;
import com.lorrivia.mobile.apps.languagelu.helper.ConfigCache;

import java.util.List;

public class GuideCategoryActivity extends BaseActivity {
	
	/**
	 * One listener instance serves every category icon; it is built with this activity before
	 * onCreate runs.
	 */
	private View.OnClickListener categoryClickListener = new CategoryClickListener(this);	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_category);
	}	
	
	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setScreen(Screen.GuideCategories);
		
		// The tiles are looked up once per resume, before the loop, in the layout set in onCreate.
		List<Category> categories = ConfigCache.categories;
		View greetings = this.findViewById(R.id.uxCategoryItemGreetings);
		View directions = this.findViewById(R.id.uxCategoryItemDirections);
		View people = this.findViewById(R.id.uxCategoryItemPeople);
		View places = this.findViewById(R.id.uxCategoryItemPlaces);
		View dateAndTime = this.findViewById(R.id.uxCategoryItemDateAndTime);
		View numbers = this.findViewById(R.id.uxCategoryItemNumbers);		
		
		for(Category category : categories){
			TextView uxHomeMenuItemText = null;
			ImageView uxHomeMenuItemIcon = null;
			// Placeholder only; it is used only when a name matched, and that match replaces it
			// with a drawable id.
			int imageResourceId = -10;
			//main top level items
			if(category.name.equalsIgnoreCase("CommonBasics")){			
				uxHomeMenuItemText = (TextView)greetings.findViewById(R.id.uxHomeMenuItemText);
				uxHomeMenuItemIcon = (ImageView)greetings.findViewById(R.id.uxHomeMenuItemIcon);
				imageResourceId = R.drawable.ic_greetings;
			}
			else if(category.name.equalsIgnoreCase("Directions")){			
				uxHomeMenuItemText = (TextView)directions.findViewById(R.id.uxHomeMenuItemText);
				uxHomeMenuItemIcon = (ImageView)directions.findViewById(R.id.uxHomeMenuItemIcon);
				imageResourceId = R.drawable.ic_directions;
			}	
			else if(category.name.equalsIgnoreCase("DateAndTime")){			
				uxHomeMenuItemText = (TextView)dateAndTime.findViewById(R.id.uxHomeMenuItemText);
				uxHomeMenuItemIcon = (ImageView)dateAndTime.findViewById(R.id.uxHomeMenuItemIcon);
				imageResourceId = R.drawable.ic_date_time;	
			}
			else if(category.name.equalsIgnoreCase("Places")){			
				uxHomeMenuItemText = (TextView)places.findViewById(R.id.uxHomeMenuItemText);
				uxHomeMenuItemIcon = (ImageView)places.findViewById(R.id.uxHomeMenuItemIcon);
				imageResourceId = R.drawable.ic_places;
			}	
			else if(category.name.equalsIgnoreCase("People")){			
				uxHomeMenuItemText = (TextView)people.findViewById(R.id.uxHomeMenuItemText);
				uxHomeMenuItemIcon = (ImageView)people.findViewById(R.id.uxHomeMenuItemIcon);
				imageResourceId = R.drawable.ic_people;
			}
			else if(category.name.equalsIgnoreCase("Numbers")){			
				uxHomeMenuItemText = (TextView)numbers.findViewById(R.id.uxHomeMenuItemText);
				uxHomeMenuItemIcon = (ImageView)numbers.findViewById(R.id.uxHomeMenuItemIcon);
				imageResourceId = R.drawable.ic_numbers;
			}							
			// The icon stays null when the name matched no tile, so such categories are skipped.
			// Two categories with the same name both write to one tile, and the later one in the
			// list wins.
			if(uxHomeMenuItemIcon != null){
				uxHomeMenuItemText.setText(category.label);
				uxHomeMenuItemIcon.setImageResource(imageResourceId);
				// The icon's tag carries the category id. The text view gets no listener, so only
				// the icon responds to taps.
				uxHomeMenuItemIcon.setTag(category.id);
				uxHomeMenuItemIcon.setOnClickListener(categoryClickListener);
			}
		}		
	}
}
