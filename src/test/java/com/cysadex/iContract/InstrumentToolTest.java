/*
 * Runs the iContract Tool in a child JVM on the examples/shop sources, then loads the classes it
 * compiled and compares them by reflection. instrument runs once for the class: it copies three
 * sources into a temp directory and runs the tool twice, plainly into out and with -w and -qnobody
 * into w, keeping both outputs in static fields. The tests read the written files or load orig,
 * outclasses or wclasses through their own class loaders, checking results, exception messages and
 * the lines contracts throw at.
 */
package com.cysadex.iContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the tool (in a child JVM) on examples/shop and the compiled instrumented classes. */
public class InstrumentToolTest {

    static Path dir;
    static String plainRun;
    static String quietWrapRun;

    /**
     * Prepends the java launcher, the test classpath and the Tool main class to args, changing the
     * caller's vector. The child runs in dir with stderr merged into stdout, and all output is
     * read before waitFor, so the child never blocks on a full pipe.
     */
    static String tool(Vector args) throws Exception {
        args.insertElementAt(System.getProperty("java.home") + "/bin/java", 0);
        args.insertElementAt("-cp", 1);
        args.insertElementAt(System.getProperty("java.class.path"), 2);
        args.insertElementAt("com.cysadex.iContract.Tool", 3);
        Process p = new ProcessBuilder(args).directory(dir.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    /**
     * Every path starts with out: with "out", sources go to out/shop/Account.java, the repository
     * to outrep/shop and classes compiled by -c and -n to outclasses, while -b compiles the
     * originals into orig. A non-null more comes with -qnobody.
     */
    static String run(String out, String more) throws Exception {
        Vector a = new Vector();
        a.addElement("-o" + out + "/@p/@f.@e");
        a.addElement("-k" + out + "rep/@p");
        a.addElement("-b:-d orig");
        a.addElement("-c:-d " + out + "classes");
        a.addElement("-n:-d " + out + "classes");
        if (more != null) {
            a.addElement(more);
            a.addElement("-qnobody");
        }
        // No shell expands the pattern, so it reaches the tool as written.
        a.addElement("shop/*.java");
        return tool(a);
    }

    @BeforeClass
    public static void instrument() throws Exception {
        dir = Files.createTempDirectory("instrument");
        Files.createDirectories(dir.resolve("shop"));
        String[] files = {"Account", "Audited", "Base"};
        for (int i = 0; i < files.length; i++) {
            Files.copy(new File("examples/shop/" + files[i] + ".java").toPath(), dir.resolve("shop/" + files[i] + ".java"));
        }
        plainRun = run("out", null);
        quietWrapRun = run("w", "-w");
    }

    static Object load(String classes, String owner) throws Exception {
        // The null parent keeps the test classpath out of lookup, so shop.Account comes only from
        // the given directory, and each call gets a new loader and so a new class. The account is
        // built by the (String, int) constructor with 50.
        ClassLoader l = new URLClassLoader(new URL[] {dir.resolve(classes).toUri().toURL()}, null);
        return l.loadClass("shop.Account").getConstructor(new java.lang.Class[] {String.class, int.class})
            .newInstance(new Object[] {owner, Integer.valueOf(50)});
    }

    /**
     * Unwraps InvocationTargetException so callers catch what the method itself threw, such as a
     * contract violation or an IOException.
     */
    static Object call(Object o, String name, java.lang.Class type, Object arg) throws Throwable {
        try {
            return o.getClass().getMethod(name, new java.lang.Class[] {type}).invoke(o, new Object[] {arg});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * 1-based line of the first exact match in the original Account.java; a text not found gives
     * 0.
     */
    static int line(String text) throws Exception {
        return Files.readAllLines(dir.resolve("shop/Account.java")).indexOf(text) + 1;
    }

    /** the message of the RuntimeException, checking that it is thrown at the given line */
    static String broken(Object o, String name, java.lang.Class type, Object arg, int line) throws Throwable {
        // The top stack frame must be at the expected line, showing the instrumented check throws
        // from the line it belongs to.
        try {
            call(o, name, type, arg);
        } catch (RuntimeException e) {
            assertEquals(line, e.getStackTrace()[0].getLineNumber());
            return e.getMessage();
        }
        fail(name + " kept its contract");
        return null;
    }

    @Test
    public void writesInstrumentedFilesAndRepositoryKeepingLines() throws Exception {
        List orig = Files.readAllLines(dir.resolve("shop/Account.java"));
        List inst = Files.readAllLines(dir.resolve("out/shop/Account.java"));
        assertEquals(orig.size(), inst.size());
        // Each original character must reappear in the instrumented line in order: text may be
        // added on a line but none removed or moved, which with equal line counts keeps line
        // numbers valid.
        for (int i = 0; i < orig.size(); i++) {
            String o = (String) orig.get(i);
            String rest = (String) inst.get(i);
            for (int k = 0; k < o.length(); k++) {
                assertTrue("line " + (i + 1), rest.indexOf(o.charAt(k)) >= 0);
                rest = rest.substring(rest.indexOf(o.charAt(k)) + 1);
            }
        }
        assertTrue(plainRun, Files.exists(dir.resolve("outclasses/shop/Account.class")));
        assertTrue(Files.exists(dir.resolve("outclasses/shop/Account__Repository.class")));
    }

    @Test
    public void fileWithoutContractsComesOutUnchanged() throws Exception {
        assertEquals(new String(Files.readAllBytes(dir.resolve("shop/Base.java"))),
                     new String(Files.readAllBytes(dir.resolve("out/shop/Base.java"))));
    }

    @Test
    public void keptContractsGiveTheOriginalResults() throws Throwable {
        // Classes from the original sources and from the instrumented ones get the same calls;
        // results must match when no contract is broken.
        String[] classes = {"orig", "outclasses"};
        Vector results = new Vector();
        for (int i = 0; i < classes.length; i++) {
            Object a = load(classes[i], "ann");
            Vector r = new Vector();
            r.addElement(call(a, "deposit", int.class, Integer.valueOf(10)));
            call(a, "withdraw", int.class, Integer.valueOf(0));
            call(a, "withdraw", int.class, Integer.valueOf(5));
            r.addElement(call(a, "interest", int.class, Integer.valueOf(20)));
            r.addElement(call(a, "report", int.class, Integer.valueOf(2000)));
            java.lang.reflect.Method find = a.getClass().getMethod("firstAtLeast", new java.lang.Class[] {int[].class, int.class});
            // firstAtLeast is static, so it is invoked on null; {1, 5, 9} and 4 give 1, the index
            // of 5, and {1} gives -1.
            r.addElement(find.invoke(null, new Object[] {new int[] {1, 5, 9}, Integer.valueOf(4)}));
            r.addElement(find.invoke(null, new Object[] {new int[] {1}, Integer.valueOf(4)}));
            results.addElement(r);
        }
        assertEquals("[10, 3, ann 5 in 2000, 1, -1]", results.elementAt(0).toString());
        assertEquals(results.elementAt(0), results.elementAt(1));
    }

    @Test
    public void brokenContractsThrowAtTheirLines() throws Throwable {
        Object a = load("outclasses", "ann");
        assertEquals("precondition violated in shop.Account.deposit(int): amount > 0",
                     broken(a, "deposit", int.class, Integer.valueOf(-1), line("    public int deposit(int amount) {")));
        // Withdrawing 60 from the 50 the account opened with breaks the invariant, reported on the
        // line after the subtraction.
        assertEquals("invariant violated in shop.Account.withdraw(int): balance >= -limit",
                     broken(a, "withdraw", int.class, Integer.valueOf(60), line("        balance -= amount;") + 1));
        // The repository class must come from a's loader, since checkInvariant takes that loader's
        // Account; a still holds the balance that broke the invariant.
        java.lang.reflect.Method check = a.getClass().getClassLoader().loadClass("shop.Account__Repository")
            .getMethod("checkInvariant", new java.lang.Class[] {a.getClass()});
        try {
            check.invoke(null, new Object[] {a});
            fail("the repository accepted a broken invariant");
        } catch (InvocationTargetException e) {
            assertEquals("invariant violated in shop.Account: balance >= -limit", e.getCause().getMessage());
        }
        Object b = load("outclasses", "bob");
        call(b, "withdraw", int.class, Integer.valueOf(20));
        assertEquals("postcondition violated in shop.Account.interest(int): return >= 0",
                     broken(b, "interest", int.class, Integer.valueOf(5), line("        return balance * 3 * years / 100;") + 1));
    }

    @Test
    public void checkedExceptionsAreWrappedOnlyWithW() throws Throwable {
        // Without -w the checked IOException from deposit(String) arrives as is; with -w it is the
        // cause of a RuntimeException.
        try {
            call(load("outclasses", "ann"), "deposit", String.class, "");
            fail();
        } catch (java.io.IOException e) {
            assertEquals("no amount", e.getMessage());
        }
        try {
            call(load("wclasses", "ann"), "deposit", String.class, "");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void contractWithoutBodyWarnsUnlessQuiet() throws Exception {
        assertTrue(plainRun, plainRun.contains("Audited.java:9: warning (nobody): the @pre/@post of shop.Audited.report(int)"));
        assertFalse(quietWrapRun, quietWrapRun.contains("warning"));
        Vector help = new Vector();
        help.addElement("-h");
        assertTrue(tool(help).contains("nobody"));
    }

    @Test(timeout = 60000)
    public void aRepositoryCompilerWritingMuchToStandardOutputDoesNotHang() throws Exception {
        // cat, the repository compiler given by -n, writes these 200000 bytes to the tool's
        // standard output; the timeout fails the test if the tool hangs instead of reading them.
        Files.write(dir.resolve("big.txt"), new byte[200000]);
        Vector a = new Vector();
        a.addElement("-vprogress");
        a.addElement("-oloud/@p/@f.@e");
        a.addElement("-kloudrep/@p");
        a.addElement("-c");
        a.addElement("-ncat big.txt");
        a.addElement("shop/*.java");
        String out = tool(a);
        assertTrue(out, out.contains("cat big.txt loudrep/shop/Account__Repository.java") && !out.contains("failed"));
    }
}
