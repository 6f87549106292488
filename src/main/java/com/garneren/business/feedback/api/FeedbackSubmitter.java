/*
 * Turns local image paths plus device details into a feedback submission. uploadAndSubmit
 * compresses each image into a cache copy, uploads the copies one request each through
 * uploadImage, and collects the returned URLs into a list. It passes that list to submit, which
 * formats the URLs into the FeedbackRequest body and posts it. Every network call reads its URL
 * and token from FeedbackApiProvider at call time, runs on the IO scheduler and delivers on the
 * Android main thread. Any failure stops the chain and reaches the subscriber as one error, and
 * submit is then not called.
 */
package com.garneren.business.feedback.api;

import com.garneren.lib.base.util.ImageUtils;
import com.garneren.lib.base.util.PathUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

public class FeedbackSubmitter {

    /**
     * Posts one file as multipart part "file" under its own file name, always labelled image/jpeg
     * both in the part and in the "type" header. The transformer unwraps BaseV2Resp so the Single
     * emits the server's String payload, which uploadAndSubmit treats as the image URL.
     */
    public static Single<String> uploadImage(String path) {
        File file = new File(path);
        RespV2Transformer<String> transformer = RespV2Transformer.newInstance();
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body = MultipartBody.Part
                .createFormData("file", file.getName(), requestBody);
        return ApiGenerator.createApi(FeedbackApi.class)
                .uploadImage(FeedbackApiProvider.getEnvironment().getImageUploadUrl(),
                        FeedbackApiProvider.getEnvironment().getToken(), "image/jpeg", body)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Single<VoidObject> submit(String phoneSystemType,String phoneModel, String appVersion, String question,
                                       List<String> pics) {
        // Builds picUrls by hand: pics ["u1","u2"] gives "['u1','u2']", a single pic gives
        // "['u1']", and an empty list gives "[]".
        StringBuffer picsUrls = new StringBuffer();
        picsUrls.append("[");
        for (int i = 0; i < pics.size(); i++) {
            picsUrls.append("'");
            picsUrls.append(pics.get(i));
            picsUrls.append("'");
            // The continue skips the comma after the last element only.
            if (pics.size() - 1 == i) {
                continue;
            }
            picsUrls.append(",");
        }
        picsUrls.append("]");
        FeedbackRequest request = new FeedbackRequest(phoneSystemType, phoneModel, appVersion, question, picsUrls.toString());
        RespV2Transformer<VoidObject> transformer = RespV2Transformer.newInstance();
        // URL and token come from the current environment each time, so a later setEnvironment
        // affects only calls built after it.
        return ApiGenerator.createApi(FeedbackApi.class)
                .submitFeedback(FeedbackApiProvider.getEnvironment().getSubmitUrl(),
                        FeedbackApiProvider.getEnvironment().getToken(), request)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same as the overload above, except that userDefineType is put in the request.
     */
    public static Single<VoidObject> submit(String userDefineType,String phoneSystemType,String phoneModel, String appVersion, String question,
                                       List<String> pics) {
        StringBuffer picsUrls = new StringBuffer();
        picsUrls.append("[");
        for (int i = 0; i < pics.size(); i++) {
            picsUrls.append("'");
            picsUrls.append(pics.get(i));
            picsUrls.append("'");
            if (pics.size() - 1 == i) {
                continue;
            }
            picsUrls.append(",");
        }
        picsUrls.append("]");
        FeedbackRequest request = new FeedbackRequest(userDefineType, phoneSystemType, phoneModel, appVersion, question, picsUrls.toString());
        RespV2Transformer<VoidObject> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(FeedbackApi.class)
                .submitFeedback(FeedbackApiProvider.getEnvironment().getSubmitUrl(),
                        FeedbackApiProvider.getEnvironment().getToken(), request)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Empty paths emit nothing, so toList yields an empty list and the feedback is still submitted
     * with picUrls "[]".
     */
    public static Single<VoidObject> uploadAndSubmit(ArrayList<String> paths,String phoneSystemType, String phoneModel,
                                                String appVersion, String question) {
        // Wrapping the list in Flowable.just and flattening it emits each path as its own item;
        // subscribeOn then moves that emission and the compression step below onto the IO
        // scheduler.
        return Flowable.just(paths).flatMap(new Function<ArrayList<String>, org.reactivestreams.Publisher<String>>() {
            @Override
            public org.reactivestreams.Publisher<String> apply(ArrayList<String> strings) throws Exception {
                return Flowable.fromIterable(strings);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // The cache copy keeps only the last path segment as its name, inside a fresh
                // sub-folder of the cache dir. For example, "/sdcard/DCIM/a.jpg" becomes
                // cacheDir + <random folder> + "/a.jpg", so two sources with the same file name
                // never share one cache file. No separator is added after cacheDir, so
                // getCacheDir() must end with one.
                String[] pathSplit = s.split("/");
                String cacheDir = PathUtils.getCacheDir();
                String besselPath = cacheDir + UUID.randomUUID() + "/" + pathSplit[pathSplit.length - 1];
                // Creates the random folder before compress writes into it.
                new File(besselPath).getParentFile().mkdirs();
                // Compression writes to besselPath, and that copy, not the source file, is what
                // uploadImage sends next.
                ImageUtils.compress(s, besselPath, 300, 1);
                return besselPath;
            }
        }).flatMap(new Function<String, org.reactivestreams.Publisher<String>>() {
            @Override
            public org.reactivestreams.Publisher<String> apply(String s) throws Exception {
                return FeedbackSubmitter.uploadImage(s).toFlowable();
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        }).toList()
                .flatMap(new Function<List<String>, SingleSource<VoidObject>>() {
                    @Override
                    public SingleSource<VoidObject> apply(List<String> strings) throws Exception {
                        return FeedbackSubmitter
                                .submit(phoneSystemType,phoneModel, appVersion, question, strings);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline as the overload above; userDefine is forwarded to the six-argument submit.
     */
    public static Single<VoidObject> uploadAndSubmit(ArrayList<String> paths, String userDefine,String phoneSystemType, String phoneModel,
                                                String appVersion, String question) {
        return Flowable.just(paths).flatMap(new Function<ArrayList<String>, org.reactivestreams.Publisher<String>>() {
            @Override
            public org.reactivestreams.Publisher<String> apply(ArrayList<String> strings) throws Exception {
                return Flowable.fromIterable(strings);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // Same cache-copy naming as above: the last path segment inside a new random
                // folder under the cache dir.
                String[] pathSplit = s.split("/");
                String cacheDir = PathUtils.getCacheDir();
                String besselPath = cacheDir + UUID.randomUUID() + "/" + pathSplit[pathSplit.length - 1];
                new File(besselPath).getParentFile().mkdirs();
                // The compressed copy, not the source, is what gets uploaded.
                ImageUtils.compress(s, besselPath, 300, 1);
                return besselPath;
            }
        }).flatMap(new Function<String, org.reactivestreams.Publisher<String>>() {
            @Override
            public org.reactivestreams.Publisher<String> apply(String s) throws Exception {
                return FeedbackSubmitter.uploadImage(s).toFlowable();
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        }).toList()
                .flatMap(new Function<List<String>, SingleSource<VoidObject>>() {
                    @Override
                    public SingleSource<VoidObject> apply(List<String> strings) throws Exception {
                        return FeedbackSubmitter
                                .submit(userDefine,phoneSystemType,phoneModel, appVersion, question, strings);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
