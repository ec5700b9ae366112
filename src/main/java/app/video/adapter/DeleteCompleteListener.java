package app.video.adapter;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class DeleteCompleteListener
        implements OnCompleteListener<Void> {
    public final DeleteClickListener clickListener;
    private final Object chat;

    public DeleteCompleteListener(
            DeleteClickListener deleteClickListener) {
        clickListener = deleteClickListener;
        chat = deleteClickListener.adapter.chats.get(deleteClickListener.position);
    }

    /**
     * This runs on any completion of the remove task. It drops the entry captured when the
     * listener was created from the local list, at its current position.
     */
    @Override
    public void onComplete(Task<Void> task) {
        Toast.makeText(clickListener.adapter.context,
                "deleted", Toast.LENGTH_SHORT).show();
        int position = clickListener.adapter.chats.indexOf(chat);
        if (position < 0) {
            return;
        }
        clickListener.adapter.chats
                .remove(position);
        clickListener.adapter.notifyItemRemoved(
                position);
        // The following rows are rebound so that their delete listeners capture their new, shifted
        // positions.
        clickListener.adapter.notifyItemRangeChanged(
                position,
                clickListener.adapter.chats.size());
    }
}
