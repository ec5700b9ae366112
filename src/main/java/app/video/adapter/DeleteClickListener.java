package app.video.adapter;

import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import app.common.CommonUtils;

/**
 * Deletes one chat message from Firebase at zalvaNo_chat/<roomId>/<message key>.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final ChatAdapter adapter;
    public final int position;

    public DeleteClickListener(ChatAdapter chatAdapter,
            int position) {
        adapter = chatAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The path is built from the adapter's current roomId. For example, roomId "r7" gives
        // "zalvaNo_chat/r7", and the message key is appended below it.
        FirebaseDatabase.getInstance()
                .getReference().child(
                        CommonUtils.newBuilder("zalvaNo_chat/")
                                .append(adapter.roomId)
                                .toString())
                .child(adapter.chats.get(position)
                        .getKey())
                .removeValue()
                .addOnCompleteListener(
                        new DeleteCompleteListener(
                                this));
    }
}
