/*
 * Finishes the locations list activity it was built with when the attached view is clicked.
 */
package app.ui.handlers;

import android.view.View;

import br.com.bradafen.gui.LocaisListActivity;
import br.com.bradafen.gui.MeusLocaisActivity_;

public final class LocationsBackListener implements View.OnClickListener {
  public final LocaisListActivity activity;
  @Override
  public final void onClick(View view) {
    activity.finish();
  }

  public LocationsBackListener(MeusLocaisActivity_ activity) {
    this.activity = activity;
  }
}
