/*
 * Defers a call to LoginService.runContextString onto the BackgroundExecutor, forwarding the
 * caller's string and Android Context together with a fixed empty string as the last argument.
 */
package app.async.tasks;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class ContextStringTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   /**
    * Held until execute runs, so the referenced Context stays reachable for the task's lifetime.
    */
   public final Context context;
   public final String emptyString;

   public ContextStringTask(final LoginService client, final String firstArg,
         final Context context) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.context = context;
      emptyString = "";
   }

   @Override
   public final void execute() {
      try {
         LoginService.runContextString(client, firstArg, context, emptyString);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
