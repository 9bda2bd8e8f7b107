/*
 * Queues LoginService.runTwoStringDefault with two caller strings and a third, empty one that the
 * constructor always supplies.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class TwoStringDefaultTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   /**
    * No constructor parameter sets this; it is the last argument of the call.
    */
   public final String emptyString;

   public TwoStringDefaultTask(final LoginService client, final String firstArg,
         final String secondArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      emptyString = "";
   }

   @Override
   public final void execute() {
      try {
         // Errors are forwarded to the default uncaught-exception handler.
         LoginService.runTwoStringDefault(client, firstArg, secondArg,
               emptyString);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
