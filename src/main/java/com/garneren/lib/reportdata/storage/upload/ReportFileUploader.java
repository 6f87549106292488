/*
 * Reads a stored report file and sends its text to ReportSender.sendJson on an IO thread,
 * delivering one boolean on the main thread. Text that does not start with [ is wrapped in
 * brackets, so comma-separated objects become one array.
 */
package com.garneren.lib.reportdata.storage.upload;

import android.text.TextUtils;

import com.garneren.lib.reportdata.net.ReportSender;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReportFileUploader {

    /**
     * Emits one value and completes: true for a missing or empty file without any network call,
     * otherwise the send result. A parse error from sendJson is thrown inside subscribe and
     * reaches subscribers as onError.
     */
    public static Flowable<Boolean> sendFile(final String appkey, final File file) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                        String content = readFile(file);
                        if (TextUtils.isEmpty(content)) {
                            emitter.onNext(true);
                        } else {
                            // Example: {"eventId":"a"},{"pageId":"p"} becomes
                            // [{"eventId":"a"},{"pageId":"p"}]; text already starting with [ is
                            // sent unchanged.
                            if (!content.startsWith("[")) {
                                content = "[" + content + "]";
                            }
                            boolean sendResponse = ReportSender.sendJson(appkey, content);
                            emitter.onNext(sendResponse);
                        }
                        emitter.onComplete();
                    }
                }
                , BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Returns null for a null, missing or zero-length file. Lines are joined with no separator, so
     * line breaks vanish; on a read error the exception is printed and whatever was read so far is
     * returned.
     */
    public static String readFile(File file) {
        String res = null;
        if (file != null && file.exists() && file.length() != 0L) {

            BufferedReader reader = null;

            StringBuilder sb = new StringBuilder();
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                reader = new BufferedReader(inputStreamReader);
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            res = sb.toString();
        }
        return res;
    }
}
