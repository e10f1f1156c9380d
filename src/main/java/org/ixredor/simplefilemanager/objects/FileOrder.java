/*
 * Holds the single app-wide sort setting and turns it into file comparators. setType records the
 * chosen Type and links that enum constant back to the singleton, so getComparator reads the
 * current direction flag when called. Choosing the same Type again flips the flag; choosing
 * another resets it to false.
 */
package org.ixredor.simplefilemanager.objects;

import java.io.File;
import java.util.Comparator;

import org.ixredor.simplefilemanager.R;

public class FileOrder {
    /**
     * Lazily created by getInstance, which is synchronized so concurrent first calls build one
     * object.
     */
    private static FileOrder instance = null;

    private Type type = Type.none;

    private boolean ascending;

    public synchronized static FileOrder getInstance() {
        if (instance == null)
            instance = new FileOrder();
        return instance;
    }

    private FileOrder() { }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        // Example: setType(size) from none leaves the flag false, a second setType(size) sets it
        // true, then setType(alphabet) clears it.
        ascending = this.type == type ? !ascending : false;
        this.type = type;
        // Enum constants are shared, so this link stays on the constant; a Type never passed to
        // setType keeps a null link.
        this.type.instance = this;
    }

    public enum Type {
        none(R.string.none),
        alphabet(R.string.alphabetical),
        modified(R.string.modified),
        size(R.string.size);

        private FileOrder instance;
        private int nameResId;

        Type(int nameResId) {
            this.nameResId = nameResId;
        }

        public int getNameResId() {
            return nameResId;
        }

        public Comparator<File> getComparator() {
            Comparator<File> comparator = null;

            // The multiplier is fixed when the comparator is built, so a later flip needs a new
            // comparator; with no link or a false flag it is 1, otherwise -1 negates every result.
            final int ascending_multiplier = (instance != null && instance.ascending) ? -1 : 1;
            switch (this) {
                case alphabet:
                    comparator  = new Comparator<File>() {
                        @Override
                        public int compare(File lhs, File rhs) {
                            return  lhs.getName().compareToIgnoreCase(rhs.getName()) * ascending_multiplier;
                        }
                    };
                    break;

                case modified:
                    comparator  = new Comparator<File>() {
                        @Override
                        public int compare(File lhs, File rhs) {
                            Long lhsModified = lhs.lastModified();
                            Long rhsModified = rhs.lastModified();
                            return lhsModified.compareTo(rhsModified) * ascending_multiplier;
                        }
                    };
                    break;

                case size:
                    comparator  = new Comparator<File>() {
                        @Override
                        public int compare(File lhs, File rhs) {
                            Long lhsSize = lhs.length();
                            Long rhsSize = 0L;

                            // Directories are treated as size zero on both sides, so they group
                            // together with empty files.
                            if (lhs.isDirectory())
                                lhsSize = 0L;

                            rhsSize = rhs.length();
                            if (rhs.isDirectory())
                                rhsSize = 0L;

                            return lhsSize.compareTo(rhsSize) * ascending_multiplier;
                        }
                    };
                    break;
            }

            // none has no case, so it yields null.
            return comparator;
        }
    }
}
