/*
 * Points each remote source at the StandInServer started once for the class and checks what the
 * home page's data comes back as. The server keeps its data between tests, so the banner test
 * measures the list before adding, and the others rely on their own newest, page-specific or
 * token-specific entries. Each source is built with the Robolectric application; the three city
 * data services are called through ApiGenerator.createApi and CacheKeys.extractData, which throws
 * ApiError for a refused request.
 */
package com.garneren.lib.workspace.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.param.BaseParam;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.workspace.api.AnnouncementParam;
import com.garneren.lib.workspace.api.BannerParam;
import com.garneren.lib.workspace.api.ConfigParam;
import com.garneren.lib.workspace.api.GovernProcessApi;
import com.garneren.lib.workspace.api.HousingSecurityApi;
import com.garneren.lib.workspace.api.WaterQualityApi;
import com.garneren.lib.workspace.bean.BaseRequest;
import com.garneren.lib.workspace.bean.AnnouncementList;
import com.garneren.lib.workspace.bean.BannerList;
import com.garneren.lib.workspace.bean.ConfigItemList;
import com.garneren.lib.workspace.bean.NewsItem;
import com.garneren.lib.workspace.utils.CacheKeys;
import com.pingan.config.ConfigStore;
import com.pingan.config.model.ConfigEntry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StandIn;
import server.StandInServer;

