/*
 * Shows a list of file-type keys as rows, each with a label and an icon chosen from the key.
 * RecyclerView calls onCreateViewHolder to inflate a row and attach a click listener that toasts
 * the row's raw key. It then calls onBindViewHolder, which passes the key at that position to
 * bindFileType to set the display text and image. The list given to the constructor is read by
 * position on every bind and every click.
 */
package app.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;

import java.util.ArrayList;

public class FileTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw keys such as "pdf" or "video", one per row, so its size is the row count.
     */
    private ArrayList<String> ListTitle;
    public Context context;

    public FileTypeAdapter(ArrayList<String> ListTitle, Context context) {
        this.ListTitle = ListTitle;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return ListTitle.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String fileType = ListTitle.get(position);
        ((FileViewHolder) holder).bindFileType(fileType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_list_group, viewGroup, false);
        return new FileViewHolder(itemView);
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconIV;

        /**
         * Views are looked up once per holder, and the click listener is attached once here rather
         * than on every bind.
         */
        public FileViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.listTitle);
            iconIV = (ImageView) v.findViewById(com.zalvaNo.main.app.R.id.icon);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at click time, so the toast
                    // shows the key bound to that row now, not the one at creation.
                    Toast.makeText(v.getContext(), ListTitle.get(getAdapterPosition()).toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void bindFileType(String fileType) {
            titleText.setVisibility(View.VISIBLE);

            // Keys match exactly and case-sensitively, so "PDF" matches no case; "doc" and "test"
            // share the same icon, and a key matching no case sets neither label nor icon.
            switch (fileType) {
                case "doc":
                    titleText.setText("Doc");
                    iconIV.setImageResource(R.mipmap.letter);

                    break;

                case "pdf":
                    titleText.setText("PDF");
                    iconIV.setImageResource(R.mipmap.pdf_);

                    break;

                case "ppt":
                    titleText.setText("PPT");
                    iconIV.setImageResource(R.mipmap.ppt);

                    break;

                case "epub":
                    titleText.setText("EPUB");
                    iconIV.setImageResource(R.mipmap.epub);
                    break;

                case "test":
                    titleText.setText("Test");
                    iconIV.setImageResource(R.mipmap.letter);
                    break;

                case "video":
                    titleText.setText("VIDEO");
                    iconIV.setImageResource(R.mipmap.play_);
                    break;


            }
        }
    }

}
