/*
 * Base for stored objects, giving each a numeric id and a name; equality and hashing use the id
 * alone, so two instances match only when they share both class and id.
 */
package org.ixredor.simplefilemanager.objects;

import java.util.Date;

public abstract class BaseObject {
    protected long id;
    protected String name;

    public BaseObject() { }

    public BaseObject(String name) {
        this.name = name;
        // The id is the creation time in milliseconds.
        id = new Date().getTime();
    }

    public String getId() {
        return String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        BaseObject that = (BaseObject) obj;
        if (id != that.id)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        return ((Long)id).hashCode();
    }
}
