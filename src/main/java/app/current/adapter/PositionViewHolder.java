/*
 * Abstract list-row holder that stores its latest position and then has the subclass redraw its
 * content from it.
 */
package app.current.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PositionViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public PositionViewHolder(View view) {
        super(view);
    }


    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public abstract void bindContent();

    public void setPosition(int position) {
        // The position is stored before bindContent runs, so subclasses can read it through
        // getCurrentPosition.
        mCurrentPosition = position;
        bindContent();
    }

}
