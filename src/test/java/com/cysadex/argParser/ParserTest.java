/*
 * Tests the command-line parser: how options, their arguments and targets are split from one line,
 * how a factory chooses the objects that get built, how a syntax error is reported, and what
 * ArgParser.main prints for a file of arguments.
 */
package com.cysadex.argParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import antlr.ParserException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

public class ParserTest {

    private static Parser parse(String line) throws ParserException {
        Parser parser = new Parser(line);
        parser.doParse();
        return parser;
    }

    private static String argumentsOf(Parser parser, int i) {
        return ((OptionMetaclass) parser.getOptions().elementAt(i)).getArguments().toString();
    }

    @Test
    public void optionsWithAttachedCommaSeparatedAndQuotedArgumentsThenTargets() throws Exception {
        Parser parser = parse("-vprogress,info -o\"out/@p/@f.@e\" -c\":-d classes\" -a A.java src/*.java");
        Vector options = parser.getOptions();
        assertEquals(4, options.size());
        assertEquals("v", ((OptionMetaclass) options.elementAt(0)).getName());
        assertEquals("[progress, info]", argumentsOf(parser, 0));
        assertEquals("[out/@p/@f.@e]", argumentsOf(parser, 1));
        assertEquals("[:-d classes]", argumentsOf(parser, 2));
        // An option with no arguments still has a list, which is empty and prints as [].
        assertEquals("[]", argumentsOf(parser, 3));
        Vector targets = parser.getTargets();
        assertEquals(2, targets.size());
        assertEquals("A.java", ((TargetMetaclass) targets.elementAt(0)).getName());
        assertEquals("src/*.java", ((TargetMetaclass) targets.elementAt(1)).getName());
    }

    @Test
    public void theFactorySetBeforeParsingMakesTheMetaclasses() throws Exception {
        Parser parser = new Parser("-q T");
        // The factory is set before doParse because the objects are made during parsing; here it
        // upper-cases option names and adds .java to targets.
        parser.setMetaclassFactory(new ParserMetaclassFactory() {
            public OptionMetaclass newOption(String name, Vector parameters) {
                return new Option(name.toUpperCase(), parameters);
            }
            public TargetMetaclass newTarget(String name) {
                return new Target(name + ".java");
            }
        });
        parser.doParse();
        assertEquals("Q", ((OptionMetaclass) parser.getOptions().elementAt(0)).getName());
        assertEquals("T.java", ((TargetMetaclass) parser.getTargets().elementAt(0)).getName());
    }

    @Test
    public void aCommaWithoutAWordAfterItIsAParserError() {
        try {
            // A comma must be followed by another argument word.
            parse("-v,");
            fail("no parser error");
        } catch (ParserException expected) {
        }
    }

    @Test
    public void mainPrintsTheOptionsAndTargetsOfTheFileItIsGiven() throws Exception {
        File args = File.createTempFile("args", ".txt");
        args.deleteOnExit();
        FileWriter writer = new FileWriter(args);
        writer.write("-vprogress,info -o\"out/@p/@f.@e\" -a A.java src/*.java\n");
        writer.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        // System.out is swapped for a buffer and restored in finally, so a failing main does not
        // leave later tests writing into the buffer.
        System.setOut(new PrintStream(out, true));
        try {
            ArgParser.main(new String[] {args.getPath()});
        } finally {
            System.setOut(saved);
        }
        String printed = out.toString();
        assertTrue(printed, printed.contains("name: v, arguments: [progress, info]"));
        assertTrue(printed, printed.contains("name: o, arguments: [out/@p/@f.@e]"));
        assertTrue(printed, printed.contains("name: a, no arguments"));
        // Targets are printed after a TARGETS: header, one per line, as the target's class name
        // followed by its name.
        assertTrue(printed, printed.contains("TARGETS: \ncom.cysadex.argParser.Target name: A.java\n"
                + "com.cysadex.argParser.Target name: src/*.java"));
    }
}
