/*
 * Runs the example program end to end. It is compiled from examples/DependencyGraph.java against
 * the test class path, loaded in its own class loader and given the rules file, two output paths
 * and six sample sources. The test then checks the printed summary and both dot files.
 */
package com.cysadex.codeParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

public class DottyExampleTest {

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** compiles and runs the library's example on its sample packages and rules file */
    @Test
    public void exampleChecksTheSamplesDrawsTheGraphAndExportsTheRules() throws Exception {
        File dir = Files.createTempDirectory("example").toFile();
        // run returns 0 only when compilation succeeds; the test class path lets the example see
        // this library.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            new String[] {"-nowarn", "-d", dir.getPath(), "-cp", System.getProperty("java.class.path"), "examples/DependencyGraph.java"}));
        File types = new File(dir, "types.dot");
        File rules = new File(dir, "rules.dot");
        String[] args = {"examples/rules.txt", types.getPath(), rules.getPath(), "examples/app/core/Api.java", "examples/app/core/Model.java",
            "examples/app/core/Service.java", "examples/app/db/Store.java", "examples/app/ui/View.java", "examples/app/ui/Widget.java"};
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        // The summary is captured from System.out while System.err is discarded; both are restored
        // in finally.
        System.setErr(new PrintStream(new ByteArrayOutputStream(), true));
        try {
            // The test's class loader is the parent, so the example shares this library's classes.
            URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}, getClass().getClassLoader());
            loader.loadClass("DependencyGraph").getMethod("main", new java.lang.Class[] {String[].class}).invoke(null, new Object[] {args});
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // One forbidden link among the 14 checked, and two of the three rules never matched.
        assertTrue(buf.toString(), buf.toString().startsWith("1 error(s) in 14 links"));
        assertTrue(buf.toString(), buf.toString().indexOf("2 out of 3 rules were not used") != -1);
        String graph = read(types);
        // Six shape= attributes, one node per sample type.
        assertEquals(6, graph.split("shape=").length - 1);
        // weight=10 marks an extends link and weight=2 an implements link, as the type-level test
        // shows.
        String[] edges = {"ui.View\" -> \"app.ui.Widget\" [weight=10", "core.Service\" -> \"app.core.Api\" [weight=2", "ui.View\" -> \"app.core.Api\"",
            "ui.View\" -> \"app.core.Service\"", "ui.View\" -> \"app.core.Model\"", "core.Api\" -> \"app.core.Model\""};
        for (int i = 0; i < edges.length; i++) {
            assertTrue(edges[i], graph.indexOf("\"app." + edges[i]) != -1);
        }
        assertEquals(1, graph.split("\\[color=red").length - 1);
        // The forbidden link from View to Store is drawn in red and labelled with the rule name.
        assertTrue(graph, graph.indexOf("\"app.ui.View\" -> \"app.db.Store\" [color=red,fontcolor=red,style=bold,fontsize=10,label=\"[ui not db <2>]\\n\"];") != -1);
        String rulesDot = read(rules);
        assertTrue(rulesDot, rulesDot.startsWith("digraph ") && rulesDot.indexOf("label=\"ui not db <2>\";") != -1);
        // Three clusters, as many as the rules counted in the summary.
        assertEquals(3, rulesDot.split("subgraph cluster_").length - 1);
        types.delete();
        rules.delete();
        new File(dir, "DependencyGraph.class").delete();
        dir.delete();
    }
}
