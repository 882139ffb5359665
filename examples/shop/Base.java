package shop;

/** Something with an owner; a file without contracts, written out unchanged. */
public class Base {
    private String owner;

    public Base(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }
}
