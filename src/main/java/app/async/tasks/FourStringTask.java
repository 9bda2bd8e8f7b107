/*
 * Captures four strings and a LoginService, then calls LoginService.runFourString with them in
 * order when the BackgroundExecutor runs the task.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class FourStringTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   public final String fourthArg;

   public FourStringTask(final LoginService client, final String firstArg,
         final String secondArg, final String thirdArg, final String fourthArg) {
      // Zero is the delay argument of the Task constructor.
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.fourthArg = fourthArg;
   }

   @Override
   public final void execute() {
      // Caught Throwables are forwarded to the process-wide default handler rather than rethrown.
      try {
         LoginService.runFourString(client, firstArg, secondArg, thirdArg,
               fourthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
