/*
 * Static hooks for logging a result code or message; bodies empty.
 */
package app.clipboard;

public class DebugLog {

    public static void logCode(int resultCode) {
    }

    public static void logMessage(String message) {
    }
}
