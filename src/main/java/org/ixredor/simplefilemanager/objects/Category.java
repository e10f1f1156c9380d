/*
 * A named category whose string form is just its name, for list display.
 */
package org.ixredor.simplefilemanager.objects;

public class Category extends BaseObject {

    public Category() { }
    public Category(String name) {
        super(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
