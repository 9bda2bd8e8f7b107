/*
 * Calls LoginService.runSixString with five caller strings plus an empty string that the
 * constructor inserts in the third string slot.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class SixStringTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   /**
    * Sits between secondArg and thirdArg in the call. For example, a task built with ("a", "b",
    * "c", "d", "e") passes "a", "b", "", "c", "d", "e" after the service.
    */
   public final String emptyString;
   public final String thirdArg;
   public final String fourthArg;
   public final String fifthArg;

   public SixStringTask(final LoginService client, final String firstArg,
         final String secondArg, final String thirdArg,
         final String fourthArg, final String fifthArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      emptyString = "";
      this.thirdArg = thirdArg;
      this.fourthArg = fourthArg;
      this.fifthArg = fifthArg;
   }

   @Override
   public final void execute() {
      try {
         // Errors go to the default uncaught-exception handler.
         LoginService.runSixString(client, firstArg, secondArg, emptyString,
               thirdArg, fourthArg, fifthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
