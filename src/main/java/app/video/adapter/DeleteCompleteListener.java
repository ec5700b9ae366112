package app.video.adapter;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class DeleteCompleteListener
        implements OnCompleteListener<Void> {
    public final DeleteClickListener clickListener;

    public DeleteCompleteListener(
            DeleteClickListener deleteClickListener) {
        clickListener = deleteClickListener;
    }

    /**
     * This runs on any completion of the remove task. It drops the entry at the stored position
     * from the local list. A duration of 0 is Toast.LENGTH_SHORT.
     */
    @Override
    public void onComplete(Task<Void> task) {
        Toast.makeText(clickListener.adapter.context,
                "deleted", 0).show();
        clickListener.adapter.chats
                .remove(clickListener.position);
        clickListener.adapter.notifyItemRemoved(
                clickListener.position);
        // The following rows are rebound so that their delete listeners capture their new, shifted
        // positions.
        clickListener.adapter.notifyItemRangeChanged(
                clickListener.position,
                clickListener.adapter.chats.size());
    }
}
