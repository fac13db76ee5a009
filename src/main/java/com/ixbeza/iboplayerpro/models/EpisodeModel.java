/*
 * Mutable holder for one episode: two int ids, title, URL, extension, season number and season
 * title. There is no explicit constructor, so every value arrives through setters. Until set, the
 * ints read 0 and the strings null.
 */
package com.ixbeza.iboplayerpro.models;

public class EpisodeModel {
    /**
     * Every field is stored and returned unchanged; no getter or setter validates, trims or
     * derives a value.
     */
    private int customSId;
    private int episodeId;
    private String episodeTitle;
    private String episodeUrl;
    private String extension;
    private int season;
    private String seasonTitle;

    public int getCustomSId() {
        return customSId;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getEpisodeUrl() {
        return episodeUrl;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Returns 0 for an episode whose season was never set, the same value as an explicit season 0.
     */
    public int getSeason() {
        return season;
    }

    public String getSeasonTitle() {
        return seasonTitle;
    }

    public void setCustomSId(int customSId) {
        this.customSId = customSId;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setEpisodeUrl(String episodeUrl) {
        this.episodeUrl = episodeUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public void setSeasonTitle(String seasonTitle) {
        this.seasonTitle = seasonTitle;
    }
}
