/*
 * Stand-in for SnappyDB's DBFactory (stubs/): SnappyDB itself is native code that can't load on
 * the JVM. Opens the named store in a folder under the app's files dir.
 */
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {

    public static DB open(Context context, String dbName) throws SnappydbException {
        return new DB(new File(context.getFilesDir(), dbName));
    }
}
