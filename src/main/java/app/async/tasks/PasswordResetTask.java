/*
 * Defers LoginService.forgotPassword to the BackgroundExecutor, with the reset request captured at
 * construction and a constant empty string as the third argument.
 */
package app.async.tasks;

import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

public final class PasswordResetTask extends BackgroundExecutor.Task {

   public final LoginService client;
   /**
    * Stored by reference, not copied, until execute runs.
    */
   public final EsqueciSenhaRequestDTO resetRequest;
   public final String emptyString;

   public PasswordResetTask(final LoginService client,
         final EsqueciSenhaRequestDTO resetRequest) {
      super("", 0, "");
      this.client = client;
      this.resetRequest = resetRequest;
      emptyString = "";
   }

   @Override
   public final void execute() {
      try {
         // Errors are forwarded to the default uncaught-exception handler.
         LoginService.forgotPassword(client, resetRequest, emptyString);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
