/*
 * Queues LoginService.runOneStringCall with the one string captured at construction.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class OneStringCallTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;

   public OneStringCallTask(final LoginService client, final String firstArg) {
      // Zero is the delay argument of the Task constructor.
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
   }

   @Override
   public final void execute() {
      try {
         // Errors are forwarded to the default uncaught-exception handler for this thread.
         LoginService.runOneStringCall(client, firstArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
