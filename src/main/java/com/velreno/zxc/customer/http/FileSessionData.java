/*
 * Keeps session values in a map that is lazily filled from a serialized file under the cache path
 * and written back to it. Both accessors run init, reload from the file whenever the map is empty,
 * and are synchronized on the instance; every write saves the whole map.
 */
package com.velreno.zxc.customer.http;

import com.velreno.zxc.customer.config.Fruit;
import com.velreno.zxc.customer.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于IO 的session 存储
 */
public class FileSessionData extends SessionData {
    /**
     * The one file shared by every FileSessionData; each write replaces its full contents.
     */
    public static final String SESSION_FILE = Fruit.CACHE_PATH+"session.data";

    protected Map<String, Object> data;

    private void init() {
        if (data == null) {
            data = new HashMap<String, Object>();
        }
    }

    public synchronized void setVal(String key, Object value) {
        init();
        // An empty map counts as not yet loaded. After clear(), the next access rereads the file,
        // which clear() has just overwritten with the empty map.
        if (data.isEmpty()) {
            loadData();
        }
        data.put(key, value);
        // Saves the entire map after each put, not only the changed key.
        flush();
    }

    public synchronized Object getVal(String key) {
        init();
        if (data.isEmpty()) {
            loadData();
        }
        return data.get(key);
    }

    protected void loadData() {
        Map<String, Object> tmpdata = (Map<String, Object>) FileUtil.readSerObjectFromFile(SESSION_FILE);
        // If the read yields null, the current map is kept, so data is never set to null here.
        if (tmpdata != null)
            data = tmpdata;
    }

    protected void flush() {
        FileUtil.saveSerObjectToFile(data, SESSION_FILE);
    }

    @Override
    public void clear() {
        init();
        data.clear();
        FileUtil.saveSerObjectToFile(data, SESSION_FILE);
    }
}
