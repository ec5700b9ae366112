/*
 * Base row holder that records the adapter position it was last bound to, then lets the subclass
 * fill its views through onBind.
 */
package app.youtube.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseVideoViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public BaseVideoViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind();

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void bindPosition(int position) {
        mCurrentPosition = position;

        onBind();
    }

}
