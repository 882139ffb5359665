/*
 * Stores an owner name once, in the constructor; Account reads it through getOwner in report.
 */
package shop;

/** Something with an owner; a file without contracts, written out unchanged. */
public class Base {
    private String owner;

    public Base(String owner) {
        this.owner = owner;
    }

    /** Names no @pre or @post: a tag counts only at the start of a doc comment line. */
    public String getOwner() {
        return owner;
    }
}
