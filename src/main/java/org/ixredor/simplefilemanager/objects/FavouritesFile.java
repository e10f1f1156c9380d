/*
 * A saved file entry tied to a category; it keeps only the path string and builds a fresh File
 * from it on each getFile call.
 */
package org.ixredor.simplefilemanager.objects;

import java.io.File;

public class FavouritesFile extends BaseObject {
    private Category category;
    private String path;

    public FavouritesFile() { }

    public FavouritesFile(String name, File file, Category category) {
        super(name);
        this.category = category;
        path = file.getPath();
    }

    public File getFile() {
        return new File(path);
    }

    public Category getCategory() {
        return category;
    }
}
