/*
 * A sample class whose doc comments carry @pre, @post and @invariant tags over an int balance and
 * an overdraft limit. It takes its owner from Base and implements Audited through report. The
 * methods change or read the balance directly and check none of the tags themselves.
 */
package shop;

import java.io.IOException;

/**
 * A bank account that may be overdrawn down to its limit.
 * @invariant balance >= -limit
 */
public class Account extends Base implements Audited {
    private int balance;
    private int limit;

    /**
     * @pre limit >= 0
     */
    public Account(String owner, int limit) {
        super(owner);
        this.limit = limit;
    }

    /**
     * @pre amount > 0
     * @post balance >= amount - limit
     */
    public int deposit(int amount) {
        balance += amount;
        return balance;
    }

    /**
     * Nothing happens for 0; the invariant catches an overdraft beyond the limit.
     * @pre amount >= 0
     */
    public void withdraw(int amount) {
        if (amount == 0) {
            return;
        }
        balance -= amount;
    }

    /**
     * Interest in whole units; the postcondition catches a negative balance.
     * @pre years >= 0
     * @post return >= 0
     */
    public int interest(int years) {
        // Integer arithmetic that truncates toward zero: a balance of 200 over 2 years gives
        // 200*3*2/100 = 12, and a balance of 10 over 1 year gives 0.
        return balance * 3 * years / 100;
    }

    /**
     * @post return.startsWith(getOwner())
     */
    public String report(int year) {
        // The anonymous class reads balance and the owner of the enclosing Account at the moment
        // toString runs.
        Object line = new Object() {
            public String toString() {
                return getOwner() + " " + balance;
            }
        };
        // With owner "shop", balance 50 and year 7 the result is "shop 50 in 7".
        return line.toString() + " in " + year;
    }

    /**
     * Deposits an amount given as text.
     * @pre text != null
     */
    public void deposit(String text) throws IOException {
        // An empty string is rejected before parsing; any other text that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        if (text.length() == 0) {
            throw new IOException("no amount");
        }
        deposit(Integer.parseInt(text));
    }

    /**
     * The index of the first amount of at least min, -1 if there is none.
     * @pre amounts != null
     * @post return < amounts.length
     */
    public static int firstAtLeast(int[] amounts, int min) {
        // Scans from the start and returns the first match: {5, 20, 30} with min 10 gives 1, and
        // an empty array or no match gives -1.
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] >= min) {
                return i;
            }
        }
        return -1;
    }
}
