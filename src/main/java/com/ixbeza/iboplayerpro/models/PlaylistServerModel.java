/*
 * Describes one playlist server: URL, title, number and an optional urlId. getServerTitle falls
 * back to a label built from the number when no title is set. urlId can be given only through the
 * four-argument constructor and cannot be set afterwards.
 */
package com.ixbeza.iboplayerpro.models;



public class PlaylistServerModel {
    private int serverNumber;
    private String serverTitle;
    private String serverUrl;
    private String urlId;

    /**
     * Leaves urlId null, so getUrlId returns null for rows built this way.
     */
    public PlaylistServerModel(String serverUrl, String serverTitle, int serverNumber) {
        this.serverUrl = serverUrl;
        this.serverTitle = serverTitle;
        this.serverNumber = serverNumber;
    }

    /**
     * urlId is the _id of the entry in the account's full url list, so a row of a filtered list
     * still names its own playlist.
     */
    public PlaylistServerModel(String serverUrl, String serverTitle, int serverNumber, String urlId) {
        // Delegates to the three-argument constructor so the shared fields are set in one place
        // before urlId.
        this(serverUrl, serverTitle, serverNumber);
        this.urlId = urlId;
    }

    public String getUrlId() {
        return this.urlId;
    }

    public int getServerNumber() {
        return this.serverNumber;
    }

    public String getServerTitle() {
        String serverTitle = this.serverTitle;
        // Example: serverTitle null and serverNumber 3 return "Server 3"; setServerTitle(null)
        // brings this fallback back.
        return serverTitle == null ? "Server " + getServerNumber() : serverTitle;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    /**
     * Changing the number also changes the fallback title when serverTitle is null.
     */
    public void setServerNumber(int serverNumber) {
        this.serverNumber = serverNumber;
    }

    public void setServerTitle(String serverTitle) {
        this.serverTitle = serverTitle;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
