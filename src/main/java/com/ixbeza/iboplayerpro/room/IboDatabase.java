package com.ixbeza.iboplayerpro.room;

import app.stream.StreamDao;

import app.db.p_2;

public abstract class IboDatabase extends p_2 {

    /**
     * In IboDatabase_Impl, every call returns the same StreamDao instance, which is built on first
     * use.
     */
    public abstract StreamDao getStreamDao();

}
