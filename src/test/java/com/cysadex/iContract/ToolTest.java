/*
 * Runs the iContract Tool in a child JVM on the four examples/geo sources, checking options,
 * errors, output by package, levels, DOT output, redoing only what changed, compiling and standard
 * input. Each test gets a fresh temp directory; tool starts the process in a chosen working
 * directory with given standard input, returns the exit code and leaves the outputs in out and
 * err, which every call overwrites.
 */
package com.cysadex.iContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Runs the tool in a child JVM (it ends with an exception or System.exit) on examples/geo. */
public class ToolTest {

    private File dir;
    private String out;
    private String err;

    @Before
    public void copySamples() throws Exception {
        dir = Files.createTempDirectory("tool").toFile();
        new File(dir, "geo").mkdir();
        String[] names = {"Shape", "Square", "Drawing", "Canvas"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, "geo/" + names[i] + ".java");
            Files.copy(new File("examples/geo/" + names[i] + ".java").toPath(), f.toPath());
            // Sources are dated a minute back, so files written now count as newer; moving Square
            // a minute ahead later makes it newer than its output.
            f.setLastModified(System.currentTimeMillis() - 60000);
        }
    }

    /** @return the exit code; the outputs in out and err */
    private int tool(File cwd, String stdin, String[] args) throws Exception {
        Vector cmd = new Vector();
        cmd.addElement(System.getProperty("java.home") + "/bin/java");
        cmd.addElement("-cp");
        cmd.addElement(System.getProperty("java.class.path"));
        cmd.addElement("com.cysadex.iContract.Tool");
        for (int i = 0; i < args.length; i++) {
            cmd.addElement(args[i]);
        }
        File o = new File(dir, "stdout.txt");
        File e = new File(dir, "stderr.txt");
        // Outputs go to files rather than pipes, so nothing has to read them while waitFor blocks.
        Process p = new ProcessBuilder(cmd).directory(cwd).redirectOutput(o).redirectError(e).start();
        p.getOutputStream().write(stdin == null ? new byte[0] : stdin.getBytes());
        // Closing standard input gives the child end of input even when nothing is written.
        p.getOutputStream().close();
        int rc = p.waitFor();
        out = new String(Files.readAllBytes(o.toPath()));
        err = new String(Files.readAllBytes(e.toPath()));
        return rc;
    }

    private int tool(String[] args) throws Exception {
        return tool(dir, null, args);
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    @Test
    public void helpListsEveryOptionAndUnknownLettersAreRefused() throws Exception {
        tool(new String[] {"-h"});
        // Each option letter must start a help line, after a newline and two spaces.
        String letters = "abchjknoqvwxy";
        for (int i = 0; i < letters.length(); i++) {
            assertTrue(out, out.indexOf("\n  -" + letters.charAt(i)) >= 0);
        }
        tool(new String[0]);
        assertTrue(out, out.startsWith("usage:"));
        assertTrue(tool(new String[] {"-z", "geo/Shape.java"}) != 0);
        assertTrue(err, err.indexOf("unknown option -z") >= 0);
    }

    @Test
    public void missingFilesAndPatternsStop() throws Exception {
        assertTrue(tool(new String[] {"geo/*.jav"}) != 0);
        assertTrue(err, err.indexOf("no matches for pattern") >= 0);
        assertTrue(tool(new String[] {"geo/None.java"}) != 0);
        assertTrue(err, err.indexOf("file geo/None.java not found") >= 0);
    }

    @Test
    public void writesByPackageInLevelsWithDotAndRedoesOnlyWhatChanged() throws Exception {
        String[] run = {"-vprogress,info", "-b", "-c", "-xdeps.dot", "-oout/@p/@f.@e", "geo/*.java"};
        assertEquals(err, 0, tool(run));
        // Levels are printed from the highest down: Shape, which Square depends on, is on level 2.
        assertTrue(err, err.indexOf("iContract:info level 2: [geo/Shape.java]\n"
            + "iContract:info level 1: [geo/Square.java]\n"
            + "iContract:info level 0: [geo/Canvas.java, geo/Drawing.java]\n") >= 0);
        // Canvas lies in geo/ but ends up under geo/view, as @p follows the package, not the
        // folder.
        assertEquals(read("geo/Canvas.java"), read("out/geo/view/Canvas.java"));
        assertEquals(read("geo/Shape.java"), read("out/geo/Shape.java"));
        String dot = read("deps.dot");
        assertTrue(dot, dot.startsWith("digraph") && dot.endsWith("}"));
        assertTrue(dot, dot.indexOf("\"geo.Square\" -> \"geo.Shape\";") >= 0);
        assertTrue(dot, dot.indexOf("\"package geo.view\" -> \"package geo\";") >= 0);

        String[] quiet = {"-b", "-c", "-oout/@p/@f.@e", "geo/*.java"};
        // Nothing changed since the first run, so the tool exits non-zero and reports all files up
        // to date on standard output.
        assertTrue(tool(quiet) != 0);
        assertTrue(out, out.indexOf("all files up to date") >= 0);
        // Stack trace lines and blank lines are stripped, so err may hold nothing but the
        // exception.
        assertEquals("", err.replaceAll("(?m)^(\\s*at .*|Exception in thread.*|\\s*)$\n?", ""));

        new File(dir, "geo/Square.java").setLastModified(System.currentTimeMillis() + 60000);
        run[4] = "-oout/@p/@f.@e";
        // Only Square is newer than its output, so only it is written again.
        assertEquals(err, 0, tool(run));
        assertTrue(err, err.indexOf("written out/geo/Square.java") >= 0);
        assertFalse(err, err.indexOf("written out/geo/Shape.java") >= 0);
        // With -a in place of -c, Shape is written too although it has not changed.
        run[2] = "-a";
        assertEquals(err, 0, tool(run));
        assertTrue(err, err.indexOf("written out/geo/Shape.java") >= 0);
    }

    @Test
    public void compilesCopiesInProcessAndOutputsExternallyAndStopsOnErrors() throws Exception {
        String javac = System.getProperty("java.home") + "/bin/javac -d classes -classpath classes";
        // -j writes copies under copy/, and the progress line shows the -b compiler, with its
        // extra -d orig, run on those copies.
        String[] run = {"-vprogress", "-jcopy/@p/@f.@e", "-b:-d orig", "-c" + javac, "-oout/@p/@f.@e", "geo/*.java"};
        assertEquals(err, 0, tool(run));
        assertTrue(new File(dir, "copy/geo/view/Canvas.java").isFile());
        assertTrue(err, err.indexOf("-d orig copy/geo/Shape.java") >= 0);
        assertTrue(new File(dir, "orig/geo/view/Canvas.class").isFile());
        assertTrue(new File(dir, "classes/geo/view/Canvas.class").isFile());

        // Run inside geo with bare file names and -y; -b writes classes to ../names, that is
        // dir/names.
        String[] onlyNames = {"-vprogress", "-y", "-b:-d ../names", "-c", "Shape.java", "Square.java"};
        assertEquals(err, 0, tool(new File(dir, "geo"), null, onlyNames));
        assertTrue(err, err.indexOf("-d ../names Shape.java Square.java") >= 0);
        assertTrue(new File(dir, "names/geo/Square.class").isFile());

        // Square now returns a String from an int method, so compiling fails and the tool must
        // exit non-zero.
        Files.write(new File(dir, "geo/Square.java").toPath(), "package geo; class Square { int f() { return \"\"; } }".getBytes());
        assertTrue(tool(run) != 0);
        assertTrue(err, err.indexOf("compilation failed") >= 0);
    }

    @Test(timeout = 60000)
    public void anExternalCompilerWritingMuchToStandardOutputDoesNotHang() throws Exception {
        Files.write(new File(dir, "big.txt").toPath(), new byte[200000]);
        // cat, as the -b compiler, writes 200000 bytes to standard output; the timeout fails the
        // test if the tool hangs instead of reading them.
        assertEquals(err, 0, tool(new String[] {"-bcat big.txt", "-c", "geo/*.java"}));
    }

    @Test
    public void aClassOnStandardInputComesOutOnStandardOutput() throws Exception {
        String shape = read("geo/Shape.java");
        // With -q and no file the tool reads a class from standard input and writes it to standard
        // output, here unchanged.
        assertEquals(err, 0, tool(dir, shape, new String[] {"-q"}));
        assertEquals(shape, out);
    }
}
