/*
 * Holds fixed-order arrays of attribute resource ids, one array per kind of view styling.
 */
package unnamed;

import com.beldarex.gsiebook.R;

public final class ResourceIds {
	   public static final int[] groupAttrIds = {
		   R.attr.group_attr0, 
		   R.attr.group_attr1, 
		   R.attr.group_attr2
		   };
	   public static final int[] itemAttrIds = {
		   R.attr.item_attr0
		   };
	   /**
	    * Twelve entries, and each attribute's index is its position here, e.g. dividerColor is 2
	    * and showIndicator is 11, so reordering shifts every later index.
	    */
	   public static final int[] pagerHeaderAttrIds = {
		   R.attr.activeTextColor, 
		   R.attr.inactiveTextColor, 
		   R.attr.dividerColor, 
		   R.attr.indicatorHeight, 
		   R.attr.indicatorInset,
		   R.attr.pageSpacing, 
		   R.attr.edgeWidth, 
		   R.attr.fadeColor, 
		   R.attr.fadeColorOverride, 
		   R.attr.showTopShadow,
		   R.attr.showBottomLine, 
		   R.attr.showIndicator
		   };
	   public static final int[] sliderAttrIds = {
		   R.attr.slider_attr0, 
		   R.attr.slider_attr1, 
		   R.attr.slider_attr2, 
		   R.attr.slider_attr3
		   };
	   public static final int[] viewAttrIds = {
		   R.attr.view_attr0, 
		   R.attr.view_attr1, 
		   R.attr.view_attr2, 
		   R.attr.view_attr3, 
		   R.attr.view_attr4,
		   R.attr.view_attr5, 
		   R.attr.view_attr6, 
		   R.attr.view_attr7, 
		   R.attr.view_attr8
	   };
}
