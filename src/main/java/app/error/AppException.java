/*
 * Checked exception that carries only a message string to callers.
 */
package app.error;

public class AppException extends Exception {
    public AppException(String msg) {
        super(msg);
    }
}
