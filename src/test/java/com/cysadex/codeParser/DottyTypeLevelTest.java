/*
 * Tests Dotty_Component_TypeLevel on hand-built metaclasses. Visiting a class and an interface
 * must give one node per type and one edge per depended-on type. A dependency that a specification
 * forbids adds a red edge when checking is on, and a custom filter draws only the links it
 * chooses.
 */
package com.cysadex.codeParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cysadex.idarwin.specification.impl.primitive_language.LanguageFactory;
import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import org.junit.Test;

public class DottyTypeLevelTest {

    private static Vector vec(String a) {
        Vector v = new Vector();
        v.addElement(a);
        return v;
    }

    /**
     * Links the variable both ways: it gets the type as its parent and is added to the type.
     */
    private static void field(TypeMetaclass t, String type, String name) {
        Variable v = new Variable(name, "View.java", 4);
        v.setType(type);
        v.setParent(t);
        t.addVariable(v);
    }

    /** app.ui.View uses app.db.Store once (a local variable), and many app.core types */
    private static Vector types() {
        // Each dependency kind appears once and every target is a distinct type, so each edge can
        // be counted on its own: Base is extended, Shown implemented, Init and Made created, Query
        // a parameter, Result and Secret return types, Store a local, Config a static reference
        // and Item a cast.
        Class view = new Class("app.ui.View", "View.java", 3);
        view.setModifiers(vec("public"));
        view.setExtendedClassName("app.ui.Base");
        view.getImplementedInterfaces().addElement("app.ui.Shown");
        view.addNewOf("app.core.Init");
        // The array dimensions are stripped, so the edge goes to app.core.Model.
        field(view, "app.core.Model[][]", "models");
        // This field, name and next draw no edge: primitives, the ignored java.lang package and
        // links from a type to itself are all dropped.
        field(view, "int", "count");
        field(view, "java.lang.String", "name");
        field(view, "app.ui.View", "next");
        Method find = new Method("find", vec("app.core.Query q"), "View.java", 6);
        find.setModifiers(vec("public"));
        find.setReturnType("app.core.Result");
        find.setParent(view);
        find.addNewOf("app.core.Made");
        find.addLocalVarOf("app.db.Store");
        find.addStaticRefOf("app.core.Config");
        find.addCastOf("app.core.Item[]");
        Method hidden = new Method("hidden", new Vector(), "View.java", 9);
        // hidden has no modifiers, so it is not public.
        hidden.setReturnType("app.core.Secret");
        hidden.setParent(view);
        Interface shown = new Interface("app.ui.Shown", "Shown.java", 1);
        shown.setModifiers(vec("public"));
        shown.getExtendedInterfaces().addElement("app.core.Api");
        Vector v = new Vector();
        v.addElement(view);
        v.addElement(shown);
        return v;
    }

    private static String graph(Dotty_Component_TypeLevel level, IArchitectureSpecification spec) throws Exception {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        Vector ignore = new Vector();
        ignore.addElement("java.lang");
        level.setIgnoranceList(ignore);
        new DottyDependencyFilter().writeHeader(out, "types");
        DottyVisitor visitor = new DottyVisitor(level, out, true, spec, false);
        Vector types = types();
        for (int i = 0; i < types.size(); i++) {
            visitor.accept((CodeMetaclass) types.elementAt(i));
        }
        // Error links are written after every type has been visited and before the trailer closes
        // the digraph.
        level.createErrorLinks(true, out);
        new DottyDependencyFilter().writeTrailer(out);
        return text.toString();
    }

    private static IArchitectureSpecification uiMustNotUseDb() throws Exception {
        IArchitectureSpecification spec = new LanguageFactory().newArchitectureSpecification();
        spec.parseFrom(new String[] {"\"ui not db\" app.ui.* mustnot * app.db.*"});
        spec.prepareForCheck();
        return spec;
    }

