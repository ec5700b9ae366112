/*
 * Tracks offline downloads made with the Fetch library as a list of offlineData records kept in
 * the AppUtils2 cache under "offline_downloadedids". Each record id joins, with underscores, the
 * logged-in user's id, the content type, a content title or id, and the type; the lookup and
 * removal methods rebuild that id to find a record. startDownload enqueues a request, checks free
 * space and then records the download through addToDownloadList. The removal methods drop the
 * Fetch request when one is known and write the list back. setDownloadListener passes Fetch status
 * updates for one download id to a DownloadListener.
 */
package app.offline;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zalvaNo.main.app.Model.offlineData;
import com.zalvaNo.main.app.Utils.CareerPoint;

import app.common.CommonUtils;
import app.ui.util.AppPreferences;
import app.ui.util.AppUtils2;
import com.tonyodev.fetch.Fetch;

import java.util.ArrayList;

public class OfflineDownloadManager {
    /**
     * Set only by getInstance; getDownloader falls back to a new Fetch when this is null or
     * invalid.
     */
    public static Fetch downloader;

    public static OfflineDownloadManager instance;


    public com.tonyodev.fetch.request.Request currentRequest;


    /**
     * With user id 7, contentType "video", id "42" and type "pdf", a record matches when its id
     * equals "7_video_42_pdf", ignoring case, and its type equals "pdf". AppPreferences must hold
     * a user, because its getId() is called for every record.
     */
    public static offlineData findOfflineData(String id, String type,Activity context,String contentType) {
        ArrayList<offlineData> downloadedlist = new ArrayList<>();
        if (getDownloadedItems(context) != null)
            downloadedlist = (ArrayList) getDownloadedItems(context);
        for (offlineData data : downloadedlist) {
            if (data.getId().equalsIgnoreCase(AppPreferences.getInstance().getUser().getId()+"_"+contentType+"_"+id+"_"+ type) && data.getType().equalsIgnoreCase(type))
                return data;
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the cache has no entry.
     */
    public static ArrayList<offlineData> getDownloadedItems(Context context) {
        ArrayList<offlineData> downloadedlist = new ArrayList<>();
        if (AppUtils2.getCache(context).get("offline_downloadedids") != null)
            downloadedlist = (ArrayList<offlineData>) AppUtils2.getCache(context).get("offline_downloadedids");
        else
            return null;
        return downloadedlist;
    }

    public static void removeDownloadItem(String id,String type, Activity activity,String contentType) {
        ArrayList<offlineData> downloadedlist = new ArrayList<>();
        if (AppUtils2.getCache(activity).get("offline_downloadedids") != null) {
            downloadedlist = (ArrayList<offlineData>) AppUtils2.getCache(activity).get("offline_downloadedids");
            for (offlineData data : downloadedlist) {
                if (data.getId().equalsIgnoreCase(AppPreferences.getInstance().getUser().getId()+"_"+contentType+"_"+id+"_" + type) &&  data.getType().equalsIgnoreCase(type)) {
                    // Request info is looked up from Fetch when it is missing, and the Fetch
                    // request is removed only when that info exists.
                    if(data.getRequestInfo()==null){
                        data.setRequestInfo(getDownloader().get(data.getDownloadid()));
                    }
                    if (data.getRequestInfo() != null)
                        getDownloader().remove(data.getDownloadid());
                    // Removing inside the for-each is followed at once by break, so the iterator
                    // is not advanced again and no ConcurrentModificationException is thrown; only
                    // the first match is removed.
                    downloadedlist.remove(data);
                    break;
                }
            }
        }
        // The list is written back even when the cache had none, which stores an empty list.
        AppUtils2.getCache(activity).put("offline_downloadedids", downloadedlist);
    }
    public  static  boolean removeDownloadsByUserKey(String userkey, Activity activity)
    {
        boolean is_removed=false;


        ArrayList<offlineData> downloadedlist = new ArrayList<>();
        if (AppUtils2.getCache(activity).get("offline_downloadedids") != null) {
            downloadedlist = (ArrayList<offlineData>) AppUtils2.getCache(activity).get("offline_downloadedids");
            for (offlineData data : downloadedlist) {
                   // In an id built as user_contentType_title_type, segment 1 is the content type
                   // when the user id has no underscore; e.g. "video" in "7_video_42_pdf". Only
                   // the first match is removed, and true means one was removed.
                   if(data.getId().split("_")[1].equalsIgnoreCase(userkey))
                   {
                       if(data.getRequestInfo()==null){
                           data.setRequestInfo(getDownloader().get(data.getDownloadid()));
                       }
                       if (data.getRequestInfo() != null)
                           getDownloader().remove(data.getDownloadid());
                       downloadedlist.remove(data);
                       is_removed=true;
                       break;
                   }
            }
        }

        AppUtils2.getCache(activity).put("offline_downloadedids", downloadedlist);

          return  is_removed;
    }

    public  static  void removeDownloadsByType(String type, Activity activity)
    {
        ArrayList<offlineData> downloadedlist = new ArrayList<>();
        if (AppUtils2.getCache(activity).get("offline_downloadedids") != null) {
            downloadedlist = (ArrayList<offlineData>) AppUtils2.getCache(activity).get("offline_downloadedids");
            for (offlineData data : downloadedlist) {
                // Matches on the type field alone, across all users, and removes only the first
                // match because of the break.
                if(data.getType().equalsIgnoreCase(type))
                {
                    if(data.getRequestInfo()==null){
                        data.setRequestInfo(getDownloader().get(data.getDownloadid()));
                    }
                    if (data.getRequestInfo() != null)
                        getDownloader().remove(data.getDownloadid());
                    downloadedlist.remove(data);
                    break;
                }
            }
        }
        AppUtils2.getCache(activity).put("offline_downloadedids", downloadedlist);


    }

    public static void addToDownloadList(String contentTitle, String folderName,Activity context,boolean isAutoDownload, boolean isDownloadComplete, String type, long downloadid,String contentType){

        ArrayList<offlineData> downloadedlist = new ArrayList<>();
        if(AppUtils2.getCache(context).get("offline_downloadedids")!=null)
            downloadedlist = (ArrayList) AppUtils2.getCache(context).get("offline_downloadedids");

        boolean isAlreadyExist = false;

        for(offlineData data:downloadedlist){
            // An existing record only gets fresh request info for downloadid; its folder, flags
            // and stored download id stay as they were.
            if(data.getId().equalsIgnoreCase(AppPreferences.getInstance().getUser().getId()+"_"+contentType+"_"+contentTitle+"_" + type)&& data.getType().equalsIgnoreCase(type)){
                data.setRequestInfo(getDownloader().get(downloadid));
                isAlreadyExist = true;
                break;
            }
        }
        // New records take the given auto-download and completion flags. The id passes the
        // user-id_contentType_contentTitle prefix, "_" and type to CommonUtils.concat.
        if(!isAlreadyExist)
            downloadedlist.add(new offlineData(CommonUtils.concat(new StringBuilder().append(AppPreferences.getInstance().getUser().getId()).append("_").append(contentType).append("_").append(contentTitle),"_",type), folderName, isAutoDownload, isDownloadComplete, type, downloadid));

        AppUtils2.getCache(context).put("offline_downloadedids",downloadedlist);

    }

    /**
     * When the field is null or not isValid(), a new Fetch is returned without being stored in the
     * field.
     */
    public static Fetch getDownloader() {
        if (downloader == null || !downloader.isValid()) {
            return Fetch.newInstance(CareerPoint.getAppContext());
        }
        return downloader;
    }

    /**
     * Returns 0 on any failure, otherwise the id from enqueue().
     */
    public long startDownload(Activity context, String contentTitle, String url, String folderName, String type,String contentType) {
        long downloadId = 0;
        // The download goes under the app's private files directory, with folderName as the
        // request's third argument.
        currentRequest = new com.tonyodev.fetch.request.Request(url, context.getFilesDir().toString(), folderName);

        downloadId = getDownloader().enqueue(currentRequest);

        com.tonyodev.fetch.request.RequestInfo downloadRequest = getDownloader().get(downloadId);
        // Enqueue counts as failed only when it returns -1 and Fetch has no info for that id; in
        // that case the stored downloader is released and 0 is returned.
        if (downloadId == -1 && downloadRequest==null) {
            if (downloader != null)
                downloader.release();

            Toast.makeText(context, "Something Went wrong please try again!", Toast.LENGTH_SHORT).show();
            return 0;
        }

        // The free space must exceed twice getFileSize(): with 1000 free and a size of 400,
        // 1000 - 800 = 200 is accepted, while a size of 500 gives 0 and is refused.
        long freeSpace = AppUtils2.getFreeSpace();
        long actualAvailableSpace = freeSpace-(downloadRequest.getFileSize() *2L);
        if (actualAvailableSpace > 0) {
            addToDownloadList(contentTitle, folderName, context, true, false, type,downloadId,contentType);
        } else {
            // Cancels the enqueued request so it does not download without a matching record.
            getDownloader().remove(downloadId);
            Toast.makeText(context, "InSufficient Storage space", Toast.LENGTH_SHORT).show();
            return 0;
        }
        return downloadId;
    }

    public static OfflineDownloadManager getInstance() {
        // The first call stores the downloader, so later getDownloader calls reuse it while it
        // stays valid.
        if (instance == null) {
            downloader = getDownloader();
            instance = new OfflineDownloadManager();
        }
        return instance;
    }


    public interface DownloadListener {
        void onDownloadProgress(Integer progress, int status, long downloadLong);

        void onDownloadFinished(com.tonyodev.fetch.request.RequestInfo request, long mDwnloadId);

    }


    /**
     * Each call registers one more FetchListener on the downloader. Updates for other ids, or with
     * statuses not listed below, are ignored.
     */
    public void setDownloadListener(final long downloadId, final DownloadListener listener) {
        com.tonyodev.fetch.listener.FetchListener downloadStatusListener = new com.tonyodev.fetch.listener.FetchListener() {

            @Override
            public void onUpdate(long id, int status, int progress, long downloadedBytes, long totalBytes, int etaInMilliSeconds) {
                // Status 903 reports a finished download, 900/901/904/905 report progress
                if ((downloadId == id && status == 901)
                        || downloadId == id && status == 900
                        || downloadId == id && status == 905
                        || downloadId == id && status == 904) {
                    listener.onDownloadProgress(progress, status, id);
                } else if (downloadId == id && status == 903) {
                    // The finished callback gets the RequestInfo looked up again from Fetch for
                    // this id.
                    listener.onDownloadFinished(getDownloader().get(downloadId), id);
                }

            }
        };

        getDownloader().addFetchListener(downloadStatusListener);

    }
}