/**
 * The workspace's remote data sources (what the home page's banner, news, announcement and config
 * cards are fed from) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceRemoteSourceTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.server();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeBannersComeInTheirOrder() {
        // the stand-in is shared: banners that other tests put stay before these
        int before = new BannerRemoteSource(context()).getBanner(new BannerParam("banner", "t")).bannerList.size();
        // Two banners go on position "sy" and one on "wd"; only two of the three are expected
        // back, in the order they were added.
        server.workspace.addBanner("sy", "社保", "http://img.example/1.png", "smt://social/main", "s1");
        server.workspace.addBanner("sy", "公积金", "http://img.example/2.png", "https://web.example/fund", "s2");
        server.workspace.addBanner("wd", "我的", "http://img.example/3.png", "smt://mine", "s3");

        BannerList banners = new BannerRemoteSource(context()).getBanner(new BannerParam("banner", "t"));

        assertEquals(before + 2, banners.bannerList.size());
        // Index before points at the first new banner, whose picSkipUrl is the app link given to
        // addBanner.
        assertEquals("smt://social/main", banners.bannerList.get(before).getPicSkipUrl());
        assertEquals("s2", banners.bannerList.get(before + 1).getServiceId());
    }

    @Test
    public void newsComeNewestFirstTenAtATime() {
        for (int i = 1; i <= 12; i++) {
            // Timestamps rise with i, from 1000 to 12000, so newest first puts news 12 at index 0;
            // type 2 is carried through to getType.
            server.workspace.addNews("news " + i, "summary", "source", 1000L * i, 2);
        }

        List<NewsItem> news = new NewsRemoteSource(context()).getNews();

        // Twelve were added but one page holds ten, and the scroll source is expected to return
        // ten as well.
        assertEquals(10, news.size());
        assertEquals("news 12", news.get(0).getTitle());
        assertEquals(2, news.get(0).getType());
        assertEquals(10, new ScrollNewsRemoteSource(context()).getScrollNews().newsList.size());
    }

    @Test
    public void onlyOnlineAnnouncementsOfThePageCome() {
        int first = server.workspace.publishAnnouncement("home", "停水通知", "明日停水");
        server.workspace.publishAnnouncement("home", "新功能", "可以办理社保");
        server.workspace.publishAnnouncement("mine", "其他", "不在首页");
        // Withdrawing the first home announcement leaves one online for home; the "mine" one
        // belongs to another page, so one row comes back.
        server.workspace.withdrawAnnouncement(first);
        AnnouncementParam param = new AnnouncementParam();
        param.setPublishPage("home");

        AnnouncementList list = new AnnouncementRemoteSource(context()).getAnnouncement(param);

        assertEquals(1, list.list.size());
        assertEquals("新功能", list.list.get(0).title);
    }

    @Test
    public void anErrorAnswerThrowsItsCodeAndMessage() {
        try {
            // An AnnouncementParam with no publishPage is answered with BAD_REQUEST, which the
            // source throws as ApiError carrying the server's code and message.
            new AnnouncementRemoteSource(context()).getAnnouncement(new AnnouncementParam());
            fail("a request without a page is refused");
        } catch (ApiError e) {
            assertEquals(StandInServer.BAD_REQUEST, e.getCode());
            assertEquals("publishPage is required", e.getMsg());
        }
    }

    @Test
    public void aNewerConfigComesUnlessTheStoredOneIsAsNew() {
        String version = server.config.putConfig("workspace.test", "测试", "{\"title\":\"首页\"}");
        // The first request is made with nothing stored in ConfigStore, so the server's entry
        // comes back with its version and content.
        ConfigParam param = new ConfigParam("workspace.test", "0", "0", null);

        ConfigItemList newer = new ConfigRemoteSource(context()).getConfig(param);
        assertEquals(1, newer.list.size());
        assertEquals(version, newer.list.get(0).configVersion);
        assertEquals("{\"title\":\"首页\"}", newer.list.get(0).configContent);

        ConfigEntry stored = new ConfigEntry();
        stored.configId = "workspace.test";
        stored.configVersion = version;
        stored.configContent = newer.list.get(0).configContent;
        // Saving the fetched entry in ConfigStore at the server's version makes the next identical
        // request return an empty list.
        ConfigStore.init(context());
        ConfigStore.getInstance().save(stored);

        assertTrue(new ConfigRemoteSource(context()).getConfig(param).list.isEmpty());
    }

    @Test
    public void theMockSourcesReadTheirAssets() {
        // The mock sources read the app's bundled assets, so these counts and titles follow those
        // assets rather than the server.
        List<NewsItem> news = new MockNewsSource(context()).getNews();
        assertEquals(2, news.size());
        assertEquals("市民中心周末照常办理业务", news.get(0).getTitle());
        assertEquals(1, new MockAnnouncementSource(context()).getAnnouncement(new AnnouncementParam()).list.size());
        assertEquals(2, new MockScrollNewsSource(context()).getScrollNews().newsList.get(1).getType());
    }

    @Test
    public void governProcessHousingAndWaterAnswerAndGovernProcessNeedsSignIn() {
        // The affair row is keyed by the token gp-token, which the request then carries; housing
        // and water take only VoidObject.
        server.cityData.addAffair("gp-token", "居住证申领", "办理中", "2026-12-01 10:00");
        server.cityData.addHousingApplication("housed");
        server.cityData.putWaterReading("南区水厂", 7.2, 0.3, 0.5);
        BaseRequest request = new BaseRequest();
        request.setToken("gp-token");

        assertNotNull(CacheKeys.extractData(ApiGenerator.createApi(GovernProcessApi.class)
                .fetchGovernProcess(new BaseParam<>(request))));
        assertNotNull(CacheKeys.extractData(ApiGenerator.createApi(HousingSecurityApi.class)
                .fetchHousingSecurity(new BaseParam<>(VoidObject.getInstance()))));
        assertNotNull(CacheKeys.extractData(ApiGenerator.createApi(WaterQualityApi.class)
                .fetchWaterQuality(new BaseParam<>(VoidObject.getInstance()))));
        try {
            // The same call with a BaseRequest whose token was never set is refused with
            // NOT_LOGGED_IN.
            CacheKeys.extractData(ApiGenerator.createApi(GovernProcessApi.class)
                    .fetchGovernProcess(new BaseParam<>(new BaseRequest())));
            fail("the user's applications need a sign-in");
        } catch (ApiError e) {
            assertEquals(StandInServer.NOT_LOGGED_IN, e.getCode());
        }
    }
}
