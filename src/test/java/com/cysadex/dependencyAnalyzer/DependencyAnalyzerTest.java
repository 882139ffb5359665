/*
 * Parses five small sources from strings, feeds the types each one uses into a DependencyAnalyzer,
 * and checks the resulting Graph: node count, ranks, files grouped by rank, package lookup and DOT
 * text. The @Before method runs before each test, so both tests start from a freshly built
 * analyzer.
 */
package com.cysadex.dependencyAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cysadex.codeParser.Parser;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

public class DependencyAnalyzerTest {

    private DependencyAnalyzer da;

    /** F extends A extends B; A uses C and E; C and D refer to each other; E.java holds E and F. */
    @Before
    public void parse() throws Exception {
        String[] files = {
            "A.java", "package p; public class A extends B { C c; E e; }",
            "B.java", "package p; public class B { }",
            "C.java", "package p; public class C { D d; }",
            "D.java", "package p; public class D { C c; java.util.Vector v; void f(int i, String[] s) { } }",
            "E.java", "package p; class E { } class F extends A { }",
        };
        // Built with no stream only to call clearSymbolTable and clearForwardRefs before any file
        // is parsed, so each test starts with the parser's tables cleared.
        Parser first = new Parser(null, "none");
        first.clearSymbolTable();
        first.clearForwardRefs();
        da = new DependencyAnalyzer();
        // The array holds name/source pairs, hence the step of 2: files[i] is the file name and
        // files[i + 1] its text.
        for (int i = 0; i < files.length; i += 2) {
            Parser parser = new Parser(new ByteArrayInputStream(files[i + 1].getBytes()), files[i]);
            // Called before getUsedTypes, so the types handed to process are those gathered with
            // capturing all dependencies turned off.
            parser.disableCaptureAllDependencies();
            da.process(parser.getUsedTypes());
        }
    }

    /**
     * Ranks are keyed by Integer; a rank missing from the table makes get return null and toString
     * throw.
     */
    private static String table(Hashtable t, int rank) {
        return t.get(new Integer(rank)).toString();
    }

    @Test
    public void dependedOnTypesRankHigherCyclesAndFilesShareARank() {
        Graph g = da.getGraph();
        assertEquals(8, g.getSize()); // A..F, java.util.Vector, java.lang.String
        assertEquals(2, g.getMaxRank());
        Hashtable all = g.getFileDependencyTable(new BooleanBlockWithNodeArg() {
            public boolean eval(Node n) { return true; }
        });
        assertEquals(3, all.size());
        assertEquals("[A.java, E.java]", table(all, 0)); // A -> E -> F (same file) -> A
        assertEquals("[B.java, C.java, D.java]", table(all, 1));
        assertEquals("[]", table(all, 2));
        // A filter accepting only p.A still yields a table holding rank 1, just empty.
        Hashtable onlyA = g.getFileDependencyTable(new BooleanBlockWithNodeArg() {
            public boolean eval(Node n) { return n.getName().equals("p.A"); }
        });
        assertEquals("[A.java]", table(onlyA, 0));
        assertEquals("[]", table(onlyA, 1));
        assertEquals("p", g.getPackageForNodeWithFilename("E.java"));
    }

    @Test
    public void dotHoldsTypeAndPackageDependencies() {
        Graph g = da.getGraph();
        String classes = g.toDottyClasses();
        assertTrue(classes, classes.indexOf("\"p.F\" -> \"p.A\";") >= 0);
        assertTrue(classes, classes.indexOf("\"p.D\" -> \"java.lang.String\";") >= 0);
        assertTrue(classes, classes.indexOf("\"p.D\" -> \"p.C\";") >= 0);
        assertEquals("  \"package p\" -> \"package java.util\";\n  \"package p\" -> \"package java.lang\";\n",
                     g.toDottyPackage());
    }
}
