/*
 * Queues LoginService.runStringArg with one string captured at construction.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class StringArgTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;

   public StringArgTask(final LoginService client, final String firstArg) {
      // Zero is the delay argument of the Task constructor.
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
   }

   @Override
   public final void execute() {
      try {
         // Caught Throwables are forwarded to the default uncaught-exception handler.
         LoginService.runStringArg(client, firstArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
