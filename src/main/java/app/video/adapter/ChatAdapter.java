/*
 * Shows chat messages in a RecyclerView in one of two layouts, picked by chatMode for the whole
 * list rather than per row. In "trans" mode every row is a read-only row with avatar, sender name,
 * message and date. In any other mode each row is split into the current user's own side, with a
 * delete button, and the other participants' side. Avatars load asynchronously through Ion and
 * fall back to a grey placeholder. The delete button passes this adapter and the row position to
 * DeleteClickListener, which reads roomId and the chats list that DeleteCompleteListener later
 * shrinks.
 */
package app.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.video.Model.chatPojo;

import app.common.CommonUtils;
import app.ui.util.AppPreferences;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Serializable {
    private static final String TAG = "LiveAdapter";
    public static String sharedUnused;
    /**
     * Replaced by the parent's context each time onCreateViewHolder runs. It is then used for Ion
     * loads and for the toast shown by DeleteCompleteListener.
     */
    public Context context;
    /**
     * The caller's list is stored by reference, not copied. DeleteCompleteListener removes entries
     * from it directly, so the caller and the adapter always see the same contents.
     */
    public ArrayList<chatPojo> chats;
    /**
     * Compared with equals in getItemViewType, so it must be non-null. Only the exact value
     * "trans" selects the read-only layout.
     */
    public String chatMode;
    /**
     * Read by DeleteClickListener to build the Firebase path of the message being deleted.
     */
    public String roomId;
    public String extraInfo;
    /**
     * Read with equalsIgnoreCase in bindChatHolder, so it must be non-null before any non-"trans"
     * row is bound. Only the six-argument constructor assigns it; "1" shows sender names on both
     * sides of the row.
     */
    public String adminFlag;

    /**
     * Leaves every field null. The caller must assign context, chats and chatMode before the
     * RecyclerView asks for a count or a view type.
     */
    public ChatAdapter() {
    }

    public ChatAdapter(Context context, String chatMode,
            ArrayList<chatPojo> chats) {
        this.context = context;
        this.chats = chats;
        this.chatMode = chatMode;
        roomId = roomId;
    }

    /**
     * Sets everything except adminFlag, so this form is usable only in "trans" mode unless
     * adminFlag is assigned afterwards.
     */
    public ChatAdapter(Context context, String chatMode,
            ArrayList<chatPojo> chats, String roomId,
            String info) {
        this.context = context;
        this.chats = chats;
        this.chatMode = chatMode;
        this.roomId = roomId;
        extraInfo = info;
    }

    public ChatAdapter(Context context, String chatMode,
            ArrayList<chatPojo> chats, String roomId,
            String extraInfo, String adminFlag) {
        this.context = context;
        this.chats = chats;
        this.chatMode = chatMode;
        this.roomId = roomId;
        this.extraInfo = extraInfo;
        this.adminFlag = adminFlag;
    }

    /**
     * Fills a read-only row. The avatar is loaded from the message's own picture URL, and the
     * placeholder is shown when that URL is empty or the load fails.
     */
    private void bindTransHolder(TransChatHolder transChatHolder,
            final int position) {
        // An empty URL skips the network load entirely. The value must still be non-null, because
        // equals is called on it.
        if (!chats.get(position).getProfile_picture()
                .equals("")) {
            Ion.with(context)
                    .load(chats.get(position)
                            .getProfile_picture())
                    .asBitmap()
                    .setCallback(
                            new FutureCallback<Bitmap>() {
                                @Override
                                public void onCompleted(Exception exception,
                                        Bitmap bitmap) {
                                    if (exception == null) {
                                        transChatHolder.avatar
                                                .setImageBitmap(
                                                        bitmap);
                                    } else {
                                        transChatHolder.avatar
                                                .setImageResource(
                                                        R.drawable.profile_grey);
                                    }
                                }
                            });
        } else {
            transChatHolder.avatar
                    .setImageResource(
                            R.drawable.profile_grey);
        }
        // Forced visible on every bind, so a recycled holder never keeps a hidden admin block.
        transChatHolder.adminLayout
                .setVisibility(View.VISIBLE);
        transChatHolder.adminMessageText
                .setText(
                        chats.get(position).getMessage());
        transChatHolder.usernameText
                .setText(chats.get(position).getName());
        transChatHolder.timeText
                .setText(chats.get(position).getDate());
    }

    /**
     * Chooses the row's side from the sender id. Own messages fill the user block and wire up
     * deletion. All other messages fill the admin block, guarding the avatar load with a view tag
     * against recycling.
     */
    public void bindChatHolder(final ChatHolder chatHolder,
            final int position) {
        // Messages sent by the current user show on the user side with a delete button
        if (CommonUtils
                .isCurrentUser(chats.get(position).getId())) {
            chatHolder.adminLayout
                    .setVisibility(View.GONE);
            chatHolder.userLayout
                    .setVisibility(View.VISIBLE);
            chatHolder.deleteIcon
                    .setVisibility(View.VISIBLE);
            // With adminFlag "1", even the current user's own name is shown above their message.
            if (adminFlag
                    .equalsIgnoreCase("1")) {
                chatHolder.usernameOther
                        .setVisibility(View.VISIBLE);
                chatHolder.usernameOther
                        .setText(chats.get(position)
                                .getName());
            } else {
                chatHolder.usernameOther
                        .setVisibility(View.GONE);
            }
            chatHolder.messageText
                    .setText(chats.get(position)
                            .getMessage());
            chatHolder.timeOther
                    .setText(chats.get(position).getDate());
            // The listener captures the bound position. After a delete, DeleteCompleteListener
            // calls notifyItemRangeChanged, which rebinds the later rows so their listeners
            // receive the shifted positions.
            chatHolder.deleteIcon
                    .setOnClickListener(
                            new DeleteClickListener(
                                    this,
                                    position));
            // The user's own avatar comes from the stored user profile in AppPreferences, not from
            // the message record.
            if (!AppPreferences.getInstance()
                    .getUser().getProfile_picture()
                    .equals("")) {
                Ion.with(context)
                        .load(AppPreferences
                                .getInstance()
                                .getUser()
                                .getProfile_picture())
                        .asBitmap()
                        .setCallback(
                                new FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(
                                            Exception exception,
                                            Bitmap bitmap) {
                                        if (exception == null) {
                                            chatHolder.userAvatar
                                                    .setImageBitmap(
                                                            bitmap);
                                        } else {
                                            chatHolder.userAvatar
                                                    .setImageResource(
                                                            R.drawable.profile_grey);
                                        }
                                    }
                                });
            } else {
                chatHolder.userAvatar
                        .setImageResource(
                                R.drawable.profile_grey);
            }
        } else {
            // The delete icon is hidden here because a recycled holder may have shown it for one
            // of the user's own messages.
            chatHolder.deleteIcon
                    .setVisibility(View.GONE);
            if (!chats.get(position)
                    .getProfile_picture().equals("")) {
                final String pictureUrl = chats.get(position)
                        .getProfile_picture();
                // The tag records which URL this holder is currently waiting for. The completion
                // callback below compares against it.
                chatHolder.adminAvatar.setTag(pictureUrl);
                Ion.with(context)
                        .load(chats.get(position)
                                .getProfile_picture())
                        .asBitmap()
                        .setCallback(
                                new FutureCallback<Bitmap>() {
                                    @Override
                                    public void onCompleted(
                                            Exception exception,
                                            Bitmap bitmap) {
                                        // Drops results that arrive after the holder was rebound.
                                        // For example, a row bound to URL A and then recycled to
                                        // URL B carries tag B, so A's late bitmap is discarded
                                        // instead of overwriting B's avatar.
                                        if (!pictureUrl.equals(
                                                chatHolder.adminAvatar.getTag())) {
                                            return;
                                        }
                                        if (exception == null) {
                                            chatHolder.adminAvatar
                                                    .setImageBitmap(
                                                            bitmap);
                                        } else {
                                            chatHolder.adminAvatar
                                                    .setImageResource(
                                                            R.drawable.profile_grey);
                                        }
                                    }
                                });
            } else {
                // Clearing the tag makes any still-pending load for an earlier URL fail the tag
                // check, so the placeholder set here is not overwritten.
                chatHolder.adminAvatar.setTag(null);
                chatHolder.adminAvatar
                        .setImageResource(
                                R.drawable.profile_grey);
            }
            chatHolder.userLayout
                    .setVisibility(View.GONE);
            chatHolder.adminLayout
                    .setVisibility(View.VISIBLE);
            chatHolder.adminMessageText
                    .setText(chats.get(position)
                            .getMessage());
            if (adminFlag
                    .equalsIgnoreCase("1")) {
                chatHolder.usernameText
                        .setVisibility(View.VISIBLE);
                chatHolder.usernameText
                        .setText(chats.get(position)
                                .getName());
            } else {
                chatHolder.usernameText
                        .setVisibility(View.GONE);
            }
            chatHolder.timeText
                    .setText(chats.get(position).getDate());
        }
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly. Changes made to it elsewhere need a matching notify call
        // to keep the RecyclerView consistent.
        return chats.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores the position, so every row has type 1 in "trans" mode and type 0 otherwise.
        // onCreateViewHolder and onBindViewHolder rely on this pairing of types and holder
        // classes.
        return chatMode.equals("trans") ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder viewHolder,
            int position) {
        // The cast matches the holder created for the same type in onCreateViewHolder.
        if (getItemViewType(position) == 1) {
            bindTransHolder(
                    (TransChatHolder) viewHolder,
                    position);
        } else {
            bindChatHolder((ChatHolder) viewHolder,
                    position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        // Refreshes context from the parent, so Ion loads and the delete toast use the
        // RecyclerView's context even when the no-argument constructor was used.
        context = viewGroup.getContext();
        if (viewType == 1) {
            return new TransChatHolder(
                    CommonUtils.inflate(
                            viewGroup,
                            R.layout.recycler_trans_chat_layout,
                            viewGroup, false));
        }
        return new ChatHolder(CommonUtils.inflate(
                viewGroup,
                R.layout.recycler_chat_layout,
                viewGroup, false));
    }

    /**
     * Holds the views of the read-only layout. Only the admin block ids are looked up, because
     * that layout shows a single side.
     */
    public static class TransChatHolder
            extends RecyclerView.ViewHolder {
        public TextView usernameText;
        public TextView timeText;
        public ImageView avatar;
        public TextView adminMessageText;
        public LinearLayout adminLayout;

        public TransChatHolder(View view) {
            super(view);
            usernameText = view
                    .findViewById(R.id.tv_username);
            timeText = view
                    .findViewById(R.id.tv_time);
            avatar = view
                    .findViewById(R.id.iv_admin);
            adminMessageText = view
                    .findViewById(R.id.tv_admin);
            adminLayout = view
                    .findViewById(R.id.ll_admin);
        }
    }

    /**
     * Holds both halves of a normal row. The user side is ll_user with tv_user, tv_time1,
     * tv_username1, iv_user and iv_delete; the other side is ll_admin with tv_admin, tv_time,
     * tv_username and iv_admin. bindChatHolder shows exactly one half per row.
     */
    public static class ChatHolder
            extends RecyclerView.ViewHolder {
        public TextView usernameOther;
        public TextView usernameText;
        public TextView timeText;
        public TextView timeOther;
        public ImageView deleteIcon;
        public ImageView userAvatar;
        public ImageView adminAvatar;
        public TextView messageText;
        public TextView adminMessageText;
        public RelativeLayout userLayout;
        public LinearLayout adminLayout;

        public ChatHolder(View view) {
            super(view);
            usernameOther = view
                    .findViewById(R.id.tv_username1);
            usernameText = view
                    .findViewById(R.id.tv_username);
            timeText = view
                    .findViewById(R.id.tv_time);
            timeOther = view
                    .findViewById(R.id.tv_time1);
            deleteIcon = view
                    .findViewById(R.id.iv_delete);
            userAvatar = view
                    .findViewById(R.id.iv_user);
            adminAvatar = view
                    .findViewById(R.id.iv_admin);
            messageText = view
                    .findViewById(R.id.tv_user);
            adminMessageText = view
                    .findViewById(R.id.tv_admin);
            userLayout = view
                    .findViewById(R.id.ll_user);
            adminLayout = view
                    .findViewById(R.id.ll_admin);
        }
    }
}
