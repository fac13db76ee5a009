package storeutil;

/**
 * Stand-in for com.google.firebase.database.core.utilities.ParsedUrl: the database root
 * (repoInfo) and the path after it ("" for the root).
 */
public class ParsedLocation {
    public final String repoInfo;
    public final String path;

    public ParsedLocation(String repoInfo, String path) {
        this.repoInfo = repoInfo;
        this.path = path;
    }
}
