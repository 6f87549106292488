/*
 * Stores and reads JSON files keyed by a string: put writes at once through Gson, getList reads a
 * list back asynchronously. Both find the file through fileOf, which hashes the key, so the same
 * key always maps to the same file and any key string works. Read failures turn into an empty
 * stream rather than an error; a failed write is logged and its partial file removed.
 */
package com.garneren.lib.storage.cache;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 文件缓存：每个 key 一个 JSON 文件，放在应用缓存目录的 file_cache_v2 下（清除缓存时一并清掉）。
 */
public class CacheUtils {

    private static final String TAG = "CacheUtils";
    private static final String CACHE_DIR = "file_cache_v2";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * One shared Gson instance; Gson is thread-safe, so put on any thread and reads on io can use
     * it together.
     */
    private static final Gson GSON = new Gson();

    /**
     * The list stored under key, read on io and delivered on the main thread; nothing is emitted
     * when none is stored or it can't be read.
     */
    public static <T> Flowable<List<T>> getList(final String key, final Class<T> itemClass) {
        // fromCallable defers fileOf to subscription, so the hashing and the file lookup run on
        // the io scheduler, not on the caller's thread.
        return Flowable.fromCallable(new Callable<File>() {
            @Override
            public File call() {
                return fileOf(key);
            }
        }).flatMap(new io.reactivex.functions.Function<File, Flowable<List<T>>>() {
            @Override
            public Flowable<List<T>> apply(File file) {
                List<T> list = readList(file, itemClass);
                // empty() completes without a value, so a subscriber gets only onComplete when
                // nothing is cached.
                return list == null ? Flowable.<List<T>>empty() : Flowable.just(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Stores value as JSON under key, replacing what was there; runs on the calling thread. */
    public static void put(String key, Object value) {
        File file = fileOf(key);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the directory cannot be made, opening the stream below throws and the catch logs
            // and cleans up.
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), UTF_8);
            GSON.toJson(value, writer);
            // Closing inside try flushes the writer, so a flush failure is caught as a failed put;
            // the close in finally then has nothing left to do.
            writer.close();
        } catch (IOException | JsonIOException e) {
            Logger.e(TAG, "put " + key + " failed: " + e.getMessage());
            // Deletes the half-written file so a later getList finds nothing rather than broken
            // JSON.
            file.delete();
        } finally {
            close(writer);
        }
    }

    private static <T> List<T> readList(File file, Class<T> itemClass) {
        // A missing file, or a directory at that path, counts as nothing stored.
        if (!file.isFile()) {
            return null;
        }
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), UTF_8);
            // getParameterized builds List<itemClass> at runtime so Gson makes items of itemClass
            // rather than maps. An empty file gives null from Gson, which getList also treats as
            // nothing stored.
            return GSON.fromJson(reader, TypeToken.getParameterized(List.class, itemClass).getType());
        } catch (Exception e) {
            Logger.e(TAG, "read " + file.getName() + " failed: " + e.getMessage());
            return null;
        } finally {
            close(reader);
        }
    }

    /** The key may hold '/' and other characters a file name can't: the name is its MD5. */
    private static File fileOf(String key) {
        File dir = new File(AppProxy.getInstance().getContext().getCacheDir(), CACHE_DIR);
        StringBuilder name = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8))) {
                // Each byte becomes two lowercase hex digits, so the 16-byte MD5 gives a
                // 32-character name.
                name.append(String.format("%02x", b & 0xff));
            }
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return new File(dir, name.toString());
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
