/*
 * Header view that inflates pull_to_refresh_header into itself and exposes its search EditText and
 * cancel button. It prepares two 150 ms linear rotations about the view's center: one from 0 to
 * -180 degrees and one from -180 back to 0. Both rotations hold their end angle after they finish.
 * Clicks on the cancel button go to a CancelClickListener built with this layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.beldarex.gsiebook.R;

public final class SearchHeaderLayout extends FrameLayout {

    public final EditText searchField;
    private final Animation flipUpAnimation;
    private final Animation flipDownAnimation;
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    public ImageButton cancelButton;

    public SearchHeaderLayout(Context context, String pullLabel, String releaseLabel, String refreshingLabel) {
        super(context);

        // With a non-null root, inflate attaches the layout to this frame and returns the root, so
        // header is this layout.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);

        this.searchField = (EditText) header.findViewById(R.id.pull_to_refresh_text);
        this.cancelButton = (ImageButton) header.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        // One LinearInterpolator is shared by both rotations, giving them constant speed.
        LinearInterpolator interpolator = new LinearInterpolator();
        // RELATIVE_TO_SELF with 0.5 puts the pivot at the center of whichever view the animation
        // runs on.
        this.flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(150);
        // setFillAfter keeps the view at -180 degrees after the animation ends, rather than
        // snapping back to 0.
        flipUpAnimation.setFillAfter(true);

        this.flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(150);
        flipDownAnimation.setFillAfter(true);

        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;
        this.refreshingLabel = refreshingLabel;

    }
}
