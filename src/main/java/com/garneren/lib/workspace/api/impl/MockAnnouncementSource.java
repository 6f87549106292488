/*
 * Mock announcement source that ignores the request parameters and always returns the list parsed
 * from the fake/getAnnouncement.json asset.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.garneren.lib.workspace.api.AnnouncementDataSource;
import com.garneren.lib.workspace.api.AnnouncementParam;
import com.garneren.lib.workspace.bean.AnnouncementList;

public class MockAnnouncementSource extends BaseMockSource implements AnnouncementDataSource {

    public MockAnnouncementSource(Context context) {
        super(context);
    }

    @Override
    public AnnouncementList getAnnouncement(AnnouncementParam param) {
        // The asset is read and parsed again on every call.
        return readFakeJson("fake/getAnnouncement.json", AnnouncementList.class);
    }
}
