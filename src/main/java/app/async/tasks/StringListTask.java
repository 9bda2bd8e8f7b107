/*
 * Runs LoginService.runStringList on the BackgroundExecutor with the caller's ArrayList and a
 * constant empty string.
 */
package app.async.tasks;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class StringListTask extends BackgroundExecutor.Task {

   public final LoginService client;
   /**
    * The raw list is kept by reference, so the call sees its contents at run time rather than a
    * snapshot.
    */
   public final ArrayList stringList;
   public final String emptyString;

   public StringListTask(final LoginService client,
         final ArrayList stringList) {
      super("", 0, "");
      this.client = client;
      this.stringList = stringList;
      emptyString = "";
   }

   @Override
   public final void execute() {
      try {
         // Errors go to the default uncaught-exception handler.
         LoginService.runStringList(client, stringList, emptyString);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
