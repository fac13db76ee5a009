/*
 * Abstract Room database that declares the six stream and category entity tables at schema version
 * 5, with getStreamDao as the only access method declared here.
 */
package com.ixbeza.iboplayerpro.room;

import app.stream.StreamDao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.stream.CategoryInformation;
import app.stream.CategoryPreference;
import app.stream.StreamCategory;
import app.stream.StreamInfo;
import app.stream.StreamInformation;
import app.stream.StreamPreference;

/**
 * exportSchema = false keeps Room from writing a schema file.
 */
@Database(entities = {StreamInfo.class, StreamCategory.class, CategoryInformation.class, CategoryPreference.class,
        StreamInformation.class, StreamPreference.class}, version = 5, exportSchema = false)
public abstract class IboDatabase extends RoomDatabase {

    public abstract StreamDao getStreamDao();

}
