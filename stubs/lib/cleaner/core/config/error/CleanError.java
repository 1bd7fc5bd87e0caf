// Stand-in for the cache-cleaner library, which no registry serves: only the members the browser calls.
package lib.cleaner.core.config.error;

/** What went wrong while cleaning a path. */
public class CleanError {
    public final String path;
    public final String message;

    public CleanError(String path, String message) {
        this.path = path;
        this.message = message;
    }
}
