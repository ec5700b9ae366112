/*
 * Callback that receives an integer result code and a token string.
 */
package app.callback;

public interface ResultCallback2 {
    void onResult(int resultCode, String token);
}
