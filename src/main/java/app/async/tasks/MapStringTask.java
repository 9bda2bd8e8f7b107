/*
 * Queues LoginService.runMapString with a string, a HashMap and another string, all fixed when the
 * task is built.
 */
package app.async.tasks;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public final class MapStringTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   /**
    * Shared with the caller by reference; the call reads whatever the map holds at run time.
    */
   public final Map valuesMap;
   public final String secondArg;

   public MapStringTask(final LoginService client, final String firstArg,
         final HashMap valuesMap, final String secondArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.valuesMap = valuesMap;
      this.secondArg = secondArg;
   }

   @Override
   public final void execute() {
      try {
         // Throwables are reported through the default uncaught-exception handler.
         LoginService.runMapString(client, firstArg, valuesMap, secondArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
