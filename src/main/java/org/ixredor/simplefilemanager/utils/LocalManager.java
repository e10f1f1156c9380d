/*
 * Stores favourite files grouped by category in a SnappyDB key-value database. Categories live
 * under "category:<categoryId>" keys and files under "<categoryId>:<fileId>", so a prefix search
 * on a category id finds its files. One shared instance opens the database; close shuts it and
 * clears the instance so the next getInstance opens it again. Storage errors are printed and the
 * methods return whatever was gathered so far.
 */
package org.ixredor.simplefilemanager.utils;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.ixredor.simplefilemanager.objects.Category;
import org.ixredor.simplefilemanager.objects.FavouritesFile;

public class LocalManager {
    private static final String COLONS = ":";

    private static final String CATEGORY_PREFIX = "category";

    private static LocalManager instance = null;
    private DB db;

    private LocalManager(Context context) {
        open(context);
    }

    private void open(Context context) {
        try {
            db = DBFactory.open(context, "Files.db");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public static LocalManager getInstance(Context context) {
        if (instance == null)
            instance = new LocalManager(context);

        return instance;
    }

    public List<Category> getAllCategories() {
        List<Category> categories = new ArrayList<>();

        try {
            String[] keys = db.findKeys(CATEGORY_PREFIX);
            for (String key : keys) {
                categories.add(db.getObject(key, Category.class));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return categories;
    }

    /**
     * exists tells whether the category record is already stored; when false it is written first.
     * Storing under an existing key replaces the earlier object.
     */
    public void addFileToCategory(FavouritesFile file, Category category, boolean exists) {
        try {
            if (!exists)
                db.put(new StringBuilder(CATEGORY_PREFIX).append(COLONS).append(category.getId()).toString(), category);
            db.put(new StringBuilder(category.getId()).append(COLONS).append(file.getId()).toString(), file);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public Map<Category, List<FavouritesFile>> getAll() {
        List<Category> categories = getAllCategories();
        // LinkedHashMap keeps categories in the order findKeys returned them.
        Map<Category, List<FavouritesFile>> map = new LinkedHashMap<>();

        try {
            for (Category category : categories) {
                List<FavouritesFile> files = new ArrayList<>();
                // Category keys start with the literal prefix rather than an id, so this search
                // returns only file keys.
                String[] keys = db.findKeys(category.getId());
                for (String key : keys) {
                    files.add(db.getObject(key, FavouritesFile.class));
                }
                map.put(category, files);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return map;
    }

    public void deleteFile(String fileId, String categoryId) {
        String key = new StringBuilder(categoryId).append(COLONS).append(fileId).toString();

        try {
            db.del(key);
            // Once no file key for the category remains, the category record itself is removed.
            if (db.countKeys(categoryId) == 0)
                db.del(new StringBuilder(CATEGORY_PREFIX).append(COLONS).append(categoryId).toString());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        try {
            if (db != null && db.isOpen())
                db.close();
            instance = null;
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }
}
