/*
 * Captures two strings and a LoginService, then passes them to LoginService.runTwoString when the
 * BackgroundExecutor runs the task.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class TwoStringTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;

   public TwoStringTask(final LoginService client, final String firstArg,
         final String secondArg) {
      // Zero is the delay argument of the Task constructor.
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
   }

   @Override
   public final void execute() {
      try {
         // Caught Throwables go to the default uncaught-exception handler rather than being
         // rethrown.
         LoginService.runTwoString(client, firstArg, secondArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
