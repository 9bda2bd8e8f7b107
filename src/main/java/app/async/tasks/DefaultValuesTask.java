/*
 * Queues a LoginService.runDefaultValues call whose six string arguments are all fixed at
 * construction, so the caller supplies only the service.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class DefaultValuesTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstValue;
   public final String secondValue;
   public final String emptyString;
   public final String emptyString2;
   public final String thirdValue;
   public final String emptyString3;

   /**
    * Values are set in the same order that execute passes them: "1", "1", "", "", "3", "".
    */
   public DefaultValuesTask(final LoginService client) {
      super("", 0, "");
      this.client = client;
      firstValue = "1";
      secondValue = "1";
      emptyString = "";
      emptyString2 = "";
      thirdValue = "3";
      emptyString3 = "";
   }

   @Override
   public final void execute() {
      // Failures go to the default uncaught-exception handler with the current thread instead of
      // being rethrown.
      try {
         LoginService.runDefaultValues(client, firstValue, secondValue,
               emptyString, emptyString2, thirdValue, emptyString3);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
