/*
 * Lists the files in one app-specific external storage folder, chosen by the "type" extra, as
 * PdfItem rows in a RecyclerView. onCreate reads the extra and shows it upper-cased as the title.
 * It calls loadFiles only for course, video or test. loadFiles builds the folder path, wraps each
 * entry in a PdfItem and hands the list to a PdfAdapter, or shows the no-data layout when nothing
 * is found.
 */
package com.zalvaNo.main.app.Download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvaNo.main.app.R;

import app.pdf.PdfAdapter;
import app.pdf.PdfItem;

import java.io.File;
import java.util.ArrayList;

public class DownloadPdfListActivity extends AppCompatActivity {

    public Activity activity;
    public String type = "";
    public RecyclerView recyclerView;
    public RelativeLayout noDataLayout;
    public ArrayList<PdfItem> files;
    public TextView titleView;
    public ImageView backButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_pdf);
        activity=DownloadPdfListActivity.this;
        files=new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.recyler_pdf);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data_found);
        backButton=(ImageView)findViewById(R.id.ibt_toolbar_back);
        titleView=(TextView)findViewById(R.id.title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Without extras, type stays "", so the title is empty and the else branch below returns
        // before any loading.
        if(getIntent().getExtras()!=null){
            type=getIntent().getExtras().getString("type");
        }
        titleView.setText(type.toUpperCase());
        if(type.equals("course")){
            files=new ArrayList<>();
        }else if(type.equals("video")){
            files=new ArrayList<>();
        }else if(type.equals("test")){
            files=new ArrayList<>();
        }else{
            // Returning here leaves both recyclerView and noDataLayout with whatever visibility
            // the layout file gives them.
            return;
        }
       loadFiles(type);
    }

    public void loadFiles(String type){
        String childPath="";

        // For example, type "test" reads <external
        // storage>/Android/data/com.zalvaNo.main.app/files/test.
        childPath= Environment.getExternalStorageDirectory().toString() +"/Android/data/com.zalvaNo.main.app/files/"+ type;

        File extStore = new File(childPath);
        // listFiles returns null when the path is not a readable directory, for example when the
        // folder was never created, so the check below treats that like an empty folder.
        File[] downloadedFiles = extStore.listFiles();
        files = new ArrayList<>();
        if (files != null)
            files.clear();
        if(downloadedFiles!=null && downloadedFiles.length>0) {
            // Every entry is added, subfolders included, in the order listFiles returns, which is
            // not guaranteed to be sorted.
            for (int i = 0; i < downloadedFiles.length; i++) {
                final PdfItem pdfItem = new PdfItem();
                pdfItem.setTitle(downloadedFiles[i].getName());
                pdfItem.setFile(downloadedFiles[i].getAbsoluteFile());
                pdfItem.setDescription(downloadedFiles[i].getAbsolutePath());
                pdfItem.setPath(downloadedFiles[i].getPath());
                files.add(pdfItem);
            }
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are set on each call, so calling loadFiles again
            // rebuilds the list from disk.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            PdfAdapter adapter = new PdfAdapter(activity, files);
            recyclerView.setAdapter(adapter);
            String.valueOf(files.size());
        }else{
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
