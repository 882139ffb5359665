/*
 * Exercises the primitive rule language of an architecture specification: parsing groups, idioms
 * and rules, checking single dependencies, reporting unused rules, composing and filtering
 * specifications, exporting rules to DOT, and printing parse errors.
 */
package com.cysadex.idarwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cysadex.idarwin.specification.impl.primitive_language.LanguageFactory;
import com.cysadex.idarwin.specification.impl.primitive_language.PSpecParser;
import com.cysadex.idarwin.specification.openapi.IArchitectureExporter;
import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;
import com.cysadex.idarwin.specification.openapi.IllFormedSpecificationException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class ArchitectureSpecificationTest {

    private static IArchitectureSpecification spec(String[] rules) {
        IArchitectureSpecification s = new LanguageFactory().newArchitectureSpecification();
        s.parseFrom(rules);
        return s;
    }

    /**
     * Checks one dependency of kind new at A.java:3: ; violations are written to console, and the
     * second buffer given to check is dropped.
     */
    private static boolean allows(IArchitectureSpecification s, String source, String target, StringBuffer console) {
        return s.check(s.newDependency(source, target, "new", "A.java:3: "), console, new StringBuffer());
    }

    @Test
    public void sampleRuleProgramPrintsTheParsedRule() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // PSpecParser.main prints its parsed sample rule to System.out, so the stream is swapped
        // for a buffer and restored in finally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            PSpecParser.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Rule=[label 12 #] a.* \\ x.y.* may * b.*", buf.toString().trim());
    }

    @Test
    public void groupsIdiomsAndRulesDecideChecksAndReportUnusedRules() throws Exception {
        IArchitectureSpecification s = new LanguageFactory().newArchitectureSpecification();
        s.parseGroupsFrom(new String[] {"\"ui\" {app.ui.*, app.web.*}", "\"lib\" lib.*"});
        // As the checks below show, layer lets a later element use an earlier one (app.db to the
        // ui group) but not the reverse, strictly-layer allows only the element just before (s.c
        // to s.b, not to s.a), and isolate forbids y using x.
        s.parseIdiomsFrom(new String[] {"\"layer\" {[ui], app.core.*, app.db.*}",
            "\"strictly-layer\" {s.a.*, s.b.*, s.c.*}", "\"isolate\" {x.*, y.*}"});
        s.parseFrom(new String[] {"\"ui uses no lib\" [ui] mustnot * [lib]", "app.db.* may * java.*"});
        s.prepareForCheck();
        StringBuffer console = new StringBuffer();
        assertTrue(allows(s, "app.db.Store", "app.ui.View", console));
        assertTrue(allows(s, "s.c.C", "s.b.B", console));
        // Allowed dependencies write nothing to console.
        assertEquals("", console.toString());
        assertFalse(allows(s, "s.b.B", "s.c.C", new StringBuffer()));
        assertFalse(allows(s, "s.c.C", "s.a.A", new StringBuffer()));
        assertFalse(allows(s, "y.Y", "x.X", new StringBuffer()));
        // A violation writes where it occurred, the dependency with its kind, and the broken rule
        // with its name.
        assertFalse(allows(s, "app.web.Page", "lib.Util", console));
        assertTrue(console.toString(), console.toString().startsWith("in A.java:3: \n"
            + "the dependency app.web.Page -new-> lib.Util\nviolates the constraint [ui uses no lib <"));
        assertFalse(allows(s, "app.ui.View", "app.db.Store", new StringBuffer()));
        String report = s.reportAfterAllChecks();
        // The report counts rules no check used: the java.* rule never matched and is listed,
        // while the isolate rule that rejected y.Y to x.X is not.
        assertTrue(report, report.startsWith("The following 4 out of 9 "));
        assertTrue(report, report.indexOf("app.db.* may * java.*") != -1);
        assertTrue(report, report.indexOf("y.* mustnot") == -1);
    }

    @Test
    public void composeMergesAndRefusesContradictions() throws Exception {
        IArchitectureSpecification a = spec(new String[] {"a.* mustnot * b.*"});
        // Rules on different patterns merge, giving one toString line each.
        IArchitectureSpecification merged = a.composeWith(spec(new String[] {"c.* may * b.*"}));
        assertEquals(2, merged.toString().split("\n").length);
        try {
            // The same source and target with mustnot and with may contradict each other.
            a.composeWith(spec(new String[] {"a.* may * b.*"}));
            fail();
        } catch (IllFormedSpecificationException e) {
            assertTrue(e.getMessage().indexOf("contradiction") != -1);
        }
    }

    @Test
    public void filterKeepsRulesAboutTheGivenNames() throws Exception {
        IArchitectureSpecification s = spec(new String[] {"a.* mustnot * b.*", "c.* may * d.*", "e.* may * a.x.*"});
        // Filtering on a.x keeps the rules whose source or target pattern covers it, here a.* and
        // a.x.*, and drops c.* may * d.*.
        String kept = s.newSpecificationFilter(new String[] {"a.x"}).filter(s).toString();
        assertTrue(kept, kept.indexOf("a.* mustnot * b.*") != -1 && kept.indexOf("e.* may * a.x.*") != -1);
        assertTrue(kept, kept.indexOf("c.*") == -1);
    }

    @Test
    public void exporterWritesOneDotClusterPerRule() throws Exception {
        IArchitectureSpecification s = spec(new String[] {"\"no db\" app.ui.* mustnot * app.db.*", "app.ui.* may * app.core.*"});
        s.prepareForCheck();
        File file = File.createTempFile("rules", ".dot");
        IArchitectureExporter e = s.newArchitectureExporter(file.getPath());
        e.open();
        e.export(s);
        e.close();
        String dot = new String(Files.readAllBytes(file.toPath()));
        file.delete();
        assertTrue(dot, dot.startsWith("digraph ") && dot.trim().endsWith("}"));
        // Splitting on the cluster prefix gives one piece more than there are clusters, and there
        // is one cluster per rule.
        assertEquals(2, dot.split("subgraph cluster_").length - 1);
        assertTrue(dot, dot.indexOf("label=\"no db <0>\";") != -1);
        assertTrue(dot, dot.indexOf("app_ui__ -> app_db____app_ui___neg__ [color=gray,style=bold]") != -1);
    }

    @Test
    public void specGivenAsJavaCodeIsCompiledAndRun() throws Exception {
        IArchitectureSpecification s = new LanguageFactory().newArchitectureSpecification();
        // A target unique to this run, so the expected text can only come from running this
        // snippet.
        String target = "b" + System.nanoTime() + ".*";
        // The string is Java source of an anonymous ArchitectureSpecification whose initializer
        // parses one rule; the spec is built by compiling and running it.
        s.parseFrom("new ArchitectureSpecification() {{ parseFrom(new String[] {\"a.* mustnot * " + target + "\"}); }}");
        assertEquals("[no name <0>] a.* mustnot * " + target + "\n", s.toString());
    }

    @Test
    public void errorsInSpecificationsStopWithTheirMessage() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            IArchitectureSpecification s = new LanguageFactory().newArchitectureSpecification();
            // Pairs of bad input and part of the message expected on System.err, which must match
            // the printed text exactly.
            String[][] bad = {{"\"stack\" {a.*, b.*}", "is an unknown idiom"}, {"\"g\" a.*", "duplicate definition of group: g"},
                {"a.* should * b.*", "unexpected token: should"}, {"[h] may * b.*", "Could not reolve groups\n  [h]"}};
            // Defines g first so the second case repeats it.
            s.parseGroupsFrom(new String[] {"\"g\" a.*"});
            for (int i = 0; i < bad.length; i++) {
                // Cleared per case so a message from an earlier case cannot satisfy the next
                // check.
                buf.reset();
                try {
                    // The first case is an idiom, the second a group, the rest rules, which
                    // prepareForCheck sees as well.
                    if (i == 0) {
                        s.parseIdiomsFrom(new String[] {bad[i][0]});
                    } else if (i == 1) {
                        s.parseGroupsFrom(new String[] {bad[i][0]});
                    } else {
                        s.parseFrom(new String[] {bad[i][0]});
                        s.prepareForCheck();
                    }
                    fail(bad[i][0]);
                } catch (RuntimeException e) {
                    assertTrue(buf.toString(), buf.toString().indexOf(bad[i][1]) != -1);
                }
            }
        } finally {
            System.setErr(err);
        }
    }
}
