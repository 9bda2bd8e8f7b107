/*
 * Queues LoginService.runFourStringDefault with four caller strings, followed by two empty strings
 * that the constructor always fills in.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class FourStringDefaultTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   public final String fourthArg;
   /**
    * emptyString and emptyString2 have no constructor parameter; they become the fifth and sixth
    * string arguments, after fourthArg.
    */
   public final String emptyString;
   public final String emptyString2;

   public FourStringDefaultTask(final LoginService client,
         final String firstArg, final String secondArg,
         final String thirdArg, final String fourthArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.fourthArg = fourthArg;
      emptyString = "";
      emptyString2 = "";
   }

   @Override
   public final void execute() {
      try {
         // Errors from the call go to the default uncaught-exception handler with the current
         // thread.
         LoginService.runFourStringDefault(client, firstArg, secondArg,
               thirdArg, fourthArg, emptyString, emptyString2);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
