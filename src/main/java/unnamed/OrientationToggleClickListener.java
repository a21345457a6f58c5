/*
 * Toggles between sensor-driven rotation and a fixed orientation. The viewer's sensorRotation flag
 * is flipped, and the shared orientation option is either pinned to the device's current
 * orientation or set back to "sensor". The chosen value is then applied to the viewer, and the
 * rotate button image follows the flag.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.beldarex.gsiebook.R;
import com.obderex.gsiepub.GSiEpubViewer;

public final class OrientationToggleClickListener implements View.OnClickListener {

	final GSiEpubViewer viewer;
	
	public OrientationToggleClickListener(GSiEpubViewer viewer)
	{
		this.viewer = viewer;
	}

	@Override
	public void onClick(View v) {
		  viewer.hideAllPanels();
	      // The flag is flipped up front and separately from the option value; the flag alone
	      // picks the button image at the end.
	      if(viewer.sensorRotation)
	      {
	          viewer.sensorRotation = false;
	      }
	      else
	      {
	          viewer.sensorRotation = true;
	      }
	      	      
	      OrientationSettings settings = (OrientationSettings)ServiceLocator.getInstance();
	      // A "sensor" value in any letter case gets pinned; any other value returns to "sensor"
	      // in the else branch.
	      if(settings.orientationOption.getValue().equalsIgnoreCase("sensor"))
	      {
	    	  // pin the orientation the device currently has
	    	  Display display = ((WindowManager) viewer.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	          // Any orientation but landscape and portrait leaves the option at "sensor".
	          int currentOrientation = viewer.getResources().getConfiguration().orientation;
	          switch(currentOrientation)
	          {
	              case Configuration.ORIENTATION_LANDSCAPE:
	                  // viewer.landscape picks which rotations map to the forward value: when it
	                  // is set, ROTATION_0 or ROTATION_270; otherwise, ROTATION_0 or ROTATION_90.
	                  // Example: a landscape configuration at ROTATION_90 gives "reverseLandscape"
	                  // when viewer.landscape is true and "landscape" when it is false.
	                  if(viewer.landscape)
	                  {
	                      if(display.getOrientation() == Surface.ROTATION_0 || display.getOrientation() == Surface.ROTATION_270)
	                      {
	                          settings.orientationOption.setValue("landscape");
	                      }
	                      else
	                      {
	                          settings.orientationOption.setValue("reverseLandscape");
	                      }
	                  }
	                  else
	                  if(display.getOrientation() == Surface.ROTATION_0 || display.getOrientation() == Surface.ROTATION_90)
	                  {
	                      settings.orientationOption.setValue("landscape");
	                  }
	                  else
	                  {
	                      settings.orientationOption.setValue("reverseLandscape");
	                  }
	                  break;

	              case Configuration.ORIENTATION_PORTRAIT:
	                  // The same rotation pairs as the landscape case, here choosing between
	                  // "portrait" and "reversePortrait".
	                  if(viewer.landscape)
	                  {
	                      if(display.getOrientation() == Surface.ROTATION_0 || display.getOrientation() == Surface.ROTATION_270)
	                      {
	                          settings.orientationOption.setValue("portrait");
	                      }
	                      else
	                      {
	                          settings.orientationOption.setValue("reversePortrait");
	                      }
	                  }
	                  else
	                  if(display.getOrientation() == Surface.ROTATION_0 || display.getOrientation() == Surface.ROTATION_90)
	                  {
	                      settings.orientationOption.setValue("portrait");
	                  }
	                  else
	                  {
	                      settings.orientationOption.setValue("reversePortrait");
	                  }
	                  break;
	          }
	      } else
	      {
	    	  // Leaving a pinned orientation always restores sensor control.
	    	  settings.orientationOption.setValue("sensor");
	      }
	      // The value read back is the one just written, or an unchanged "sensor" when the
	      // configuration was neither landscape nor portrait.
	      ScreenOrientationAction.applyOrientation(viewer, settings.orientationOption.getValue());
	      
	      // set button background for orientation button
	      if(viewer.sensorRotation)
	      {
	    	  // gsi_button21 shows sensorRotation as true and gsi_button20 as false.
	    	  viewer.rotateButton.setBackgroundResource(R.drawable.gsi_button21_btn);
	      }
	      else
	      {
	    	  viewer.rotateButton.setBackgroundResource(R.drawable.gsi_button20_btn);
	      }
	}
}
