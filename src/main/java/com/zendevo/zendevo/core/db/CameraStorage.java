/*
 * Stores the user's devices in a SQLite table keyed by user name and MAC, and keeps a per-user
 * account table holding the cloud user id. Every public call opens the database through db(),
 * which keeps one shared helper per application context. Each call takes the user from the
 * signed-in Account, with null turned into "". Reads select rows by kind and map them to Camera
 * objects. Writes replace a whole row, change one column with a fallback to a full write, or, in
 * syncCameras, swap all cloud-listed rows at once.
 */
package com.zendevo.zendevo.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.ZendevoApplication;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database of the user's devices, one row per user and MAC: the cameras the cloud
 * listed (kind 0), devices added on the LAN only (hotspot devices, kind 1) and their sub-devices
 * (kind 2), with what the app keeps per camera (stream type, first click, free cloud switch, push
 * interval). Rows belong to the signed-in user's name.
 */
public class CameraStorage {

    /**
     * Stored in the kind column: save writes KIND_LOCAL for hotspot cameras and KIND_CAMERA
     * otherwise, and query sets the hotspot flag only for KIND_LOCAL rows.
     */
    private static final int KIND_CAMERA = 0;
    private static final int KIND_LOCAL = 1;
    private static final int KIND_LOCAL_SUB = 2;

    /**
     * Shared by all calls and rebuilt by db() when the application context changes; helperContext
     * records the context the helper was built with.
     */
    private static Helper helper;
    private static Context helperContext;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "cameras.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The (user, mac) primary key lets a MAC appear once per user. It is also what makes
            // the CONFLICT_REPLACE inserts replace the existing row.
            db.execSQL("CREATE TABLE camera (user TEXT NOT NULL, mac TEXT NOT NULL, kind INTEGER, uid TEXT, name TEXT,"
                    + " username TEXT, password TEXT, ip TEXT, port INTEGER, streamType INTEGER, firstClick INTEGER,"
                    + " freeCloudSwitch INTEGER, interval INTEGER, PRIMARY KEY (user, mac))");
            db.execSQL("CREATE TABLE account (user TEXT PRIMARY KEY, userId TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so that two threads cannot each build a helper. getWritableDatabase creates the
     * tables through onCreate on first open.
     */
    private static synchronized SQLiteDatabase db() {
        // A new application context (a new process, or a new test) opens its own database.
        if (helper == null || helperContext != ZendevoApplication.getAppContext()) {
            helperContext = ZendevoApplication.getAppContext();
            helper = new Helper(helperContext);
        }
        return helper.getWritableDatabase();
    }

    /**
     * Null becomes "" because Android rejects null selection arguments, and so that every row has
     * a non-null user.
     */
    private static String user() {
        String user = Account.getInstance().getUserName();
        return user == null ? "" : user;
    }

    public static List<Camera> queryCameras(String user) {
        return query(user, KIND_CAMERA);
    }

    public static List<Camera> queryLocalDevices(String user) {
        return query(user, KIND_LOCAL);
    }

    public static List<Camera> queryLocalSubDevices(String user) {
        return query(user, KIND_LOCAL_SUB);
    }

    /**
     * The column indexes below follow the SELECT list, so a change to either must change the
     * other. An empty result gives an empty list, never null.
     */
    private static List<Camera> query(String user, int kind) {
        List<Camera> cameras = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT mac, uid, name, username, password, ip, port, streamType, firstClick,"
                + " freeCloudSwitch, interval FROM camera WHERE user = ? AND kind = ?", new String[]{user == null ? "" : user, String.valueOf(kind)});
        try {
            while (cursor.moveToNext()) {
                Camera camera = new Camera();
                camera.setMacAddr(cursor.getString(0));
                camera.setIpcUid(cursor.getString(1));
                camera.setDeviceName(cursor.getString(2));
                camera.setUsername(cursor.getString(3));
                camera.setPassword(cursor.getString(4));
                camera.setIp(cursor.getString(5));
                camera.setIpPort(cursor.getInt(6));
                camera.setStreamType(cursor.getInt(7));
                camera.setFirstClick(cursor.getInt(8));
                camera.setFreeCloudSwitch(cursor.getInt(9));
                camera.setInterval(cursor.getInt(10));
                // Only kind 1 rows come back as hotspot devices; kind 0 and kind 2 rows both get
                // false.
                camera.setHotSpotDevice(kind == KIND_LOCAL);
                cameras.add(camera);
            }
        } finally {
            // Closed in finally so that a failing getter does not leave the cursor open.
            cursor.close();
        }
        return cameras;
    }

