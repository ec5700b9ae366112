/*
 * Callback contract reporting a tapped view together with its adapter position.
 */
package app.feed.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
