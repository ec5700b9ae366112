/*
 * Lists PDF files by title and, on tap, opens the tapped file in an external viewer the user
 * picks. The click handler turns the item's path into a FileProvider content URI, grants read
 * access on it to every app that can view it, and launches a chooser.
 */
package app.pdf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;

import com.zalvaNo.main.app.Utils.CareerPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.PdfViewHolder> {
    public ArrayList<PdfItem> items;
    public Activity activity;

    public PdfAdapter(Activity activity, ArrayList<PdfItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PdfViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PdfViewHolder(LayoutInflater.from(activity).inflate(R.layout.single_item_pdf, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PdfViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, subtitleView, typeView;
        public ImageView thumbnail;
        public TextView durationView;
        public LinearLayout container;

        public PdfViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.ibt_single_sub_vd_tv_title);
            subtitleView = view.findViewById(R.id.tv_subttile);
            thumbnail = view.findViewById(R.id.ibt_single_sub_vd_iv);
            container = view.findViewById(R.id.rl_video);
            durationView = view.findViewById(R.id.tv_video_time);
        }

        public void bind(PdfItem item, int position) {
            titleView.setText(item.getTitle());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The path is read at tap time; a null path throws here, and a file outside
                    // the provider's configured folders makes getUriForFile throw.
                    File file = new File(item.getPath());
                    file.setReadable(true, false);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = FileProvider.getUriForFile(CareerPoint.getAppContext(), "com.zalvaNo.main.app.provider", file);

                    intent.setDataAndType(uri, "application/pdf");
                    // The flag grants read access to whichever app handles the intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Temp permission for receiving app to view attachment
                    PackageManager pm = CareerPoint.getAppContext().getPackageManager();
                    // Each package that can handle the intent is also granted read access
                    // explicitly, so the app picked in the chooser can read the URI.
                    List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        CareerPoint.getAppContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                    // A chooser is shown every time instead of going straight to a default
                    // handler.
                    Intent openInChooser = Intent.createChooser(intent, "Open File");
                    activity.startActivity(openInChooser);
                }
            });
        }
    }
}
