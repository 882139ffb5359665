/*
 * Turns the types a file declares into the file's instrumented text. instrument walks each type's
 * methods and asks the side factory for the instructions in front of and behind each checked body.
 * Once per class with an invariant it adds the evaluating method as a snippet. The instructions
 * are kept sorted by offset and spliced into the original text by pack. The classes given an
 * invariant method are remembered, so writeRepositories must run after instrument.
 */
package com.cysadex.iContract;

import com.cysadex.codeParser.CodeMetaclass;
import com.cysadex.codeParser.TypeMetaclass;
import com.cysadex.iContract.instruction.Instruction;
import com.cysadex.iContract.instruction.Snippet;
import com.cysadex.iContract.side.MethodSideFactory;
import com.cysadex.iContract.side.SideFactory;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * The generator: collects the instructions that the sides make for the contracted methods
 * of a file and packs them into its text by their insertion locations.  Inserted code
 * holds no line break, so every line of the text stays at its line number.
 */
class Instrumenter {

/** The name of the warning for contracts that can't be instrumented (-q silences it). */
static final String NO_BODY_WARNING = "nobody";

private String text_;
private SideFactory sideFactory_;
/** the classes whose invariant got its evaluating method */
private Vector invariantClasses_ = new Vector();

Instrumenter(String text, boolean wrapExceptions) {
    text_ = text;
    sideFactory_ = new MethodSideFactory(wrapExceptions);
}

/**
 * The expressions of the lines of a doc comment that start with the given tag (after the
 * blanks and stars that open a doc comment line); each runs to the end of its line.
 */
static Vector getContracts(String comment, String tag) {
    Vector v = new Vector();
    int i = -1;
    while ((i = comment.indexOf(tag, i + 1)) != -1) {
        int end = i + tag.length();
        // before is the part of the line in front of the tag; if it holds only blanks, stars and
        // slashes, the tag opens the line. Example: " * @pre x > 0" gives "x > 0". "@precondition"
        // fails the whitespace test, and "see @pre" fails the line test.
        String before = comment.substring(comment.lastIndexOf('\n', i) + 1, i);
        if (end < comment.length() && Character.isWhitespace(comment.charAt(end))
            && before.replace('*', ' ').replace('/', ' ').trim().length() == 0) {
            int eol = comment.indexOf('\n', end);
            String e = comment.substring(end, eol == -1 ? comment.length() : eol);
            if (e.indexOf("*/") != -1) {
                e = e.substring(0, e.indexOf("*/"));
            }
            if (e.trim().length() > 0) {
                v.addElement(e.trim());
            }
        }
    }
    return v;
}

/** The instrumented text for the given types (those the file declares). */
String instrument(Vector types) {
    Vector instructions = new Vector();
    for (int i = 0; i < types.size(); i++) {
        TypeMetaclass type = (TypeMetaclass) types.elementAt(i);
        Vector invariants = getContracts(type.getCodeComment(), "@invariant");
        // The cast needs every parsed type to implement InvCheck, which the Class and Interface of
        // this package do. An Interface answers false and gets the warning.
        boolean inv = !invariants.isEmpty() && ((InvCheck) type).mayHaveInvariant();
        if (!invariants.isEmpty() && !inv) {
            warn(type, "the @invariant of " + type.getName() + " is not checked, there is no code to put it in.");
        }
        Vector methods = type.getMethods();
        for (int k = 0; k < methods.size(); k++) {
            // Method is this package's type, because it shadows the parser's Method of the same
            // name inside this package.
            Method m = (Method) methods.elementAt(k);
            boolean prePost = !m.getPreconditions().isEmpty() || !m.getPostconditions().isEmpty();
            if (!m.mayHavePreOrPostCondition()) {
                if (prePost) {
                    warn(m, "the @pre/@post of " + m.getFullSignature() + " are not checked, the method has no body.");
                }
                // A method without a body has no place for checks or for the invariant method.
                continue;
            }
            if (inv && !invariantClasses_.contains(type)) {
                invariantClasses_.addElement(type);
                // The evaluating method goes in once per class, one past the body end of its first
                // method with a body. A class with an invariant but no such method gets neither
                // the method nor any checks.
                instructions.addElement(new Snippet(type, ((Class) type).getInvariantCode(), m.getEndOfBody() + 1));
            }
            // Static methods have no object to check, and private ones are skipped. Constructors
            // get only the rear check, since their object's fields are not yet set when they
            // start.
            boolean checkInv = inv && !m.getModifiers().contains("static") && !m.getModifiers().contains("private");
            if (prePost || checkInv) {
                add(instructions, sideFactory_.createFrontFor(m).createInstructions(
                    false, !m.getPreconditions().isEmpty(), checkInv && !m.isConstructor()));
                add(instructions, sideFactory_.createRearFor(m).createInstructions(
                    false, !m.getPostconditions().isEmpty(), checkInv));
            }
        }
    }
    return pack(text_, instructions);
}

/** adds the instructions, kept in order of their insertion locations (stable) */
private static void add(Vector instructions, Vector more) {
    for (int i = 0; i < more.size(); i++) {
        Instruction in = (Instruction) more.elementAt(i);
        int k = instructions.size();
        // The loop walks back past greater locations only, so an instruction with an equal
        // location lands after those added before it. Example: adding one at 5 to [3, 5, 9] gives
        // [3, 5, 5(new), 9].
        while (k > 0 && ((Instruction) instructions.elementAt(k - 1)).getInsertionLocation() > in.getInsertionLocation()) {
            k--;
        }
        instructions.insertElementAt(in, k);
    }
}

/** the text with the code of each instruction inserted at its location (sorted) */
static String pack(String text, Vector instructions) {
    StringBuffer b = new StringBuffer();
    int pos = 0;
    for (int i = 0; i < instructions.size(); i++) {
        Instruction in = (Instruction) instructions.elementAt(i);
        // The locations must ascend; a smaller one after a larger one would make substring throw.
        // Example: "abcdef" with "X" at 2 and "Y" at 4 becomes "abXcdYef".
        b.append(text.substring(pos, in.getInsertionLocation()));
        b.append(in.getCode());
        pos = in.getInsertionLocation();
    }
    b.append(text.substring(pos));
    return b.toString();
}

/**
 * Writes a repository for each class with an invariant into the directory and
 * returns the names of the written files.
 */
Vector writeRepositories(String dir, String origFilename) throws IOException {
    Vector names = new Vector();
    for (int i = 0; i < invariantClasses_.size(); i++) {
        Class c = (Class) invariantClasses_.elementAt(i);
        String p = c.getPackagename();
        if (p.endsWith(".")) {
            p = p.substring(0, p.length() - 1);
        }
        // Each repository is named after its class in that class's package, without the trailing
        // dot: the class Stack gives Stack__Repository.
        Repository r = new Repository(p, c.getSimpleName(), c.getSimpleName() + "__Repository",
                                      dir + File.separator, origFilename);
        r.add(c.getExportInvariantCode());
        r.dump();
        VerboseOption.say("progress", "repository " + r.getFilename() + " written.");
        names.addElement(r.getFilename());
    }
    return names;
}

/** prints the warning unless -q silences it */
static void warn(CodeMetaclass element, String message) {
    // Both warnings here go under NO_BODY_WARNING, so naming it with -q silences them together;
    // without any QuietOption every warning is printed.
    if (QuietOption.theQuietOption == null || QuietOption.theQuietOption.shallDisplayWarning(NO_BODY_WARNING)) {
        System.err.println(element.getLocationDescription() + "warning (" + NO_BODY_WARNING + "): " + message);
    }
}
}
