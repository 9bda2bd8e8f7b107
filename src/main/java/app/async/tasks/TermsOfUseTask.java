/*
 * Defers LoginService.sendTermsOfUse to the BackgroundExecutor, passing the terms request captured
 * at construction.
 */
package app.async.tasks;

import br.com.bradafen.model.TermsOfUseRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

public final class TermsOfUseTask extends BackgroundExecutor.Task {

   public final LoginService client;
   /**
    * Held by reference until execute runs; it is not copied.
    */
   public final TermsOfUseRequestDTO termsRequest;

   public TermsOfUseTask(final LoginService client,
         final TermsOfUseRequestDTO termsRequest) {
      super("", 0, "");
      this.client = client;
      this.termsRequest = termsRequest;
   }

   @Override
   public final void execute() {
      try {
         // Failures are reported through the default uncaught-exception handler.
         LoginService.sendTermsOfUse(client, termsRequest);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
