package shop;

/** Something that can report on itself. */
public interface Audited {
    /**
     * An interface method has no body to check its contract in: the tool warns.
     * @pre year > 1900
     */
    String report(int year);
}
