/*
 * Defers LoginService.changeFormSituation to the BackgroundExecutor, holding three strings, the
 * situation-change request and a fourth string and forwarding them in that order.
 */
package app.async.tasks;

import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

public final class FormSituationTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   /**
    * Shared by reference with the caller until execute runs; it is not copied here.
    */
   public final FormChangeSituationRequestDTO situationRequest;
   public final String fourthArg;

   public FormSituationTask(final LoginService client, final String firstArg,
         final String secondArg, final String thirdArg,
         final FormChangeSituationRequestDTO situationRequest,
         final String fourthArg) {
      // The arguments are the executor's id, delay and serial key; the delay is zero.
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.situationRequest = situationRequest;
      this.fourthArg = fourthArg;
   }

   @Override
   public final void execute() {
      // Anything thrown is handed to the default uncaught-exception handler with the current
      // thread.
      try {
         LoginService.changeFormSituation(client, firstArg, secondArg, thirdArg,
               situationRequest, fourthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
