/*
 * Queues LoginService.runMapStringField with a string, a map and a second string, all captured at
 * construction.
 */
package app.async.tasks;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public final class MapStringFieldTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   /**
    * Declared as Map, though the constructor accepts only a HashMap. The reference is kept, not
    * copied, so later changes to the map reach the call.
    */
   public final Map valuesMap;
   public final String secondArg;

   public MapStringFieldTask(final LoginService client, final String firstArg,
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
         LoginService.runMapStringField(client, firstArg, valuesMap, secondArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
