/*
 * Wraps one call to LoginService.confirmRegistration so it can be queued on the AndroidAnnotations
 * BackgroundExecutor. The constructor captures the service and the request, and execute later
 * passes both through unchanged.
 */
package app.async.tasks;

import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

public final class CadastroConfirmTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final CadastroConfirmRequestDTO confirmRequest;

   public CadastroConfirmTask(final LoginService client,
         final CadastroConfirmRequestDTO confirmRequest) {
      // The Task constructor takes an id, a delay and a serial key; the delay passed here is zero.
      super("", 0, "");
      this.client = client;
      this.confirmRequest = confirmRequest;
   }

   @Override
   public final void execute() {
      // Any Throwable, Errors included, is caught and reported to the process-wide default
      // uncaught-exception handler with the current worker thread, rather than rethrown from
      // execute.
      try {
         LoginService.confirmRegistration(client, confirmRequest);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
