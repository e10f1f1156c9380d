package org.ixredor.simplefilemanager;

import java.io.File;

/**
 * Holds the file waiting to be pasted, and whether it is copied or moved, until a paste resets it.
 */
public class FileChangeInstance {
    private static FileChangeInstance instance = null;

    private File file;
    private MoveOption moveOption;

    public synchronized static FileChangeInstance getInstance() {
        if (instance == null)
            instance = new FileChangeInstance();
        return instance;
    }

    private FileChangeInstance() { }

    public void setFile(File file, MoveOption moveOption) {
        this.file = file;
        this.moveOption = moveOption;
    }

    public File getFile() {
        return file;
    }

    public MoveOption getMoveOption() {
        return moveOption;
    }

    public void reset() {
        file = null;
        moveOption = null;
    }

    public enum MoveOption {
        copy,
        cut
    }
}
