/*
 * Queues LoginService.sendJsonObject with a Gson JsonObject and one string, both captured when the
 * task is built.
 */
package app.async.tasks;

import com.google.gson.JsonObject;

import org.androidannotations.api.BackgroundExecutor;

public final class JsonObjectTask extends BackgroundExecutor.Task {

   public final LoginService client;
   /**
    * Kept by reference, so edits made to this JsonObject before execute runs are visible to the
    * call.
    */
   public final JsonObject jsonObject;
   public final String secondArg;

   public JsonObjectTask(final LoginService client,
         final JsonObject jsonObject, final String secondArg) {
      super("", 0, "");
      this.client = client;
      this.jsonObject = jsonObject;
      this.secondArg = secondArg;
   }

   @Override
   public final void execute() {
      try {
         // Errors are reported to the default uncaught-exception handler.
         LoginService.sendJsonObject(client, jsonObject, secondArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