    /** Writes the camera under the signed-in user, replacing its row. */
    public static void save(Camera camera) {
        save(db(), user(), camera);
    }

    /**
     * Every column is written, so default field values overwrite what the row held; e.g. a camera
     * with interval 0 replaces a stored interval of 60.
     */
    private static void save(SQLiteDatabase db, String user, Camera camera) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        values.put("mac", camera.getMacAddr());
        values.put("kind", camera.isHotSpotDevice() ? KIND_LOCAL : KIND_CAMERA);
        values.put("uid", camera.getIpcUid());
        values.put("name", camera.getDeviceName());
        values.put("username", camera.getUsername());
        values.put("password", camera.getPassword());
        values.put("ip", camera.getIp());
        values.put("port", camera.getIpPort());
        values.put("streamType", camera.getStreamType());
        values.put("firstClick", camera.getFirstClick());
        values.put("freeCloudSwitch", camera.getFreeCloudSwitch());
        values.put("interval", camera.getInterval());
        // When a row with the same user and MAC already exists, it is removed and this one
        // inserted in its place.
        db.insertWithOnConflict("camera", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void updateFirstClick(Camera camera) {
        update(camera, "firstClick", camera.getFirstClick());
    }

    public static void updateFreeCloudSwitch(Camera camera) {
        update(camera, "freeCloudSwitch", camera.getFreeCloudSwitch());
    }

    /** Keeps the stream type the user chose for a camera whose SDK does not keep it. */
    public static void saveStreamType(Camera camera, int streamType) {
        update(camera, "streamType", streamType);
    }

    /**
     * Changes one column of the signed-in user's row for the camera's MAC. When no row matches,
     * update returns 0 and the whole camera is written with save, which takes every column from
     * the camera's getters.
     */
    private static void update(Camera camera, String column, int value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        if (db().update("camera", values, "user = ? AND mac = ?", new String[]{user(), camera.getMacAddr()}) == 0) {
            save(camera);
        }
    }

    /** Keeps the cloud user id of the signed-in user. */
    public static void saveUserId(String userId) {
        ContentValues values = new ContentValues();
        values.put("user", user());
        values.put("userId", userId);
        // One row per user; a new id replaces the old one.
        db().insertWithOnConflict("account", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Writes the cameras in memory (ActivityStack.cameras) as the signed-in user's cameras. */
    public static void syncCameras() {
        SQLiteDatabase db = db();
        String user = user();
        db.beginTransaction();
        try {
            // Removes only cloud-listed rows, so local devices and sub-devices (kinds 1 and 2)
            // survive a sync.
            db.delete("camera", "user = ? AND kind = ?", new String[]{user, String.valueOf(KIND_CAMERA)});
            // Iterates a copy of the shared list. Example: rows A and B (kind 0) and C (kind 1),
            // with memory holding B, D and hotspot E, leave B and D as kind 0, C untouched and E
            // unwritten.
            for (Camera camera : new ArrayList<>(ActivityStack.cameras)) {
                if (!camera.isHotSpotDevice()) {
                    save(db, user, camera);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, as when save throws, endTransaction
            // rolls back and the old rows remain.
            db.endTransaction();
        }
    }
}
