/*
 * Plain data holder for one season: a title, number, id and episode count, each read and written
 * through a matching getter and setter with no checks.
 */
package com.ixbeza.iboplayerpro.models;

public class SeasonModel {
    private String seasonTitle;
    private int seasonNumber;
    private int seasonId;
    /**
     * Public as well as having accessors, so code may read or set it directly.
     */
    public int episodeCount;


    public int getEpisodeCount() {
        return episodeCount;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getSeasonTitle() {
        return seasonTitle;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setSeasonTitle(String seasonTitle) {
        this.seasonTitle = seasonTitle;
    }
}
