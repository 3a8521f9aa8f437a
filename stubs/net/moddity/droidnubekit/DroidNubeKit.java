// Stand-in: replaces the DroidNubeKit CloudKit client, and CloudKit itself (no registry serves
// them here). The user is always signed in; records live in memory, per database, by record type
// and record name; files go to AssetServer on 127.0.0.1. Results reach callbacks on the main thread.
package net.moddity.droidnubekit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.moddity.droidnubekit.annotations.CKField;
import net.moddity.droidnubekit.annotations.RecordChangeTag;
import net.moddity.droidnubekit.annotations.RecordName;
import net.moddity.droidnubekit.annotations.RecordType;
import net.moddity.droidnubekit.objects.DNKObject;
import net.moddity.droidnubekit.requests.DNKCallback;
import net.moddity.droidnubekit.requests.DNKRecordQueryRequest;
import net.moddity.droidnubekit.responsemodels.DNKAssetField;
import net.moddity.droidnubekit.utils.DNKFieldTypes;
import net.moddity.droidnubekit.utils.DNKOperationType;

public class DroidNubeKit {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    //database -> record type -> record name -> record
    private static final Map<DroidNubeKitConstants.kDatabaseType, Map<String, Map<String, StoredRecord>>> databases =
            new EnumMap<>(DroidNubeKitConstants.kDatabaseType.class);
    private static long lastChangeTag = 0;

    /**
     * A record as the server keeps it: its fields by name, asset fields as their download URL.
     */
    private static class StoredRecord {
        Class<?> beanClass;
        String recordName;
        String changeTag;
        Map<String, Object> fields = new HashMap<>();
    }

    private interface Request<T> {
        T run() throws Exception;
    }

    public static boolean isLoggedIn() {
        return true;
    }

    public static <T extends DNKObject> void fetchRecordsByQuery(final DNKRecordQueryRequest query, final DroidNubeKitConstants.kDatabaseType database, DNKCallback<List<T>> callback) {
        send(callback, new Request<List<T>>() {
            @Override public List<T> run() throws Exception {
                List<T> items = new ArrayList<>();
                for (StoredRecord record : records(database, query.getRecordType()).values())
                    items.add(DroidNubeKit.<T>toObject(record));
                return items;
            }
        });
    }

    /**
     * One item per name, in order; null where no record has that name.
     */
    public static void getRecordByName(final List<String> recordNames, final DroidNubeKitConstants.kDatabaseType database, DNKCallback<List<DNKObject>> callback) {
        send(callback, new Request<List<DNKObject>>() {
            @Override public List<DNKObject> run() throws Exception {
                List<DNKObject> items = new ArrayList<>();
                for (String recordName : recordNames) {
                    StoredRecord found = null;
                    for (Map<String, StoredRecord> ofType : database(database).values()) {
                        if (ofType.containsKey(recordName)) found = ofType.get(recordName);
                    }
                    items.add(found == null ? null : DroidNubeKit.<DNKObject>toObject(found));
                }
                return items;
            }
        });
    }

    public static <T extends DNKObject> void modifyRecord(T record, DNKOperationType operation, DroidNubeKitConstants.kDatabaseType database, DNKCallback<List<T>> callback) {
        modifyRecord(Collections.singletonList(record), operation, database, callback);
    }

    /**
     * FORCE_UPDATE saves each record under its record name and answers the saved records (with
     * their new change tags); FORCE_DELETE removes them and answers them as given.
     */
    public static <T extends DNKObject> void modifyRecord(final List<T> records, final DNKOperationType operation, final DroidNubeKitConstants.kDatabaseType database, DNKCallback<List<T>> callback) {
        send(callback, new Request<List<T>>() {
            @Override public List<T> run() throws Exception {
                List<T> saved = new ArrayList<>();
                for (T record : records) {
                    StoredRecord stored = toRecord(record);
                    Map<String, StoredRecord> ofType = records(database, record.getClass().getAnnotation(RecordType.class).value());
                    if (operation == DNKOperationType.FORCE_DELETE) {
                        ofType.remove(stored.recordName);
                        saved.add(record);
                    } else {
                        stored.changeTag = Long.toString(++lastChangeTag, 36);
                        ofType.put(stored.recordName, stored);
                        saved.add(DroidNubeKit.<T>toObject(stored));
                    }
                }
                return saved;
            }
        });
    }

    /**
     * Answers the URL a file for that record field is POSTed to. The answer to the POST is
     * {"singleFile": {..., "downloadURL": ...}}.
     */
    public static void uploadAsset(String recordType, String fieldName, DroidNubeKitConstants.kDatabaseType database, DNKCallback<String> callback) {
        send(callback, new Request<String>() {
            @Override public String run() throws Exception {
                return AssetServer.uploadUrl();
            }
        });
    }

    /**
     * Runs the request at once on the calling thread, under the class lock, and posts only the
     * callback to the main thread; the real client sends each request over the network to CloudKit
     * instead.
     */
    private static <T> void send(final DNKCallback<T> callback, Request<T> request) {
        try {
            final T result;
            synchronized (DroidNubeKit.class) {
                result = request.run();
            }
            handler.post(new Runnable() {
                @Override public void run() { callback.success(result); }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override public void run() { callback.failure(e); }
            });
        }
    }

    private static Map<String, Map<String, StoredRecord>> database(DroidNubeKitConstants.kDatabaseType database) {
        if (!databases.containsKey(database)) databases.put(database, new HashMap<String, Map<String, StoredRecord>>());
        return databases.get(database);
    }

    private static Map<String, StoredRecord> records(DroidNubeKitConstants.kDatabaseType database, String recordType) {
        Map<String, Map<String, StoredRecord>> types = database(database);
        if (!types.containsKey(recordType)) types.put(recordType, new HashMap<String, StoredRecord>());
        return types.get(recordType);
    }

    private static List<Field> fields(Class<?> beanClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : beanClass.getDeclaredFields()) {
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static StoredRecord toRecord(DNKObject bean) throws IllegalAccessException {
        StoredRecord record = new StoredRecord();
        record.beanClass = bean.getClass();
        for (Field field : fields(bean.getClass())) {
            Object value = field.get(bean);
            if (field.isAnnotationPresent(RecordName.class))
                record.recordName = (String) value;
            CKField ckField = field.getAnnotation(CKField.class);
            if (ckField == null || value == null)
                continue;
            switch (ckField.value()) {
                case INT64:
                case TIMESTAMP:
                    value = ((Number) value).longValue();
                    break;
                case DOUBLE:
                    value = ((Number) value).doubleValue();
                    break;
                case ASSETID:
                    value = ((DNKAssetField) value).downloadURL;
                    break;
                default:
                    value = (String) value;
            }
            record.fields.put(field.getName(), value);
        }
        return record;
    }

    @SuppressWarnings("unchecked")
    private static <T> T toObject(StoredRecord record) throws Exception {
        Object bean = record.beanClass.newInstance();
        for (Field field : fields(record.beanClass)) {
            if (field.isAnnotationPresent(RecordName.class))
                field.set(bean, record.recordName);
            else if (field.isAnnotationPresent(RecordChangeTag.class))
                field.set(bean, record.changeTag);
            Object value = record.fields.get(field.getName());
            CKField ckField = field.getAnnotation(CKField.class);
            if (ckField == null || value == null)
                continue;
            if (ckField.value() == DNKFieldTypes.ASSETID) {
                JsonObject asset = new JsonObject();
                asset.addProperty("downloadURL", (String) value);
                value = new DNKAssetField(asset);
            }
            field.set(bean, value);
        }
        return (T) bean;
    }
}
