/*
 * Stand-in for SnappyDB's DB (stubs/): SnappyDB itself is native code that can't load on the JVM.
 * Like SnappyDB, it keeps a sorted key-value store, here pure Java LevelDB (org.iq80.leveldb), and
 * stores objects serialized by Kryo. Only the members that the app calls are here.
 */
package com.snappydb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import org.iq80.leveldb.DBIterator;
import org.iq80.leveldb.Options;
import org.iq80.leveldb.impl.Iq80DBFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DB {

    private final org.iq80.leveldb.DB store;
    private final Kryo kryo = new Kryo();
    private boolean open;

    DB(File folder) throws SnappydbException {
        try {
            store = Iq80DBFactory.factory.open(folder, new Options().createIfMissing(true));
            open = true;
        } catch (IOException e) {
            throw new SnappydbException(e);
        }
    }

    private static byte[] bytes(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }

    public void put(String key, Object value) throws SnappydbException {
        Output output = new Output(256, -1);
        kryo.writeObject(output, value);
        try {
            store.put(bytes(key), output.toBytes());
        } catch (RuntimeException e) {
            throw new SnappydbException(e);
        }
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        try {
            byte[] value = store.get(bytes(key));
            if (value == null)
                throw new SnappydbException(new IllegalArgumentException("No value for key " + key));
            return kryo.readObject(new Input(value), className);
        } catch (RuntimeException e) {
            throw new SnappydbException(e);
        }
    }

    /**
     * The keys that start with the prefix, in key order.
     */
    public String[] findKeys(String prefix) throws SnappydbException {
        List<String> keys = new ArrayList<>();
        try (DBIterator iterator = store.iterator()) {
            for (iterator.seek(bytes(prefix)); iterator.hasNext(); ) {
                Map.Entry<byte[], byte[]> entry = iterator.next();
                String key = new String(entry.getKey(), StandardCharsets.UTF_8);
                if (!key.startsWith(prefix))
                    break;
                keys.add(key);
            }
        } catch (IOException | RuntimeException e) {
            throw new SnappydbException(e);
        }
        return keys.toArray(new String[0]);
    }

    public int countKeys(String prefix) throws SnappydbException {
        return findKeys(prefix).length;
    }

    public void del(String key) throws SnappydbException {
        try {
            store.delete(bytes(key));
        } catch (RuntimeException e) {
            throw new SnappydbException(e);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void close() throws SnappydbException {
        try {
            store.close();
            open = false;
        } catch (IOException e) {
            throw new SnappydbException(e);
        }
    }
}
