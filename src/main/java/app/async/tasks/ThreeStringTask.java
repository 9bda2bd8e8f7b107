/*
 * Holds three strings and a LoginService and, when the BackgroundExecutor runs it, calls
 * LoginService.runThreeString with them in order.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class ThreeStringTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;

   public ThreeStringTask(final LoginService client, final String firstArg,
         final String secondArg, final String thirdArg) {
      // Zero is the delay argument of the Task constructor.
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
   }

   @Override
   public final void execute() {
      try {
         // Any Throwable is handed to the default uncaught-exception handler for the current
         // thread.
         LoginService.runThreeString(client, firstArg, secondArg, thirdArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
