/*
 * Plain stand-in for ShareSDK (cn.sharesdk), which no package registry serves. Only the members the
 * app calls; it signs in with a stand-in account read from <standin.data>/sharesdk/<platform>.json.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.FileInputStream;
import java.util.HashMap;

/**
 * A sign-in platform. showUser signs in with the stand-in account in
 * <standin.data>/sharesdk/<name>.json (fields userId, userName, userIcon, platformName) and
 * reports the whole file to the listener.
 */
public abstract class Platform {
    private static final int ACTION_USER_INFO = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Signs out: the account is forgotten, so the next showUser signs in again.
     */
    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null);
    }

    /**
     * Signs in (account null: the platform's own user) and posts onComplete with the account's
     * fields, or onError when the account file cannot be read, to the main thread.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(new File(System.getProperty("standin.data", "stubs/data"), "sharesdk"),
                getName().toLowerCase() + ".json");
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            final HashMap<String, Object> res = new Gson().fromJson(in, new TypeToken<HashMap<String, Object>>() {
            }.getType());
            db.set((String) res.get("userId"), (String) res.get("userName"), (String) res.get("userIcon"),
                    (String) res.get("platformName"));
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) l.onComplete(Platform.this, ACTION_USER_INFO, res);
                }
            });
        } catch (final Exception e) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) l.onError(Platform.this, ACTION_USER_INFO, e);
                }
            });
        }
    }
}
