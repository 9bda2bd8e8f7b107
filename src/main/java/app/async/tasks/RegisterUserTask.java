/*
 * Runs LoginService.registerUser on the BackgroundExecutor with the registration request given at
 * construction and an empty string as the last argument.
 */
package app.async.tasks;

import br.com.bradafen.model.RegisterUserRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

public final class RegisterUserTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final RegisterUserRequestDTO registerRequest;
   public final String emptyString;

   public RegisterUserTask(final LoginService client,
         final RegisterUserRequestDTO registerRequest) {
      super("", 0, "");
      this.client = client;
      this.registerRequest = registerRequest;
      // Always empty; there is no constructor parameter for it.
      emptyString = "";
   }

   @Override
   public final void execute() {
      try {
         // Throwables are passed to the default uncaught-exception handler.
         LoginService.registerUser(client, registerRequest, emptyString);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
