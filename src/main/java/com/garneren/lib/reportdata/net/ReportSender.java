/*
 * Builds a ReportDataInfo payload for one app key and posts it synchronously to that key's host
 * and URL, returning whether the report may count as sent. Entries come either as typed EventInfo
 * and PageInfo lists or as a JSON array string, and both paths end in sendInfo. sendInfo asks
 * ReportDataManager for the report type: type 2 sends the payload as a JSON body, and any other
 * type first reshapes it with moveListsToRequest and then sends it as a form. The call blocks on
 * the network, and ReportFileUploader runs it on an IO thread.
 */
package com.garneren.lib.reportdata.net;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.garneren.lib.log.Logger;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.reportdata.ReportDataManager;
import com.garneren.lib.reportdata.param.EventInfo;
import com.garneren.lib.reportdata.param.PageInfo;
import com.garneren.lib.reportdata.param.ReportDataInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ReportSender {

    /**
     * Returns false when a response exists and its check fails, or when sending throws (the
     * exception is logged). A null payload is logged, and the method still returns true.
     */
    public static boolean sendInfo(String appKey, ReportDataInfo reportDataInfo) {
        if (reportDataInfo == null) {
            Logger.e("report data is null");
            return true;
        }
        Logger.d("reportDatas info " + reportDataInfo);

        try {
            Call<ResponseBody> response = null;
            // Type 2 keeps eventLists and pageLists as they are in the JSON body; the other branch
            // reads the type again and passes it on, so moveListsToRequest changes the payload
            // only when the type is 1.
            if (ReportDataManager.getInstance().getReportType(appKey) == 2) {
                response = ApiGenerator.createApi(ReportDataManager.getInstance().getHost(appKey), ReportApi.class)
                        .uploadJson(reportDataInfo, ReportDataManager.getInstance().getUrl(appKey));
            } else {
                reportDataInfo.moveListsToRequest(ReportDataManager.getInstance().getReportType(appKey));
                response = ApiGenerator.createApi(ReportDataManager.getInstance().getHost(appKey), ReportApi.class)
                        .uploadForm(new BaseParam<ReportDataInfo>(reportDataInfo), ReportDataManager.getInstance().getUrl(appKey));
            }
            // execute() runs the request on the calling thread; a response outside the 2xx range
            // returns false, while network and conversion errors land in the catch below.
            if (response != null && !response.execute().isSuccessful()) {
                return false;
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            return false;
        }
        return true;
    }

    public static boolean sendEventsAndPages(String appKey, List<EventInfo> eventDatas, List<PageInfo> pageDatas) {
        ReportDataInfo reportDataInfo = null;
        // 格式化eventData , pageInfo, 放入信息
        if (eventDatas != null && eventDatas.size() != 0) {
            int num = eventDatas.size();
            for (int i = 0; i < num; i++) {
                EventInfo eventInfo = eventDatas.get(i);
                // Events with a null or empty eventId are dropped, and the payload is only created
                // once a valid entry exists, so input with no valid entry reaches sendInfo as null
                // and counts as sent. Example: ids "e1" and "" give one entry in eventLists.
                if (!TextUtils.isEmpty(eventInfo.eventId)) {
                    if (reportDataInfo == null) {
                        reportDataInfo = new ReportDataInfo<EventInfo>(appKey);
                        reportDataInfo.eventLists = new ArrayList<>();
                    }
                    reportDataInfo.eventLists.add(eventInfo);
                }
            }
        }

        if (pageDatas != null && pageDatas.size() != 0) {
            int num = pageDatas.size();
            for (int i = 0; i < num; i++) {
                PageInfo pageInfo = pageDatas.get(i);
                if (!TextUtils.isEmpty(pageInfo.pageId)) {
                    if (reportDataInfo == null) {
                        reportDataInfo = new ReportDataInfo<PageInfo>(appKey);
                    }
                    // pageLists needs its own null check because the payload may already exist
                    // from the event loop, whereas eventLists stays null when only pages are
                    // valid.
                    if (reportDataInfo.pageLists == null) {
                        reportDataInfo.pageLists = new ArrayList<>();
                    }
                    reportDataInfo.pageLists.add(pageInfo);
                }
            }
        }

        return sendInfo(appKey, reportDataInfo);

    }

    /**
     * Splits a JSON array string into event and page entries kept as raw JsonElements; a null or
     * empty string sends nothing and returns true.
     */
    public static boolean sendJson(String appKey, String jsonStr) {
        ReportDataInfo reportDataInfo = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            // Gson throws if the text is not a JSON array or an element is not an object, and that
            // exception is not caught here but passes to the caller.
            JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
            if (jsonArray != null && jsonArray.size() > 0) {
                List<JsonElement> eventLists = new ArrayList<>();
                List<JsonElement> pageLists = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement jsonObject = jsonArray.get(i);
                    // An object with eventId counts as an event even if it also has pageId, and
                    // objects with neither key are dropped. Example:
                    // [{eventId:a},{pageId:p},{x:1}] gives one event and one page.
                    if (jsonObject.getAsJsonObject().has("eventId")) {
                        eventLists.add(jsonArray.get(i));
                    } else if (jsonObject.getAsJsonObject().has("pageId")) {
                        pageLists.add(jsonArray.get(i));
                    }
                }
                if (eventLists.size() > 0) {
                    reportDataInfo = new ReportDataInfo<JsonElement>(appKey);
                    reportDataInfo.eventLists = eventLists;
                }
                if (pageLists.size() > 0) {
                    if (reportDataInfo == null) {
                        reportDataInfo = new ReportDataInfo<JsonElement>(appKey);
                    }
                    reportDataInfo.pageLists = pageLists;

                }

            }
        }
        return sendInfo(appKey, reportDataInfo);
    }

}
