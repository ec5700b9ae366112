/*
 * Declares a callback that receives the position of a selected item.
 */
package app.testseries.callback;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}
