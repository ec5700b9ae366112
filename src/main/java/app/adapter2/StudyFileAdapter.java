/*
 * Lists curriculum file entries with a title and description and opens the tapped one as a PDF
 * inside StudyActivtiy. The tap handler wraps the entry in a PostFile, checks storage permissions
 * on Android 6.0 and later, and then either caches the file under the "pdf" key or opens it
 * through AppUtils2.openPdf. The context passed to the constructor must be a StudyActivtiy,
 * because the handler casts it to reach subjectList and to open the file.
 */
package app.adapter2;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.AppUtils2;
import app.ui.util.PermissionUtils;

import com.zalvaNo.main.app.Model.Courses.Curriculam;
import com.zalvaNo.main.app.Model.PostFile;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Study.Activity.StudyActivtiy;

import java.util.ArrayList;

public class StudyFileAdapter extends RecyclerView.Adapter<StudyFileAdapter.StudyFileViewHolder> {
    public Context context;
    public ArrayList<Curriculam.File_meta> files;

    public StudyFileAdapter(Context context, ArrayList<Curriculam.File_meta> files) {
        this.context = context;
        this.files = files;

    }

    @Override
    public void onBindViewHolder(StudyFileViewHolder holder, int position) {
        holder.bind(files.get(position));
    }

    @Override
    public StudyFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StudyFileViewHolder(LayoutInflater.from(context).inflate(R.layout.study_questions_single_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class StudyFileViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout pdfLayout;
        public TextView titleView,descView;

        public StudyFileViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.study_question_title);
            descView=itemView.findViewById(R.id.study_question_desc);
            pdfLayout=itemView.findViewById(R.id.study_question_pdfRL);

        }

        public void bind(Curriculam.File_meta fileMeta){

            titleView.setText(fileMeta.getTitle());
            descView.setText(fileMeta.getDescription());

            pdfLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostFile file=new PostFile();
                    file.setLink(fileMeta.getLink());
                    file.setFile_type("pdf");
                    // The file name is the text after the last slash, so ".../docs/notes.pdf"
                    // gives "notes.pdf"; split drops trailing empty strings, so a link ending in
                    // "/" gives the segment before that slash.
                    file.setFile_info(fileMeta.getLink().split("/")[fileMeta.getLink().split("/").length-1]);
                    try
                    {
                        // Below API 23 storage permissions are granted at install time, so the
                        // file opens at once with no check.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            ((StudyActivtiy)context).subjectList = new ArrayList<>();
                            ((StudyActivtiy)context).subjectList.add(PermissionUtils.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
                            ((StudyActivtiy)context).subjectList.add(PermissionUtils.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
                            // subjectList is rebuilt on each tap with the read and write storage
                            // permissions, and 123 is the request code passed with them.
                            if(!PermissionUtils.checkAndRequestPermissions(((StudyActivtiy)context), ((StudyActivtiy)context).subjectList, 123))
                            {
                                // remember the file so it can be opened once storage access is granted
                                AppUtils2.getCache(context).put("pdf", file);
                            }
                            else
                            {
                                // A file cached by an earlier tap takes precedence and the file
                                // just tapped is not opened; the cached one is removed after
                                // opening, so it opens only once.
                                if(AppUtils2.getCache(context).get("pdf") != null)
                                {
                                    PostFile file_=(PostFile)AppUtils2.getCache(context).get("pdf");
                                    AppUtils2.openPdf((StudyActivtiy) context, file_);
                                    AppUtils2.getCache(context).remove("pdf");
                                }
                                else
                                {
                                    AppUtils2.openPdf((StudyActivtiy) context, file);
                                }
                            }
                        }
                        else
                        {
                            AppUtils2.openPdf((StudyActivtiy) context, file);
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure here, including a context that is not a StudyActivtiy, is
                        // printed and the tap has no further effect.
                        e.printStackTrace();
                    }


                }
            });
        }
    }
}
