/*
 * Finishes the locations list activity it was built with when the attached view is clicked, the
 * same effect as the back listener.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.LocaisListActivity;
import br.com.bradafen.gui.MeusLocaisActivity_;

public final class LocationsCloseListener implements View.OnClickListener {
  public final LocaisListActivity activity;
  @Override
  public final void onClick(View view) {
    activity.finish();
  }

  public LocationsCloseListener(MeusLocaisActivity_ activity) {
    this.activity = activity;
  }
}
