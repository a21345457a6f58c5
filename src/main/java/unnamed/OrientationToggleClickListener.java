package unnamed;

import android.view.Display;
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
	      if(viewer.sensorRotation)
	      {
	          viewer.sensorRotation = false;
	      }
	      else
	      {
	          viewer.sensorRotation = true;
	      }
	      	      
	      // The "sensor" option becomes a fixed orientation, and any fixed value goes back to
	      // "sensor". sensorRotation flips on its own and drives only the button image.
	      OrientationSettings mOrientationSettings = (OrientationSettings)ServiceLocator.getInstance();
	      if(mOrientationSettings.orientationOption.getValue().equalsIgnoreCase("sensor"))
	      {
	    	  // pin the orientation the device currently has
	    	  Display display = ((WindowManager) viewer.getSystemService("window")).getDefaultDisplay();
	          // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Any
	          // other value leaves the option at "sensor".
	          int currentOrientation = viewer.getResources().getConfiguration().orientation;
	          switch(currentOrientation)
	          {
	              case 2:
	                  // getOrientation() gives the rotation as 0 to 3. When landscape is set,
	                  // rotations 0 and 3 pick the forward value; otherwise 0 and 1 do.
	                  if(viewer.landscape)
	                  {
	                      if(display.getOrientation() == 0 || display.getOrientation() == 3)
	                      {
	                          mOrientationSettings.orientationOption.setValue("landscape");
	                      }
	                      else
	                      {
	                          mOrientationSettings.orientationOption.setValue("reverseLandscape");
	                      }
	                  }
	                  else
	                  if(display.getOrientation() == 0 || display.getOrientation() == 1)
	                  {
	                      mOrientationSettings.orientationOption.setValue("landscape");
	                  }
	                  else
	                  {
	                      mOrientationSettings.orientationOption.setValue("reverseLandscape");
	                  }
	                  break;

	              case 1:
	                  if(viewer.landscape)
	                  {
	                      if(display.getOrientation() == 0 || display.getOrientation() == 3)
	                      {
	                          mOrientationSettings.orientationOption.setValue("portrait");
	                      }
	                      else
	                      {
	                          mOrientationSettings.orientationOption.setValue("reversePortrait");
	                      }
	                  }
	                  else
	                  if(display.getOrientation() == 0 || display.getOrientation() == 1)
	                  {
	                      mOrientationSettings.orientationOption.setValue("portrait");
	                  }
	                  else
	                  {
	                      mOrientationSettings.orientationOption.setValue("reversePortrait");
	                  }
	                  break;
	          }
	      } else
	      {
	    	  mOrientationSettings.orientationOption.setValue("sensor");
	      }
	      // The stored value is applied to the activity in both branches.
	      SettingsWriter.applyOrientation(viewer, mOrientationSettings.orientationOption.getValue());
	      
	      // set button background for orientation button
	      if(viewer.sensorRotation)
	      {
	    	  viewer.rotateButton.setBackgroundResource(R.drawable.gsi_button21_btn);
	      }
	      else
	      {
	    	  viewer.rotateButton.setBackgroundResource(R.drawable.gsi_button20_btn);
	      }
	}
}
