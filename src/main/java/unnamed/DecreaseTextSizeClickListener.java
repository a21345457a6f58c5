/*
 * Steps the base style's font size down one entry in the viewer's fontSizes array. It finds the
 * current size's index there and asks the viewer to apply the index one lower.
 */
package unnamed;

import android.view.View;

import com.obderex.gsiepub.GSiEpubViewer;

public final class DecreaseTextSizeClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public DecreaseTextSizeClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		
		PrefOption<Integer> fontSizeOption = AppContext.getInstance().getBaseStyle().fontSizeOption;	    
	    int oldFontSize = fontSizeOption.getValue();
	    
        // A current size not found in fontSizes is treated as index 3, so 2 is applied.
        int fontSizeIndex = 3;
        for (int i = 0; i < viewer.fontSizes.length; i++)
        {
            if (oldFontSize == viewer.fontSizes[i])
            {
                fontSizeIndex = i;
                break;
            }
        }

        // No range check is made here, so from index 0 the value -1 is passed on. Example: a size
        // equal to fontSizes[2] gives index 1.
        int newFontSizeIndex = fontSizeIndex - 1;
        viewer.applyFontSize(newFontSizeIndex);	
	}
}
