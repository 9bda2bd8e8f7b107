/*
 * Defers LoginService.runNoArg to the BackgroundExecutor; the service reference is the only state
 * the task carries.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class NoArgTask extends BackgroundExecutor.Task {

   public final LoginService client;

   public NoArgTask(final LoginService client) {
      super("", 0, "");
      this.client = client;
   }

   @Override
   public final void execute() {
      try {
         // Failures are handed to the default uncaught-exception handler.
         LoginService.runNoArg(client);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
