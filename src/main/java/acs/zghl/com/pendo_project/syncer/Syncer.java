/*
 * Two-way sync of locally stored notes, media and media data files with CloudKit's private
 * database through DroidNubeKit. sync reads local update times, fetches the single Meta record
 * that lists every CK record with its update time and deleted flag, deletes locally what CK marks
 * deleted, and merges both sides by update time. It then downloads CK-newer records in throttled
 * batches and uploads local-newer ones, rewriting the Meta record once all three upload groups
 * succeed. The static ckRecordInfoUpdates map and existingCKMetaRecord are shared by sync and the
 * per-record hooks, and sync resets the map before each run.
 */
package acs.zghl.com.pendo_project.syncer;

import acs.zghl.com.pendo_project.bean.Data;
import acs.zghl.com.pendo_project.bean.Media;
import acs.zghl.com.pendo_project.bean.Meta;
import acs.zghl.com.pendo_project.bean.Note;
import acs.zghl.com.pendo_project.db.LaDB;
import acs.zghl.com.pendo_project.main.ActMenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.moddity.droidnubekit.DroidNubeKit;
import net.moddity.droidnubekit.DroidNubeKitConstants;
import net.moddity.droidnubekit.objects.DNKObject;
import net.moddity.droidnubekit.requests.DNKCallback;
import net.moddity.droidnubekit.requests.DNKRecordQueryRequest;
import net.moddity.droidnubekit.responsemodels.DNKAssetField;
import net.moddity.droidnubekit.utils.DNKOperationType;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Syncer {
    private static String TAG = "Syncer";
    private static void pr(String str){ Log.d(TAG, str); }

    /**
     * Fixed record name used when no Meta record exists on CK yet, so later runs find it again by
     * querying META_RECORD_TYPE.
     */
    private static String META_RECORD_NAME = "meta";
    private static String META_RECORD_TYPE = "Meta";

    //recordInfo -> (update, deleted) as known on CK
    private static HashMap<String, Pair<Long, Boolean>> ckRecordInfoUpdates = new HashMap<>();
    /**
     * Meta record fetched in the last sync, or one created by updateCKMeta; kept so later Meta
     * writes update that same record.
     */
    static private Meta existingCKMetaRecord = null;
    /**
     * Media geometry is stored on CK at this scale: uploads multiply by it and downloads divide by
     * it, e.g. a local width of 800 is written as 400 and read back as 800.
     */
    private static double LOCAL_TO_CK_IMAGE_SCALE_FACTOR = 0.5;

    /**
     * Main-thread handler so that ActMenu.SyncCallback results are delivered on the UI thread,
     * whatever thread the network callbacks run on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs the whole sync pipeline; it returns at once and reports through syncCallback on the
     * main thread. Success is posted right after the uploads of step 6 are started, so it does not
     * wait for them or for the Meta rewrite.
     */
    public static void sync(final Context context, final LaDB laDB, final ActMenu.SyncCallback syncCallback){
        // Without a CloudKit login nothing happens and syncCallback is never called.
        if (!DroidNubeKit.isLoggedIn()) return;

        pr("Step 1 downloadRecordListFromProviders");
        // Builds the local view: one key per note, and two per media, one for the media record and
        // one for its data file, each mapped to its own update time.
        final HashMap<String, Long> localRecordInfoUpdates = new HashMap<>();
        for (Note note : laDB.selectNotes())
            localRecordInfoUpdates.put(Record.makeRecordInfo(note.id,null,false), note.update);
        for (Media media : laDB.selectMedias()){
            localRecordInfoUpdates.put(Record.makeRecordInfo(media.noteID, media.id,false), media.update);
            localRecordInfoUpdates.put(Record.makeRecordInfo(media.noteID, media.id,true), media.dataUpdate);
        }

        // The CK view is rebuilt from the Meta record on every run, so entries left by earlier
        // runs or hooks do not survive here.
        ckRecordInfoUpdates.clear();
        final Set<String> ckDeletedRecordInfos = new HashSet<>();
        // Only Meta records are queried; the individual notes and media are fetched later by name,
        // and only those CK holds as newer.
        DroidNubeKit.fetchRecordsByQuery(DNKRecordQueryRequest.queryWithRecordType(META_RECORD_TYPE), DroidNubeKitConstants.kDatabaseType.kPrivateDatabase, new DNKCallback<List<Meta>>() { //private database
            @Override public void success(List<Meta> items) {
                synchronized (this) {
                    List<String> ckRecordInfos = new ArrayList<>();
                    // With no Meta record CK is treated as empty, so every local record is later
                    // uploaded and a new Meta record is created.
                    if (items != null && !items.isEmpty()){
                        existingCKMetaRecord = items.get(0);
                        ckRecordInfos = existingCKMetaRecord.parseMeta();
                    }
                    for (String recordInfo : ckRecordInfos) {
                        ModelUtil.Triplet<String, Long, Boolean> triplet = Record.parseName(recordInfo);
                        if (triplet != null){
                            // Deleted entries also go into the set, and stay in ckRecordInfoUpdates
                            // flagged deleted so the next Meta write keeps them.
                            if (triplet.third){ //delete
                                //ckDeletedRecordInfos map on local recordInfo
                                ckDeletedRecordInfos.add(triplet.first);
                            }
                            // Entries that Record.parseName cannot read are skipped; valid ones
                            // are stored with their update time and deleted flag, whether deleted
                            // or not.
                            ckRecordInfoUpdates.put(triplet.first, new Pair(triplet.second, triplet.third));
                        }
                    }
                    pr("Step 2 deleteMarkedRecordsOnLocal");
                    // Runs before consolidation, so records deleted on CK are dropped from
                    // localRecordInfoUpdates and are neither kept nor uploaded again.
                    deleteMarkedRecordsOnLocal(laDB,localRecordInfoUpdates,ckDeletedRecordInfos);

                    pr("Step 3 consolidateRecordInfos");
                    // The first part maps each record key to its newer update time and the side
                    // holding it; the second tells whether any record must be downloaded.
                    final Pair<Map<String, Pair<Long, String>>, Boolean> consolidatedPair = Syncer.consolidateRecords(localRecordInfoUpdates);
                    final Map<String, Pair<Long, String>> updateInfos = consolidatedPair.first;
                    final Boolean hasIncomingCKRecords = consolidatedPair.second;
                    pr("Step 4 & 5 fetchNonLocalRecordsAndWrite");
                    // Downloads CK-newer records into the local database; only after that is the
                    // upload step started.
                    Syncer.fetchNonLocalRecordsAndWrite(context, laDB, hasIncomingCKRecords, updateInfos, new DNKCallback<Boolean>() {
                        @Override public void success(Boolean result) {
                            pr("Step 6 propogateLocalObjsToProviders");
                            // Uses the local update times gathered before the download, so records
                            // just downloaded compare as not newer than CK and are not sent back.
                            Syncer.propagateLocalObjsToCK(laDB, localRecordInfoUpdates, false);
                            // Posted through the main-thread handler even though the callback may
                            // arrive on a background thread.
                            handler.post(new Runnable() {public void run() {syncCallback.success();}});
                        }
                        @Override public void failure(final Throwable error) {
                            pr("!!! fetchNonLocalRecords shouldn't fail");
                            handler.post(new Runnable() {public void run() {syncCallback.failure(error);}});
                        }
                    });
                }
            }
            // A failed Meta query ends the run before any local delete, download or upload takes
            // place.
            @Override public void failure(final Throwable error) {
                pr("ck error downloading");
                handler.post(new Runnable() {public void run() {syncCallback.failure(error);}});
            }
        });
    }

    /**
     * Deletes local records whose keys CK marks deleted, and removes them from
     * localRecordInfoUpdates so later steps no longer see them.
     */
    private static void deleteMarkedRecordsOnLocal(LaDB laDB, Map<String, Long> localRecordInfoUpdates, Set<String> ckDeletedRecordInfos){
        // Nothing to match when either side is empty; the set is then left as it is.
        if (ckDeletedRecordInfos.isEmpty() || localRecordInfoUpdates.isEmpty()) return;
        for (String deletedRecordInfo : ckDeletedRecordInfos){
            if (localRecordInfoUpdates.containsKey(deletedRecordInfo)){
                pr("Sync to delete on Local:" + deletedRecordInfo);
                Record.deleteLocalRecord(laDB, deletedRecordInfo);
                localRecordInfoUpdates.remove(deletedRecordInfo);
            }
        }
        // The set is cleared after use; ckRecordInfoUpdates still keeps those entries flagged
        // deleted, so the next Meta write preserves them.
        ckDeletedRecordInfos.clear();
    }

    //consolidate local and CK record infos
    //return a map of recordInfo to update and provider (to download from if provider is CK)
    static class SyncProvide{
        /**
         * Tag meaning the local copy is the newer one; fetchNonLocalRecordsAndWrite fetches every
         * key not tagged LOCAL.
         */
        static String LOCAL = "local";
        static String CK = "ck";

        SyncProvide(String provider) {}
    }
    /**
     * Starts with every local key tagged LOCAL, then lets non-deleted CK entries replace keys that
     * are missing locally or older locally. The Boolean reports whether any key was switched to
     * CK.
     */
    private static Pair<Map<String, Pair<Long, String>>, Boolean> consolidateRecords(Map<String, Long> localRecordInfoUpdates) {
        //find local ones, persumably the most current
        HashMap<String, Pair<Long, String>> updateInfos = new HashMap<>();
        // Turns true the first time a CK entry wins, so the download step can be skipped entirely
        // when CK has nothing newer.
        Boolean hasIncomingCKRecords = false;
        for (String localRecordInfo : localRecordInfoUpdates.keySet()) {
            Long localUpdate = localRecordInfoUpdates.get(localRecordInfo);
            updateInfos.put(localRecordInfo, new Pair(localUpdate, SyncProvide.LOCAL));
        }
        //compare CK infos to local ones
        for (String ckRecordInfo : ckRecordInfoUpdates.keySet()){
            Pair<Long, Boolean> curInfo = ckRecordInfoUpdates.get(ckRecordInfo);
            Long curUpdate = curInfo.first;
            // Set by deleted entries read from Meta and by those propagateLocalObjsToCK writes
            // during a delete.
            if (curInfo.second) //deleted, ignore
                continue;
            // Times are compared in whole seconds, so differences below a second count as equal
            // and keep LOCAL: CK 1500123 ms and local 1500999 ms both give 1500, while CK 1501000
            // ms gives 1501 and wins.
            Pair<Long, String> localInfo = updateInfos.get(ckRecordInfo);
            //replace local with CK if LOCAL is older (compared in seconds)
            if (localInfo == null || curUpdate/1000 > localInfo.first/1000){
                hasIncomingCKRecords = true;
                updateInfos.put(ckRecordInfo, new Pair(curUpdate,SyncProvide.CK));
            }
        }
        return new Pair<>(updateInfos, hasIncomingCKRecords);
    }

    /**
     * Collects every key tagged CK and fetches them from CK in batches of 30, passing the final
     * result to callback.
     */
    private static void fetchNonLocalRecordsAndWrite(final Context context, final LaDB laDB, Boolean hasIncomingCKRecords, Map<String, Pair<Long, String>> updateInfos, final DNKCallback<Boolean> callback) {
        // Nothing newer on CK, so no network call is made; false reports that no download took
        // place.
        if (!hasIncomingCKRecords){
            callback.success(false);
            return;
        }

        final List<String> nonLocalRecordNames = new ArrayList<>();
        for (String recordName : updateInfos.keySet()) {
            if (updateInfos.get(recordName).second.equals(SyncProvide.LOCAL))
                continue;
            nonLocalRecordNames.add(recordName);
        }

        //partition
        final TaskCounter taskCounter = new TaskCounter();
        // Batches of up to 30 names; for example 65 names give batches of 30, 30 and 5, fetched
        // one after another.
        List<List<String>> nonLocalRecordNamesPartitions = Lists.partition(nonLocalRecordNames, 30);
        pr("fetch partitions:" + nonLocalRecordNamesPartitions.size());
        // Starts the chain with the first batch; each later batch is started from the completion
        // of the one before it.
        fetchPartitions(taskCounter, nonLocalRecordNamesPartitions, 0, context, laDB, callback);
        // fetchPartitions increments the counter before returning when at least one batch exists,
        // so this branch finishes the call here when there were no batches.
        if (!taskCounter.hasTasks)
            callback.success(true);
    }

    /**
     * Fetches batch partitionIndex and, one second after it completes, starts the next batch,
     * whatever the outcome of the current one. The chain ends once the index passes the last
     * batch.
     */
    private static void fetchPartitions(final TaskCounter taskCounter, final List<List<String>> partitions, final int partitionIndex, final Context context, final LaDB laDB, final DNKCallback<Boolean> callback){
        // End of the chain: no counter increment here, so the pending count can fall to zero.
        if (partitionIndex >= partitions.size()) return;

        List<String> partition = partitions.get(partitionIndex);
        // Counts this batch as running before the request starts, keeping the count above zero
        // until this batch's completion handler runs.
        taskCounter.increment();
        pr("fetching partition:" + partitionIndex);
        fetchPartition(context, laDB,partition, new DNKCallback<Boolean>() {
            @Override
            public void success(Boolean result) {
                pr("fetched success partition:" + partitionIndex);

                // A one-shot timer delays the next batch by 1000 ms, spacing out requests to CK;
                // cancel() inside the task ends the timer thread afterwards.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // The next batch is started, and increments the counter, before this batch
                        // is decremented, so the count reaches zero only after the last batch
                        // completes.
                        fetchPartitions(taskCounter,partitions,partitionIndex + 1, context, laDB, callback);
                        // Zero is reached only for the last batch, so callback reports success
                        // here only when the final batch succeeded.
                        if (taskCounter.decrement() == 0)
                            callback.success(true);
                    }
                }, 1000);

            }
            @Override
            public void failure(final Throwable error) {
                pr("fetched failure partition:" + partitionIndex);

                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        // As in the success path the chain continues, so a failure in an earlier
                        // batch does not stop later batches; callback sees an error only when the
                        // final batch fails.
                        fetchPartitions(taskCounter,partitions,partitionIndex + 1, context, laDB, callback);
                        if (taskCounter.decrement() == 0)
                            callback.failure(error);
                    }
                }, 1000);

            }
        });
    }

    /**
     * Wraps fetchCKRecordsAndWrite so that a batch reports success as true and passes failures
     * through unchanged.
     */
    private static void fetchPartition(final Context context, final LaDB laDB, final List<String> recordInfos, final DNKCallback<Boolean> callback) {
        fetchCKRecordsAndWrite(context, laDB, recordInfos, new DNKCallback<Boolean>() {
            @Override public void success(Boolean result) {
                callback.success(true);
            }
            @Override public void failure(Throwable error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Fetches records by name and writes each returned Note, Media or Data into the local
     * database. Notes and media are written immediately; Data records are downloaded as files
     * first, and callback fires once all those downloads have finished.
     */
    private static void fetchCKRecordsAndWrite(final Context context, final LaDB laDB, List<String> recordInfosToFetch, final DNKCallback<Boolean> callback) {
        DroidNubeKit.getRecordByName(recordInfosToFetch, DroidNubeKitConstants.kDatabaseType.kPrivateDatabase, new DNKCallback<List<DNKObject>>() {
            @Override public void success(final List<DNKObject> items) {
                // Counts pending file downloads for this batch only; it is separate from the batch
                // counter in fetchPartitions.
                final TaskCounter taskCounter = new TaskCounter();

                for (final DNKObject returnedItem : items) {
                    if (returnedItem == null)
                        continue;
                    if (returnedItem instanceof Note) {
                        Note returnedNote = (Note) returnedItem;
                        pr("CK note:" + returnedNote);
                        // Notes replace the local row entirely; the CK update value is converted
                        // back with convertUpdateFromSecs, the counterpart of convertUpdateToSecs
                        // used on upload.
                        laDB.upsertNote(returnedNote.id, BaseUtil.convertUpdateFromSecs(returnedNote.update), returnedNote.title, returnedNote.date, returnedNote.meta, returnedNote.mediaIDs,
                                returnedNote.summary, returnedNote.text, returnedNote.fontSize,
                                returnedNote.type, returnedNote.tags,
                                returnedNote.repeatRule, returnedNote.repeatMeta, returnedNote.endDate);
                    } else if (returnedItem instanceof Media) {
                        Media returnedMedia = (Media) returnedItem;
                        pr("CK media:" + returnedMedia);
                        // A missing thumbnail is stored as an empty string rather than null.
                        String thumb = "";
                        if (returnedMedia.thumb == null)
                            pr("CK media non-data but has no thumb");
                        else
                            thumb = returnedMedia.thumb;
                        String dataFilePath = "";
                        long dataUpdate = BaseUtil.convertUpdateFromSecs(returnedMedia.dataUpdate);
                        // The media record carries no file, so an existing local media keeps its
                        // dataFilePath and dataUpdate; a new media starts with an empty path and
                        // the CK dataUpdate until its Data record is downloaded.
                        Media existing = laDB.selectMediaWithId(returnedMedia.id);
                        if (existing != null){
                            //keep the local data file and its update
                            dataFilePath = existing.dataFilePath;
                            dataUpdate = existing.dataUpdate;
                        }

                        // Geometry is divided by the scale factor, undoing the multiplication done
                        // in propagateLocalObjsToCK.
                        laDB.upsertMedia(returnedMedia.id, BaseUtil.convertUpdateFromSecs(returnedMedia.update), returnedMedia.title, returnedMedia.date, returnedMedia.meta, dataFilePath, dataUpdate,
                                returnedMedia.x /LOCAL_TO_CK_IMAGE_SCALE_FACTOR, returnedMedia.y /LOCAL_TO_CK_IMAGE_SCALE_FACTOR, returnedMedia.width/LOCAL_TO_CK_IMAGE_SCALE_FACTOR, returnedMedia.height/LOCAL_TO_CK_IMAGE_SCALE_FACTOR,
                                returnedMedia.noteID, returnedMedia.type, thumb);

                    } else if (returnedItem instanceof Data) {
                        Data data = (Data) returnedItem;
                        pr("CK data:" + data);
                        // A Data record belongs to the media with this id; when the id field is
                        // empty, the media id is taken from the record name through Record.Info.
                        String mediaId = data.id;
                        if (mediaId == null || mediaId.isEmpty()) { //no id on the record, get it from the record name
                            if (data.recordName == null)
                                continue;
                            Record.Info info = Record.Info.getInstance(data.recordName);
                            mediaId = info.mediaId;
                        }
                        final String finalMediaId = mediaId;
                        if (finalMediaId == null || finalMediaId.isEmpty()) {
                            pr("mediaId should exist");
                            continue;
                        }

                        // A Data record with zero dataUpdate or no asset has no file to download
                        // and is skipped without counting a task.
                        if (data.dataUpdate == 0 || data.data == null) {
                            pr("CK data has no val:" + returnedItem);
                            continue;
                        }

                        // dataUpdate is converted before the download starts, so the value written
                        // on success matches the record just fetched.
                        final long dataUpdate = BaseUtil.convertUpdateFromSecs(data.dataUpdate);
                        final File destinationFile = ImageUtil.genImageFile(context, finalMediaId);
                        final String dataFilePath = destinationFile.getAbsolutePath();
                        // Only a non-empty path counts as a download task; the counter is
                        // incremented before the asynchronous call so it cannot reach zero too
                        // early.
                        if (!dataFilePath.isEmpty()) { //empty just means error
                            taskCounter.increment();
                            downloadData(data, destinationFile, new BaseUtil.Callback() {
                                @Override public void success() {
                                    // When the Data record arrives before its Media record, a bare
                                    // Media with only the id is created so the file path is not
                                    // lost; the later Media upsert keeps this path.
                                    Media media = laDB.selectMediaWithId(finalMediaId);
                                    if (media == null)
                                        media = new Media(finalMediaId);
                                    media.dataFilePath = dataFilePath;
                                    media.dataUpdate = dataUpdate;
                                    laDB.upsertMedia(media);
                                    if (taskCounter.decrement() == 0)
                                        callback.success(true);
                                }

                                @Override public void failure(Exception e) {
                                    // A failed download still decrements, so the batch completes;
                                    // if it is the last download to finish, the batch reports
                                    // failure even when others succeeded.
                                    if (taskCounter.decrement() == 0)
                                        callback.failure(new Exception(e));
                                }
                            });
                        }
                    } else {
                        pr("CK unknown item:" + returnedItem);
                    }
                }

                // With no downloads started, notes and media are already written, so the batch
                // completes here.
                if (!taskCounter.hasTasks)
                    callback.success(true);
            }
            @Override public void failure(Throwable error) {
                pr("CK failed download notes" + error);
                callback.failure(new Exception(error));
            }
        });
    }

    /**
     * Downloads the asset behind a Data record into destinationFile and reports through callback.
     */
    private static void downloadData(Data record, final File destinationFile, final BaseUtil.Callback callback){
        String downloadURL = record.data.downloadURL;
        // A Data record without an asset URL fails straight away, without any network call.
        if (downloadURL == null){
            callback.failure(new Exception("no data.downloadURL"));
            return;
        }
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://stub.url/").build();
        RequestService service = retrofit.create(RequestService.class);
        // The request takes the full downloadURL of the asset.
        Call<ResponseBody> call = service.requestFile(downloadURL);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On an HTTP success the body stream is handed, together with destinationFile, to
                // DownloadFileAsyncTask, whose result is passed on to callback unchanged.
                if (response.isSuccessful()) {
                    new DownloadFileAsyncTask(destinationFile, new BaseUtil.Callback() {
                        @Override
                        public void success() {
                            callback.success();
                        }
                        @Override
                        public void failure(Exception e) {
                            callback.failure(e);
                        }
                    }).execute(response.body().byteStream());
                }else{
                    callback.failure(new Exception("Download image unSuccessful"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.failure(new Exception("Download image failed" + t));
            }
        });
    }

    /**
     * Posts a file to the upload URL obtained from DroidNubeKit.uploadAsset and turns the JSON
     * reply into the DNKAssetField that a Data record stores.
     */
    private static void uploadData(String uploadUrl,final File dataFile, final BaseUtil.TypedCallback<DNKAssetField> callback){
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://stub.url/").build();
        RequestService service = retrofit.create(RequestService.class);
        // The file is sent with an image/jpeg content type whatever it holds.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), dataFile);
        Call<ResponseBody> call = service.uploadFile(uploadUrl, requestFile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null)
                        callback.failure(new Exception("Upload image response body null"));
                    else{
                        try {
                            String json = responseBody.string();
                            JsonElement root;
                            // The reply must be a JSON object with a "singleFile" object; any
                            // other shape reaches the failure below, and a parse exception reaches
                            // the catch.
                            if (json != null && (root = new JsonParser().parse(json)) != null){
                                JsonObject jO = root.getAsJsonObject();
                                JsonElement singleFile;
                                if (jO != null && (singleFile = jO.get("singleFile")) != null && (jO = singleFile.getAsJsonObject()) != null){
                                    DNKAssetField dnkAsset = new DNKAssetField(jO);
                                    if (dnkAsset != null) {
                                        callback.success(dnkAsset);
                                        return;
                                    }
                                }
                            }
                            callback.failure(new Exception("Upload image got nulls parsing"));
                        } catch (Exception e) {
                            callback.failure(new Exception("Upload image failed" + e));
                        }
                    }
                }else{
                    callback.failure(new Exception("Upload image unSuccessful"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.failure(new Exception("Upload image failed" + t));
            }
        });
    }

    /**
     * Uploads local records that are newer than CK, or deletes them on CK when
     * localIsOnlyRecordsNewer is true, then rewrites the Meta record. Notes, media and data files
     * go in three parallel groups, and Meta is updated only when all three report success.
     */
    private static void propagateLocalObjsToCK(LaDB laDB, Map<String, Long> localRecordInfoUpdates, Boolean localIsOnlyRecordsNewer) {
        if (localRecordInfoUpdates.isEmpty())
            return;

        final List<Note> notesToWrite = new ArrayList<>();
        final List<Media> mediasToWrite = new ArrayList<>();
        final List<Media> mediaDatasToWrite = new ArrayList<>();
        boolean hasUpdates = false;
        for (String recordId : localRecordInfoUpdates.keySet()) {
            Long curUpdate = localRecordInfoUpdates.get(recordId);
            // When the flag is true the CK comparison is skipped, so every given key is written,
            // and written as a delete.
            if (!localIsOnlyRecordsNewer) {
                Pair<Long, Boolean> ckInfo = ckRecordInfoUpdates.get(recordId);
                if (ckInfo != null) {
                    Long ckUpdate = ckInfo.first;
                    // A record CK marks deleted is never uploaded again by a normal sync.
                    if (ckInfo.second)
                        continue; //ignore deleted record
                    // Seconds-based comparison as in consolidateRecords: CK at 1500123 ms against
                    // local at 1500999 ms is equal, so nothing is written.
                    if (ckUpdate != null && ckUpdate / 1000 >= curUpdate / 1000) //CK is equal or newer, don't need to write
                        continue;
                }
            }
            // Set before the record is loaded, so a run whose records are all missing locally
            // still goes on to the write step with empty lists.
            hasUpdates = true;
            Record.Info info = Record.Info.getInstance(recordId);
            // Keys that Record.Info cannot split into at least a note id are skipped.
            if (info == null || info.noteId == null) {
                Log.e("", "info note id null:" + info);
                continue;
            }
            // The key kind decides the record: no media id means a note, a media id without the
            // data flag means a media record, and one with the flag means its data file.
            if (info.mediaId == null) {
                Note noteToWrite = laDB.selectNoteWithId(info.noteId);
                if (noteToWrite == null) {
                    pr("!! note not existing");
                    continue;
                }
                noteToWrite.recordName = Record.makeRecordInfo(noteToWrite.id, null, false);
                // The update time is converted with convertUpdateToSecs on the object loaded from
                // the database, and the result is what CK receives.
                noteToWrite.update = BaseUtil.convertUpdateToSecs(noteToWrite.update);
                noteToWrite.date = noteToWrite.date;
                noteToWrite.endDate = noteToWrite.endDate;
                notesToWrite.add(noteToWrite);
            } else if (!info.isData) {
                Media mediaToWrite = laDB.selectMediaWithId(info.mediaId);
                if (mediaToWrite == null) {
                    pr("!! media not existing");
                    continue;
                }
                mediaToWrite.recordName = Record.makeRecordInfo(mediaToWrite.noteID, mediaToWrite.id, false);
                mediaToWrite.update = BaseUtil.convertUpdateToSecs(mediaToWrite.update);
                mediaToWrite.date = mediaToWrite.date;
                // Geometry is scaled down by LOCAL_TO_CK_IMAGE_SCALE_FACTOR before upload;
                // downloads divide by the same factor.
                mediaToWrite.x *= LOCAL_TO_CK_IMAGE_SCALE_FACTOR;
                mediaToWrite.y *= LOCAL_TO_CK_IMAGE_SCALE_FACTOR;
                mediaToWrite.width *= LOCAL_TO_CK_IMAGE_SCALE_FACTOR;
                mediaToWrite.height *= LOCAL_TO_CK_IMAGE_SCALE_FACTOR;
                mediasToWrite.add(mediaToWrite);
            } else {
                Media mediaToWrite = laDB.selectMediaWithId(info.mediaId);
                if (mediaToWrite == null) {
                    pr("!! media not existing");
                    continue;
                }
                // Only dataUpdate is converted here; writeMediaDatasToCK builds the Data record
                // from this value and the media's file path.
                mediaToWrite.dataUpdate = BaseUtil.convertUpdateToSecs(mediaToWrite.dataUpdate);
                mediaDatasToWrite.add(mediaToWrite);
            }
            // The CK view is updated before the writes finish, and the flag becomes the deleted
            // marker, so a delete is recorded in Meta as deleted.
            ckRecordInfoUpdates.put(recordId, new Pair(curUpdate, localIsOnlyRecordsNewer));
        }
        // If every key was skipped by the CK comparison, nothing is written and Meta is left as it
        // is.
        if (!hasUpdates) return;


        // Three increments, one per write group; each empty group reports success at once, so the
        // count still reaches zero.
        TaskCounter taskCounter = new TaskCounter();
        taskCounter.increment();
        taskCounter.increment();
        taskCounter.increment();
        // A failing group only logs and never decrements, so the counter stays above zero and Meta
        // is not rewritten in that run.
        writeNotesToCK(notesToWrite, localIsOnlyRecordsNewer, new BaseUtil.Callback() {
            @Override public void success() {
                if (taskCounter.decrement() == 0)
                    updateCKMeta(ckRecordInfoUpdates);
            }
            @Override public void failure(Exception e) {
                Log.e("", "syncer writeNotesToCK:" + e);
            }
        });
        writeMediasToCK(mediasToWrite, localIsOnlyRecordsNewer, new BaseUtil.Callback() {
            @Override public void success() {
                if (taskCounter.decrement() == 0)
                    updateCKMeta(ckRecordInfoUpdates);
            }
            @Override public void failure(Exception e) {
                Log.e("", "syncer writeMediasToCK:" + e);
            }
        });
        writeMediaDatasToCK(mediaDatasToWrite, localIsOnlyRecordsNewer, new BaseUtil.Callback() {
            @Override public void success() {
                if (taskCounter.decrement() == 0)
                    updateCKMeta(ckRecordInfoUpdates);
            }
            @Override public void failure(Exception e) {
                Log.e("", "syncer writeMediaDatasToCK:" + e);
            }
        });
    }

    /**
     * Hook for a single local insert or update: it uploads that one record if it is newer than
     * what CK is known to hold, then rewrites Meta.
     */
    void localRecordUpserted(LaDB laDB, String recordId, Long update){
        if (!DroidNubeKit.isLoggedIn()) return;
        HashMap<String, Long> localRecordInfoUpdates = new HashMap<>();
        localRecordInfoUpdates.put(recordId, update);
        propagateLocalObjsToCK(laDB, localRecordInfoUpdates, false);
    }
    /**
     * Hook for a local delete; it must run while the row still exists, because
     * propagateLocalObjsToCK reads the record from the database and skips keys it cannot find.
     */
    void localRecordWillDelete(LaDB laDB, String recordId){
        if (!DroidNubeKit.isLoggedIn()) return;
        HashMap<String, Long> localRecordInfoUpdates = new HashMap<>();
        // The current time is stored as the deletion time, and the true flag deletes the record on
        // CK and marks it deleted in Meta, so the next sync on another device removes it locally.
        localRecordInfoUpdates.put(recordId, BaseUtil.curUpdate());
        propagateLocalObjsToCK(laDB, localRecordInfoUpdates, true);
    }

    /**
     * Writes or deletes all notes in one modifyRecord call; an empty or null list counts as
     * success without a request.
     */
    private static void writeNotesToCK(final List<Note> notesToWrite, Boolean delete,final BaseUtil.Callback callback){
        if (notesToWrite == null || notesToWrite.isEmpty()) {
            callback.success();
            return;
        }

        // FORCE_UPDATE and FORCE_DELETE are used, so CK's copy is overwritten or removed without a
        // change check.
        DroidNubeKit.modifyRecord(notesToWrite, (delete ? DNKOperationType.FORCE_DELETE : DNKOperationType.FORCE_UPDATE), DroidNubeKitConstants.kDatabaseType.kPrivateDatabase, new DNKCallback<List<Note>>() {
            @Override public void success(List<Note> success) {
                pr("CK write notes succeeded");
                callback.success();
            }
            @Override public void failure(Throwable error) {
                pr("CK write notes failed:" + error);
                callback.failure(new Exception(error));
            }
        });
    }
    /**
     * Same as writeNotesToCK for media records, in one modifyRecord call; an empty or null list
     * succeeds at once.
     */
    private static void writeMediasToCK(final List<Media> mediasToWrite,Boolean delete,final BaseUtil.Callback callback){
        if (mediasToWrite == null || mediasToWrite.isEmpty()) {
            callback.success();
            return;
        }

        DroidNubeKit.modifyRecord(mediasToWrite, (delete ? DNKOperationType.FORCE_DELETE : DNKOperationType.FORCE_UPDATE), DroidNubeKitConstants.kDatabaseType.kPrivateDatabase, new DNKCallback<List<Media>>() {
            @Override public void success(List<Media> success) {
                pr("CK write medias succeeded");
                callback.success();
            }
            @Override public void failure(Throwable error) {
                pr("CK write medias failed:" + error);
                callback.failure(new Exception(error));
            }
        });
    }
    /**
     * Handles media data files one by one: deletes remove the Data record, while uploads get an
     * upload URL, post the file bytes, then save a Data record that holds the returned asset.
     */
    private static void writeMediaDatasToCK(final List<Media> mediaDatasToWrite,Boolean delete,final BaseUtil.Callback callback){
        if (mediaDatasToWrite == null || mediaDatasToWrite.isEmpty()) {
            callback.success();
            return;
        }
        // One task per media; callback fires when the last of them completes, with that last one's
        // outcome.
        final TaskCounter taskCounter = new TaskCounter();
        for (final Media media : mediaDatasToWrite){
            taskCounter.increment();
            final String imageFilePath = media.dataFilePath;
            final Data data = new Data();
            data.id = media.id; //is mediaId
            // The record name carries the data flag, which makes it distinct from the media record
            // name for the same note and media ids.
            data.recordName = Record.makeRecordInfo(media.noteID,media.id, true);
            data.dataUpdate = media.dataUpdate;
            // A delete removes only the Data record, so no file is read or uploaded.
            if (delete){
                DroidNubeKit.modifyRecord(data, DNKOperationType.FORCE_DELETE, DroidNubeKitConstants.kDatabaseType.kPrivateDatabase, new DNKCallback<List<Data>>() {
                    @Override public void success(List<Data> success) {
                        pr("CK write medias succeeded");
                        if (taskCounter.decrement() == 0)
                            callback.success();
                    }
                    @Override public void failure(Throwable error) {
                        pr("CK write medias failed:" + error);
                        if (taskCounter.decrement() == 0)
                            callback.failure(new Exception(error));
                    }
                });
            }else {
                // First request: CK returns the URL to which the file bytes for the "data" field
                // of a "Data" record are posted.
                DroidNubeKit.uploadAsset("Data", "data", DroidNubeKitConstants.kDatabaseType.kPrivateDatabase, new DNKCallback<String>() {
                    @Override public void success(String uploadUrl) {
                        pr("CK upload data asset succeeded");
                        if (uploadUrl == null) {
                            if (taskCounter.decrement() == 0)
                                callback.failure(new Exception("no download token"));
                            return;
                        }
                        // Second request: posts the local file at dataFilePath and yields the
                        // asset descriptor CK returns for it.
                        uploadData(uploadUrl, new File(imageFilePath), new BaseUtil.TypedCallback<DNKAssetField>() {
                            @Override public void success(DNKAssetField asset) {
                                pr("CK upload data bytes succeeded");
                                // Third request: the asset is attached to the Data record and the
                                // record is saved; only this step counts the task as a success.
                                data.data = asset;
                                DroidNubeKit.modifyRecord(data, DNKOperationType.FORCE_UPDATE, DroidNubeKitConstants.kDatabaseType.kPrivateDatabase, new DNKCallback<List<Data>>() {
                                    @Override public void success(List<Data> success) {
                                        pr("CK write data record succeeded");
                                        if (taskCounter.decrement() == 0)
                                            callback.success();
                                    }
                                    @Override public void failure(Throwable error) {
                                        pr("CK write data record  failed:" + error);
                                        if (taskCounter.decrement() == 0)
                                            callback.failure(new Exception(error));
                                    }
                                });
                            }
                            @Override public void failure(Exception error) {
                                pr("CK upload data bytes failed");
                                if (taskCounter.decrement() == 0)
                                    callback.failure(error);
                            }
                        });
                    }

                    @Override public void failure(Throwable error) {
                        pr("CK upload data asset failed:" + error);
                        if (taskCounter.decrement() == 0)
                            callback.failure(new Exception(error));
                    }
                });
            }
        }
        // The loop increments once per media, so this branch is reached only when the list yields
        // no tasks.
        if (!taskCounter.hasTasks)
            callback.success();
    }

    /**
     * Rewrites the Meta record from the whole recordInfoUpdates map, deleted entries included, so
     * CK keeps one list of every known record with its update time and deleted flag.
     */
    private static void updateCKMeta(Map<String, Pair<Long, Boolean>> recordInfoUpdates){
        // With no Meta fetched or created yet, a new one is made under the fixed name so the next
        // sync finds it.
        if (existingCKMetaRecord == null){
            existingCKMetaRecord = new Meta();
            existingCKMetaRecord.recordName = META_RECORD_NAME;
        }

        // Each entry is encoded by Record.makeName from its key, update time and deleted flag, the
        // same three values sync reads back through Record.parseName.
        StringBuilder builder = new StringBuilder();
        int size = recordInfoUpdates.size();
        for (String recordInfo : recordInfoUpdates.keySet()){
            Pair<Long,Boolean> info = recordInfoUpdates.get(recordInfo);
            builder.append(Record.makeName("", recordInfo, info.first, info.second ));
            // The test uses the map size, not the position, so with two or more entries a newline
            // follows each entry, and with one entry none is added.
            if (size - 1 > 0) builder.append("\n");
        }
        existingCKMetaRecord.recordNames = builder.toString();

        // The result is only logged; ckRecordInfoUpdates already holds the new values whether or
        // not this write succeeds.
        DroidNubeKit.modifyRecord(existingCKMetaRecord, DNKOperationType.FORCE_UPDATE, DroidNubeKitConstants.kDatabaseType.kPrivateDatabase, new DNKCallback<List<Meta>>() {
            @Override public void success(List<Meta> success) {
                pr("CK meta update succeeded");
            }
            @Override public void failure(Throwable error) {
                pr("CK meta update failed:" + error);
            }
        });
    }
}
