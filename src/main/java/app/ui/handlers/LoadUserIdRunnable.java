/*
 * Starts a background request for the signed-in user's id through the menu activity's
 * LoginService, with the activity as handler and request code 9143.
 */
package app.ui.handlers;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.gui.NewMenuPrincipalActivity;

import app.async.tasks.IdStringTask;
import app.async.tasks.LoginService;

import org.androidannotations.api.BackgroundExecutor;

public final class LoadUserIdRunnable implements Runnable {
    public final NewMenuPrincipalActivity target;
    public LoadUserIdRunnable(NewMenuPrincipalActivity target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.menuService.setHandler(this.target);
        this.target.menuService.setRequestCode(9143);
        LoginService service = this.target.menuService;
        String userId = FrameworkApp.userData.getUserId();
        // Handler and code are set before queuing because the task may start at once on another
        // thread.
        BackgroundExecutor.execute(new IdStringTask(service, userId));
    }
}
