package unnamed;

public final class ResourceIds {
	   public static final int[] groupAttrIds = {
		   2130771969, 
		   2130771970, 
		   2130771971
		   };
	   public static final int[] itemAttrIds = {
		   2130771968
		   };
	   public static final int[] layoutAttrIds = {
		   2130771981, 
		   2130771982, 
		   2130771983, 
		   2130771984, 
		   2130771985,
		   2130771986, 
		   2130771987, 
		   2130771988, 
		   2130771989, 
		   2130771990,
		   2130771991, 
		   2130771992
		   };
	   public static final int[] sliderAttrIds = {
		   2130771993, 
		   2130771994, 
		   2130771995, 
		   2130771996
		   };
	   public static final int[] viewAttrIds = {
		   2130771972, 
		   2130771973, 
		   2130771974, 
		   2130771975, 
		   2130771976,
		   2130771977, 
		   2130771978, 
		   2130771979, 
		   2130771980
	   };
}
