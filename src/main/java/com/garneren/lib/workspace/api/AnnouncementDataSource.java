/*
 * Contract for loading an announcement list from request parameters.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.AnnouncementList;

public interface AnnouncementDataSource {
    AnnouncementList getAnnouncement(AnnouncementParam param);
}
