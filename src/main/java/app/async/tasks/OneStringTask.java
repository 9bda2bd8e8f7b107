/*
 * Holds one string and a LoginService and, when executed, passes both to
 * LoginService.runOneString.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class OneStringTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;

   public OneStringTask(final LoginService client, final String firstArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
   }

   @Override
   public final void execute() {
      try {
         // Thrown errors are reported through the default uncaught-exception handler with the
         // current thread.
         LoginService.runOneString(client, firstArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
