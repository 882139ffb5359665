/*
 * Tests the Java source parser on a sample class: resolved type names, modifiers, doc comments,
 * signatures and body offsets, the dependencies found in bodies, name resolution through imports,
 * the package and later files, and error messages. The parser keeps a symbol table and forward
 * references shared by all its instances, so each test starts by clearing them.
 */
package com.cysadex.codeParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import antlr.ParserException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ParserTest {

    /**
     * Holds a field initializer, a static initializer, a constructor with a super call, an
     * abstract method, a method with a cast, a local and a static use, and a nested class, each
     * checked by an assertion below.
     */
    private static final String SHAPE = "package app.core;\n"
        + "import java.util.Vector;\nimport java.io.*;\n"
        + "/** A shape. */\n"
        + "public abstract class Shape extends Base implements Serializable {\n"
        + "  /** the corners */\n"
        + "  protected Vector corners = new Vector();\n"
        + "  static Object o = (Object) Later.make();\n"
        + "  public Shape(int n, String s) {\n"
        + "    super(n);\n"
        + "    int k = Math.max(n, 1);\n"
        + "  }\n"
        + "  public abstract File f();\n"
        + "  String g(File[] a) { Reader r = (Reader) null; return Integer.toString(a.length); }\n"
        + "  public static class Inner implements Runnable { public void run() {} }\n"
        + "}\n";

    private static Vector parse(String name, String text, boolean capture) throws ParserException {
        Parser parser = new Parser(new ByteArrayInputStream(text.getBytes()), name);
        // Capture is turned off before getUsedTypes, which returns the declared types with each
        // nested type after the type that encloses it.
        if (!capture) {
            parser.disableCaptureAllDependencies();
        }
        return parser.getUsedTypes();
    }

    private static Method method(TypeMetaclass t, int i) {
        return (Method) t.getMethods().elementAt(i);
    }

    @Before
    public void forgetEarlierFiles() {
        // An instance built on no stream serves only to reach the clear methods, which act on
        // state shared by every Parser.
        Parser parser = new Parser(null, "none");
        parser.clearSymbolTable();
        parser.clearForwardRefs();
    }

    @Test
    public void everySourceOfThisProjectParses() throws Exception {
        Vector dirs = new Vector();
        dirs.addElement(new File("src/main/java"));
        int files = 0;
        while (!dirs.isEmpty()) {
            // dirs works as a queue, giving a breadth-first walk of src/main/java under the
            // working directory.
            File[] entries = ((File) dirs.remove(0)).listFiles();
            for (int i = 0; i < entries.length; i++) {
                if (entries[i].isDirectory()) {
                    dirs.addElement(entries[i]);
                } else if (entries[i].getName().endsWith(".java")) {
                    String name = entries[i].getPath();
                    assertTrue(name, !new Parser(new FileInputStream(name), name).getUsedTypes().isEmpty());
                    files++;
                }
            }
        }
        // Also requires more than 50 files, so the walk really covered the source tree.
        assertTrue(files > 50);
    }

    @Test
    public void declarationsOfASampleWithResolvedNamesAndBodyPositions() throws Exception {
        Vector types = parse("Shape.java", SHAPE, true);
        assertEquals(2, types.size());
        TypeMetaclass shape = (TypeMetaclass) types.elementAt(0);
        TypeMetaclass inner = (TypeMetaclass) types.elementAt(1);
        assertEquals("app.core.Shape", shape.getName());
        assertEquals("app.core.Shape.Inner", inner.getName());
        assertEquals("[public, abstract]", shape.getModifiers().toString());
        assertEquals("/** A shape. */", shape.getCodeComment());
        assertEquals("app.core.Base", shape.getExtendedClassName());
        // Serializable resolves through import java.io.*, Base through the package, and Runnable
        // through java.lang.
        assertEquals("[java.io.Serializable]", shape.getImplementedInterfaces().toString());
        assertEquals("[java.lang.Runnable]", inner.getImplementedInterfaces().toString());

        Variable corners = (Variable) shape.getVariables().elementAt(0);
        assertEquals("java.util.Vector", corners.getType());
        assertEquals("/** the corners */", corners.getCodeComment());

        Method constructor = method(shape, 0);
        assertEquals("Shape(int,java.lang.String)", constructor.getSignature());
        assertTrue(constructor.isConstructor());
        // Body offsets index into the source text: the start is the opening brace and the end is
        // the closing one.
        assertEquals('{', SHAPE.charAt(constructor.getStartOfBody()));
        assertEquals('}', SHAPE.charAt(constructor.getEndOfBody()));
        // The super call ends just past its semicolon, and the last statement spans from its first
        // character through its semicolon.
        assertEquals("{\n    super(n);", SHAPE.substring(constructor.getStartOfBody(), constructor.getEndOfConstructorSuperCall()));
        assertEquals("int k = Math.max(n, 1);",
            SHAPE.substring(constructor.getStartOfLastStatement(), constructor.getEndOfLastStatement()));
        assertEquals("f()", method(shape, 1).getSignature());
        assertEquals("java.io.File", method(shape, 1).getType());
        assertTrue(!method(shape, 1).hasBody());
        // Array parameters keep their brackets in the signature, and a method without a super call
        // reports 0.
        assertEquals("g(java.io.File[])", method(shape, 2).getSignature());
        assertEquals(0, method(shape, 2).getEndOfConstructorSuperCall());
    }

    @Test
    public void bodyDependenciesAreCapturedUnlessDisabled() throws Exception {
        TypeMetaclass shape = (TypeMetaclass) parse("Shape.java", SHAPE, true).elementAt(0);
        // Class-level uses come from the field and static initializers; Later is unknown, so it
        // takes the package name.
        assertEquals("[java.util.Vector]", shape.getNewedTypes().toString());
        assertEquals("[java.lang.Object]", shape.getCastedTypes().toString());
        assertEquals("[app.core.Later]", shape.getStaticRefTypes().toString());
        assertEquals("[int]", method(shape, 0).getLocalVarTypes().toString());
        assertEquals("[java.lang.Math]", method(shape, 0).getStaticRefTypes().toString());
        Method g = method(shape, 2);
        assertEquals("[java.io.Reader]", g.getCastedTypes().toString());
        assertEquals("[java.io.Reader]", g.getLocalVarTypes().toString());
        // Only Integer counts as a static reference in g; the parameter a in a.length does not.
        assertEquals("[java.lang.Integer]", g.getStaticRefTypes().toString());

        // The shared state is cleared again before the same text is parsed a second time.
        forgetEarlierFiles();
        shape = (TypeMetaclass) parse("Shape.java", SHAPE, false).elementAt(0);
        g = method(shape, 2);
        // With capture disabled all six lists are empty, yet the types are still returned.
        assertEquals("[][][][][][]", "" + shape.getNewedTypes() + shape.getCastedTypes() + shape.getStaticRefTypes()
            + g.getCastedTypes() + g.getLocalVarTypes() + g.getStaticRefTypes());
    }

    @Test
    public void namesResolveThroughImportsPackageAndForwardReferences() throws Exception {
        // Tool.java is parsed first, so lib.* can resolve Tool in the next file.
        parse("Tool.java", "package lib; public class Tool {}", true);
        TypeMetaclass u = (TypeMetaclass) parse("U.java", "package app; import lib.*; import java.util.Hashtable;\n"
            + "class U { Tool t; Hashtable h; Thread th; Later l; Missing m; }", true).elementAt(0);
        String types = "";
        for (int i = 0; i < u.getVariables().size(); i++) {
            types += ((Variable) u.getVariables().elementAt(i)).getType() + " ";
        }
        // Names found nowhere are placed in the current package and kept as unresolved until some
        // file declares them.
        assertEquals("lib.Tool java.util.Hashtable java.lang.Thread app.Later app.Missing ", types);
        assertEquals("[Later, Missing]", Parser.getUnresolvedNames().toString());
        parse("Later.java", "package app; interface Later {}", true);
        assertEquals("[Missing]", Parser.getUnresolvedNames().toString());
        new Parser(null, "none").clearForwardRefs();
        assertTrue(Parser.getUnresolvedNames().isEmpty());
    }

    @Test
    public void aSyntaxErrorNamesFileAndLine() {
        try {
            parse("E.java", "package x;\nclass E {\n  void f() {\n    int x = ;\n  }\n}\n", true);
            fail();
        } catch (ParserException e) {
            // The message starts with the file name given to the constructor and the line of int x
            // = ;, counted from 1.
            assertTrue(e.getMessage(), e.getMessage().startsWith("E.java:4: "));
        }
    }
}
