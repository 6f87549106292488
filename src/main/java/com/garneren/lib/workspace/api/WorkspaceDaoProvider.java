/*
 * Single access point for each workspace data source; behind these interfaces a remote, mock or
 * null implementation can be handed out.
 */
package com.garneren.lib.workspace.api;

public interface WorkspaceDaoProvider {
    BannerDataSource getBannerDao();

    AnnouncementDataSource getAnnouncementDao();

    NewsDataSource getNewsDao();

    ScrollNewsDataSource getScrollNewsDao();

    WeatherDataSource getWeatherDao();

    ConfigDataSource getConfigDao();
}
