package app.stream;

import java.util.List;

/**
 * Room DAO of IboDatabase. Inserts write the catalog tables (StreamInformation,
 * CategoryInformation); updates write the per-user tables (StreamPreference, CategoryPreference);
 * reads return catalog rows joined with their per-user rows, as ArrayLists.
 */
public interface StreamDao {

    void insertStreams(List<StreamInformation> streams);

    void insertCategories(List<CategoryInformation> categories);

    List<StreamCategory> getCategories(String playlist, int moduleType);

    List<StreamInfo> getStreams(String playlist, int moduleType);

    void updateCategory(CategoryPreference category);

    void updateStreams(List<StreamPreference> streams);

    void updateStream(StreamPreference stream);
}
