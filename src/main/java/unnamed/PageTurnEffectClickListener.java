/*
 * Cycles the page turn effect on each click. The viewer's panels are closed, the current effect's
 * position in PageTurnEffect.values() is found, and the next effect is chosen from that position.
 * The new effect is stored in the registry's option and the flip button image is set to match.
 */
package unnamed;

import android.view.View;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;

public final class PageTurnEffectClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
		
	public PageTurnEffectClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;					
	}

	@Override
	public final void onClick(View v) {
		
         viewer.hideAllPanels();
         // If the effect is not among values(), the loop ends with i equal to count.
         PageTurnEffect effect = PageEffectRegistry.getInstance().pageTurnOption.getValue();
         int count;
         int i ;
         // A linear search gives the current effect's position; count holds the number of enum
         // values.
         for (i = 0, count = PageTurnEffect.values().length; i < count; i++)
         {
             if (PageTurnEffect.values()[i].equals(effect))
                 break;
         }

         // The case comes from the position, (i + 1) % (count - 1), not from the effect's name.
         // Example with count 4: index 0 gives case 1 (curl), index 1 gives case 2 (slide), and
         // index 2 gives case 0 (none). An effect not found (i = 4) gives 5 % 3 = 2 (slide).
         switch ((i + 1) % (count - 1))
         {
         case 0:
             PageEffectRegistry.getInstance().pageTurnOption.setValue(PageTurnEffect.none);
             viewer.flipButton.setBackgroundResource(R.drawable.gsi_button33_btn);
             break;
             
         case 1:
        	 PageEffectRegistry.getInstance().pageTurnOption.setValue(PageTurnEffect.curl);
        	 viewer.flipButton.setBackgroundResource(R.drawable.gsi_button34_btn);
             break;
             
         case 2:
        	 PageEffectRegistry.getInstance().pageTurnOption.setValue(PageTurnEffect.slide);
        	 viewer.flipButton.setBackgroundResource(R.drawable.gsi_button35_btn);
             break;
             
         // Only results of 3 or more reach here, which needs count above 4. They are handled the
         // same as case 2.
         default:
        	 PageEffectRegistry.getInstance().pageTurnOption.setValue(PageTurnEffect.slide);
        	 viewer.flipButton.setBackgroundResource(R.drawable.gsi_button35_btn);
             break;
         }
	}
}
