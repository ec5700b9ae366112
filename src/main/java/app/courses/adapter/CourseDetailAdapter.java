/*
 * Lists one row per tile card of a study model and gives each row a nested vertical list whose
 * adapter depends on the tile's type, fed by the video, quiz, file or post list handed to the
 * constructor. The tile list is read from the model once, at construction, and sets both the row
 * count and which card each position reads. The four content lists are held by reference and
 * passed to a newly built child adapter on every bind, so changes to them show up the next time
 * rows are bound.
 */
package app.courses.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.course.singlestudy.CourseDetailFragment;
import app.common.CommonUtils;

import com.zalvaNo.main.app.Model.Courses.Cards;
import com.zalvaNo.main.app.Model.Courses.SinglestudyModel;
import com.zalvaNo.main.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.zalvaNo.main.app.Model.FileMeta;
import com.zalvaNo.main.app.Model.Video;
import com.zalvaNo.main.app.Practice.Modal.TopicData;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Response.PostResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.CourseDetailHolder>{

    private Activity activity;
    public String contentType;
    private List<View> viewList;
    private List<TopicData> topicData;
    public boolean fastScroll=false;
    private ArrayList<TopicData> topicData1;
    /**
     * Taken from studyModel.getTiles() in the constructor; position in onBindViewHolder indexes
     * straight into this list.
     */
    public ArrayList<Cards> tiles;
    public SinglestudyModel studyModel;
    public NestedScrollView scrollView;
    public int position=0;
    public ArrayList<Video> videos=new ArrayList<>();
    public ArrayList<Quiz_Basic_Info> quizzes=new ArrayList<>();
    public ArrayList<FileMeta> files=new ArrayList<>();
    public ArrayList<PostResponse> posts=new ArrayList<>();

    /**
     * studyModel must be non-null, because getTiles() is called on it before anything else is
     * stored.
     */
    public CourseDetailAdapter(Activity activity, SinglestudyModel studyModel, ArrayList<Video> videos,
            ArrayList<Quiz_Basic_Info> quizzes, ArrayList<FileMeta> files,
            ArrayList<PostResponse> posts, CourseDetailFragment courseDetailFragment) {
        this.activity=activity;
        this.tiles=studyModel.getTiles();
        this.studyModel=studyModel;
        this.posts=posts;
        this.videos=videos;
        this.quizzes=quizzes;
        this.files=files;
        Gson json=new Gson();
        String s=json.toJson(tiles);

    }

    /**
     * Caches the four views of one course_detail_item row; examPrepList is the only one that gets
     * an adapter.
     */
    public class CourseDetailHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public RecyclerView examPrepList;
        public RelativeLayout itemLayout;
        public ListView navList;

        public CourseDetailHolder(View itemView) {

            super(itemView);
            nameText=(TextView)itemView.findViewById(R.id.practiceNameTV);
            navList=(ListView)itemView.findViewById(R.id.navLV);
            examPrepList=(RecyclerView)itemView.findViewById(R.id.examPrepLayerRV);
            itemLayout=itemView.findViewById(R.id.ibt_single_item_RL);
        }
    }

    @Override
    public CourseDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = CommonUtils.inflate(parent,R.layout.course_detail_item,parent,false);

        return new CourseDetailHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CourseDetailHolder holder, final int position) {
        // Each card's name, count and type must be non-null, since trim, equalsIgnoreCase and the
        // type checks are called on them directly.
        String names = tiles.get(position).getTile_name().trim();
        holder.nameText.setText(names);
        // A count of exactly "0" hides the row. Any other count sets the views back to visible, so
        // a recycled holder that was once hidden is shown again at a later position.
        if(tiles.get(position).getCount().equalsIgnoreCase("0")){

            holder.itemLayout.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
        }else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
        }
        // Set on every bind, so recycled holders keep fast scroll on no matter which tile they
        // showed before.
        holder.navList.setFastScrollEnabled(true);
        // Type matching ignores case, so "Video" and "VIDEO" both pick the video adapter. A type
        // outside these four sets no adapter, so the nested list keeps whatever an earlier bind of
        // this holder gave it.
        if(tiles.get(position).getType().equalsIgnoreCase("video")){
            // A new child adapter and a new layout manager are created on each bind rather than
            // reused from the holder.
            StudyVideoAdapter adapter = new StudyVideoAdapter(activity,videos,studyModel);
           holder.examPrepList.setLayoutManager(new LinearLayoutManager(activity));
           holder.examPrepList.setAdapter(adapter);
        }else if(tiles.get(position).getType().equalsIgnoreCase("test")){
            // This fully qualified QuizListAdapter comes from another package and takes only the
            // quiz list. The unqualified QuizListAdapter used for "practice" below resolves to
            // this package's own class, because the file does not import one.
            app.current.adapter.QuizListAdapter adapter = new app.current.adapter.QuizListAdapter(activity, quizzes);
            holder.examPrepList.setLayoutManager(new LinearLayoutManager(activity));
            holder.examPrepList.setAdapter(adapter);

        }else if(tiles.get(position).getType().equalsIgnoreCase("concept")){
            SingleStudyAdapter3 adapter = new SingleStudyAdapter3(activity, files);
            holder.examPrepList.setLayoutManager(new LinearLayoutManager(activity));
            holder.examPrepList.setAdapter(adapter);

        }else if(tiles.get(position).getType().equalsIgnoreCase("practice")){
            QuizListAdapter adapter = new QuizListAdapter(activity, posts,studyModel);
            holder.examPrepList.setLayoutManager(new LinearLayoutManager(activity));
            holder.examPrepList.setAdapter(adapter);

        }


    }

    /**
     * mutate() gives the drawable its own state, so the color filter does not spread to other
     * drawables loaded from the same resource. A null or empty color tints black; any other string
     * goes to Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
     */
    private Drawable tintDrawable(Drawable iconDrawable, String color) {
        iconDrawable.mutate();
        if(TextUtils.isEmpty(color)){
            iconDrawable.setColorFilter(Color.BLACK,
                    PorterDuff.Mode.SRC_IN);
        }else {
            iconDrawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        }
        return iconDrawable;
    }

    @Override
    public int getItemCount() {
       // Returns tiles.size() in every case, so an empty tile list gives zero rows.
       if (tiles.size()>0) {
           return tiles.size();
       }
        return tiles.size();    }
}
