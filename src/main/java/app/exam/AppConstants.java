/*
 * Holds a shared zero default value and an empty marker interface.
 */
package app.exam;

import org.androidannotations.annotations.EBean;

@EBean
public final class AppConstants {

    public static final int DEFAULT_VALUE = 0;

    public interface Callback {}

}
