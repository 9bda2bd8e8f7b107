/*
 * Checked-change listener for the profile fragment's notification switch that applies or removes a
 * colour filter on the thumb and track. It acts on fragment.notificationSwitch, not on buttonView,
 * whichever button reported the change.
 */
package app.ui2;

import android.graphics.PorterDuff;
import android.widget.CompoundButton;

import br.com.bradafen.framework.utils.Utils;

/**
 * Keeps the profile's push switch tinted in the brand colour while it is on, plain while off.
 */
public final class PushSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ProfileFragment fragment;

    public PushSwitchCheckedListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // If the fragment's switch is not bound yet, the change is ignored, and the tint can stay
        // out of step until the next change.
        if (fragment.notificationSwitch == null) return;
        if (isChecked) {
            // MULTIPLY keeps the drawable's shading while colouring it, and the thumb and the
            // track both get the colour.
            fragment.notificationSwitch.getThumbDrawable().setColorFilter(Utils.parseColor("#6811CA"), PorterDuff.Mode.MULTIPLY);
            fragment.notificationSwitch.getTrackDrawable().setColorFilter(Utils.parseColor("#6811CA"), PorterDuff.Mode.MULTIPLY);
        } else {
            // Clearing the filter, rather than setting another colour, returns both drawables to
            // their own look.
            fragment.notificationSwitch.getThumbDrawable().clearColorFilter();
            fragment.notificationSwitch.getTrackDrawable().clearColorFilter();
        }
    }
}
