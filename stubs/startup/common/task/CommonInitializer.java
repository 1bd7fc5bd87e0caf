// Stand-in for the start-up task library's common initializer, which no registry serves: only the members the browser calls.
package startup.common.task;

import android.app.Application;

/** The library's shared start-up tasks; the stand-in has none to run. */
public class CommonInitializer {
    public static void init(Application application) {
    }
}
