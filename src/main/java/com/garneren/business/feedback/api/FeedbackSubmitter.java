package com.garneren.business.feedback.api;

import com.garneren.lib.base.util.ImageUtils;
import com.garneren.lib.base.util.PathUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.a.h;
import io.reactivex.g;
import io.reactivex.v;
import io.reactivex.z;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.aa;
import okhttp3.w;

public class FeedbackSubmitter {

    /**
     * Sends the file at path as a multipart part named "file" under its own file name. The media
     * type and the type header are always "image/jpeg", whatever the real format is.
     */
    public static v<String> uploadImage(String path) {
        File file = new File(path);
        RespV2Transformer<String> transformer = RespV2Transformer.newInstance();
        aa requestBody = aa.create(okhttp3.v.pA("image/jpeg"), file);
        w.b body = w.b
                .a("file", file.getName(), requestBody);
        return ApiGenerator.createApi(FeedbackApi.class)
                .uploadImage(FeedbackApiProvider.getEnvironment().getImageUploadUrl(),
                        FeedbackApiProvider.getEnvironment().getToken(), "image/jpeg", body)
                .a(transformer)
                .h(io.reactivex.e.a_2.aJR())
                .g(io.reactivex.android.b.a_2.aIQ());
    }

    public static v<VoidObject> submit(String phoneSystemType,String phoneModel, String appVersion, String question,
                                       List<String> pics) {
        // Builds one string of single-quoted entries in brackets: ["a", "b"] becomes "['a','b']",
        // and an empty list becomes "[]". Entries are not escaped.
        StringBuffer picsUrls = new StringBuffer();
        picsUrls.append("[");
        for (int i = 0; i < pics.size(); i++) {
            picsUrls.append("'");
            picsUrls.append(pics.get(i));
            picsUrls.append("'");
            // The comma is skipped after the last entry, so there is never a trailing separator.
            if (pics.size() - 1 == i) {
                continue;
            }
            picsUrls.append(",");
        }
        picsUrls.append("]");
        FeedbackRequest request = new FeedbackRequest(phoneSystemType, phoneModel, appVersion, question, picsUrls.toString());
        RespV2Transformer<VoidObject> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(FeedbackApi.class)
                .submitFeedback(FeedbackApiProvider.getEnvironment().getSubmitUrl(),
                        FeedbackApiProvider.getEnvironment().getToken(), request)
                .a(transformer)
                .h(io.reactivex.e.a_2.aJR())
                .g(io.reactivex.android.b.a_2.aIQ());
    }

    /**
     * Same as the overload above, but it also sends userDefineType.
     */
    public static v<VoidObject> submit(String userDefineType,String phoneSystemType,String phoneModel, String appVersion, String question,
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
                .a(transformer)
                .h(io.reactivex.e.a_2.aJR())
                .g(io.reactivex.android.b.a_2.aIQ());
    }

    /**
     * Each path is compressed into the cache dir and uploaded. The strings the uploads return are
     * then gathered into one list and passed to submit. Submission happens only after every upload
     * has finished, and any failing step fails the whole result.
     */
    public static v<VoidObject> uploadAndSubmit(ArrayList<String> paths,String phoneSystemType, String phoneModel,
                                                String appVersion, String question) {
        return g.n(paths).a(new h<ArrayList<String>, org.c.a_2<String>>() {
            @Override
            public org.c.a_2<String> apply(ArrayList<String> strings) throws Exception {
                return g.c(strings);
            }
        }).d(io.reactivex.e.a_2.aJR()).b(new h<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // The cache copy keeps only the last path segment as its name. For example,
                // "/sdcard/DCIM/a.jpg" becomes cacheDir + "a.jpg", so two sources with the same
                // file name share one cache file. No separator is added, so getCacheDir() must end
                // with one.
                String[] pathSplit = s.split("/");
                String cacheDir = PathUtils.getCacheDir();
                String besselPath = cacheDir + pathSplit[pathSplit.length - 1];
                ImageUtils.compress(s, besselPath, 300, 1);
                return besselPath;
            }
        }).a(new h<String, org.c.a_2<String>>() {
            @Override
            public org.c.a_2<String> apply(String s) throws Exception {
                // The element passed on is the upload's result string, not the local path.
                return FeedbackSubmitter.uploadImage(s).aIP();
            }
        }).b(new h<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        }).aIE()
                .h(new h<List<String>, z<VoidObject>>() {
                    @Override
                    public z<VoidObject> apply(List<String> strings) throws Exception {
                        // The gathered upload results become the picture list of the request.
                        return FeedbackSubmitter
                                .submit(phoneSystemType,phoneModel, appVersion, question, strings);
                    }
                })
                .g(io.reactivex.android.b.a_2.aIQ());
    }

    /**
     * Same pipeline as above, with userDefine forwarded to the six-argument submit.
     */
    public static v<VoidObject> uploadAndSubmit(ArrayList<String> paths, String userDefine,String phoneSystemType, String phoneModel,
                                                String appVersion, String question) {
        return g.n(paths).a(new h<ArrayList<String>, org.c.a_2<String>>() {
            @Override
            public org.c.a_2<String> apply(ArrayList<String> strings) throws Exception {
                return g.c(strings);
            }
        }).d(io.reactivex.e.a_2.aJR()).b(new h<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                String[] pathSplit = s.split("/");
                String cacheDir = PathUtils.getCacheDir();
                String besselPath = cacheDir + pathSplit[pathSplit.length - 1];
                ImageUtils.compress(s, besselPath, 300, 1);
                return besselPath;
            }
        }).a(new h<String, org.c.a_2<String>>() {
            @Override
            public org.c.a_2<String> apply(String s) throws Exception {
                return FeedbackSubmitter.uploadImage(s).aIP();
            }
        }).b(new h<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        }).aIE()
                .h(new h<List<String>, z<VoidObject>>() {
                    @Override
                    public z<VoidObject> apply(List<String> strings) throws Exception {
                        return FeedbackSubmitter
                                .submit(userDefine,phoneSystemType,phoneModel, appVersion, question, strings);
                    }
                })
                .g(io.reactivex.android.b.a_2.aIQ());
    }
}