    private static int count(String text, String part) {
        // Pattern.quote makes part literal, and the -1 limit keeps trailing empty strings, so a
        // match at the very end is still counted.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void graphHasANodePerTypeAndAnEdgePerDependencyKind() throws Exception {
        Dotty_Component_TypeLevel level = new Dotty_Component_TypeLevel(false);
        String dot = graph(level, null);
        assertTrue(dot, dot.startsWith("digraph \"types\" {\n") && dot.endsWith("}\n"));
        // Classes are drawn as boxes and interfaces as ellipses.
        assertTrue(dot, dot.indexOf("\"app.ui.View\" [shape=box];") != -1 && dot.indexOf("\"app.ui.Shown\" [shape=ellipse];") != -1);
        String[] targets = {"app.ui.Base\" [weight=10", "app.ui.Shown\" [weight=2", "app.core.Init", "app.core.Model\"",
            "app.core.Result", "app.core.Query", "app.core.Made", "app.db.Store", "app.core.Config", "app.core.Item\"", "app.core.Secret"};
        for (int i = 0; i < targets.length; i++) {
            assertEquals(targets[i], 1, count(dot, "\"app.ui.View\" -> \"" + targets[i]));
        }
        // An interface extending another gets weight=3.
        assertEquals(1, count(dot, "\"app.ui.Shown\" -> \"app.core.Api\" [weight=3"));
        assertEquals(0, count(dot, "\"app.ui.View\" -> \"app.ui.View\"") + count(dot, "int") + count(dot, "java.lang") + count(dot, "red"));
        // Eleven edges from View plus Shown to Api; without a specification the level counts the
        // same 12 links and no errors.
        assertEquals(12, count(dot, " -> "));
        assertEquals(12, level.getNumberOfLinks());
        assertEquals(0, level.getNumberOfErrors());
    }

    @Test
    public void forbiddenUseIsOneRedEdgeLabelledWithTheRule() throws Exception {
        Dotty_Component_TypeLevel level = new Dotty_Component_TypeLevel(true);
        String dot = graph(level, uiMustNotUseDb());
        // With checking on, the forbidden use of Store by View adds one red edge labelled with the
        // rule, giving 13 arrows instead of 12.
        assertEquals(1, count(dot, "[color=red"));
        assertTrue(dot, dot.indexOf("\"app.ui.View\" -> \"app.db.Store\" [color=red,fontcolor=red,style=bold,fontsize=10,label=\"[ui not db <0>]\\n\"];") != -1);
        assertTrue(level.getError());
        assertEquals(1, level.getNumberOfErrors());
        assertEquals(13, count(dot, " -> "));

        Dotty_Component_TypeLevel unchecked = new Dotty_Component_TypeLevel(false);
        // Built with false, the level draws no red edge and counts no error, even with the same
        // specification.
        assertEquals(0, count(graph(unchecked, uiMustNotUseDb()), "red"));
        assertEquals(0, unchecked.getNumberOfErrors());
    }

    @Test
    public void hiddenNonPublicMembersAndAGivenFilterDecideTheLinks() throws Exception {
        // The given filter draws edges itself and prints only link kind 2, which the assertions
        // show is the extends link to Base.
        Dotty_Component_TypeLevel level = new Dotty_Component_TypeLevel(new DottyDependencyFilter() {
            public void addDependency(String id, String otherid, int link_kind, PrintWriter ostream, boolean directed, String spec2color,
                    IArchitectureSpecification specification, CodeMetaclass item, boolean details) {
                if (link_kind == 2) {
                    ostream.println("\"" + id + "\" -> \"" + otherid + "\" [kind=super];");
                }
            }
        }, false);
        level.hideAllButPublic = true;
        String dot = graph(level, null);
        assertEquals(1, count(dot, " -> "));
        assertEquals(1, count(dot, "\"app.ui.View\" -> \"app.ui.Base\" [kind=super];"));
        // Links are counted whether or not the filter draws them; hiding non-public members leaves
        // 10, two fewer than in the first test.
        assertEquals(10, level.getNumberOfLinks());
    }
}
