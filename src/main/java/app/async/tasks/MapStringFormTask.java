/*
 * Defers LoginService.runMapStringForm to the BackgroundExecutor, forwarding two strings, a raw
 * Map and two more strings in constructor order.
 */
package app.async.tasks;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public final class MapStringFormTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   /**
    * Unlike the HashMap-only constructors of the other map tasks, this one accepts any Map. The
    * reference is stored as is, so entries added or removed before execute runs are seen by the
    * call.
    */
   public final Map valuesMap;
   public final String thirdArg;
   public final String fourthArg;

   public MapStringFormTask(final LoginService client, final String firstArg,
         final String secondArg, final Map valuesMap, final String thirdArg,
         final String fourthArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.valuesMap = valuesMap;
      this.thirdArg = thirdArg;
      this.fourthArg = fourthArg;
   }

   @Override
   public final void execute() {
      try {
         // Errors go to the default uncaught-exception handler.
         LoginService.runMapStringForm(client, firstArg, secondArg, valuesMap,
               thirdArg, fourthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
