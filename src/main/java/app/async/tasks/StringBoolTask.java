/*
 * Defers LoginService.runStringBool. Three strings, a boolean and a fourth string are fixed at
 * construction and passed in that order.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class StringBoolTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   /**
    * Placed between thirdArg and fourthArg in the call, matching the constructor's parameter
    * order.
    */
   public final boolean flag;
   public final String fourthArg;

   public StringBoolTask(final LoginService client, final String firstArg,
         final String secondArg, final String thirdArg, final boolean flag,
         final String fourthArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.flag = flag;
      this.fourthArg = fourthArg;
   }

   @Override
   public final void execute() {
      try {
         // Errors from the call go to the default uncaught-exception handler with the current
         // thread.
         LoginService.runStringBool(client, firstArg, secondArg, thirdArg, flag,
               fourthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
