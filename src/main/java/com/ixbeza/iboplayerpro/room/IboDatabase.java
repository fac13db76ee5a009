package com.ixbeza.iboplayerpro.room;

import app.stream.StreamDao;

import androidx.room.RoomDatabase;

public abstract class IboDatabase extends RoomDatabase {

    /**
     * In IboDatabase_Impl, every call returns the same StreamDao instance, which is built on first
     * use.
     */
    public abstract StreamDao getStreamDao();

}
