/*
 * Runs LoginService.runListUpload on the BackgroundExecutor with the caller's list and an empty
 * string that the constructor always supplies.
 */
package app.async.tasks;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class ListUploadTask extends BackgroundExecutor.Task {

   public final LoginService client;
   /**
    * The raw ArrayList is held by reference, so the call sees the list's contents as they are when
    * execute runs, not when the task was built.
    */
   public final ArrayList stringList;
   public final String emptyString;

   public ListUploadTask(final LoginService client, final ArrayList stringList) {
      super("", 0, "");
      this.client = client;
      this.stringList = stringList;
      emptyString = "";
   }

   @Override
   public final void execute() {
      try {
         LoginService.runListUpload(client, stringList, emptyString);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
