/*
 * Reads an architecture specification from a rules file, parses the Java files named on the
 * command line, and writes their type dependencies as a dot graph in which links that break the
 * specification are drawn red. Each line of the rules file goes to one of three vectors, and the
 * specification parses groups, idioms and rules in that order before prepareForCheck. Every file
 * is parsed before any is drawn. The program then prints the error and link counts and the
 * specification's report, and exports the rules to a second file.
 */
import com.cysadex.codeParser.CodeMetaclass;
import com.cysadex.codeParser.DottyDependencyFilter;
import com.cysadex.codeParser.DottyVisitor;
import com.cysadex.codeParser.Dotty_Component_TypeLevel;
import com.cysadex.codeParser.IDependencyFilter;
import com.cysadex.codeParser.Parser;
import com.cysadex.idarwin.specification.impl.primitive_language.LanguageFactory;
import com.cysadex.idarwin.specification.openapi.IArchitectureExporter;
import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Checks the type dependencies of Java files against a specification and draws them.
 * Usage: DependencyGraph rules-file types.dot rules.dot File.java...
 * The rules file holds groups ("name" pattern), idioms ("layer", "strictly-layer" or "isolate"
 * followed by a set) and rules (with may or mustnot), one per line; // starts a comment line.
 */
public class DependencyGraph {

	/**
	 * Copies the vector into a String array of the same size, the form the specification's parse
	 * methods take.
	 */
	private static String[] toArray(Vector v) {
		String[] a = new String[v.size()];
		v.copyInto(a);
		return a;
	}

	public static void main(String[] args) throws Exception {
		Vector groups = new Vector();
		Vector idioms = new Vector();
		Vector rules = new Vector();
		BufferedReader in = new BufferedReader(new FileReader(args[0]));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("//")) {
				continue;
			}
			// Rules are tested first, so a line holding " may " or " mustnot " is a rule even if
			// it starts like an idiom; any other line that is not an idiom counts as a group.
			if (line.indexOf(" may ") != -1 || line.indexOf(" mustnot ") != -1) {
				rules.addElement(line);
			} else if (line.startsWith("\"layer\"") || line.startsWith("\"strictly-layer\"") || line.startsWith("\"isolate\"")) {
				idioms.addElement(line);
			} else {
				groups.addElement(line);
			}
		}
		in.close();
		IArchitectureSpecification spec = new LanguageFactory().newArchitectureSpecification();
		spec.parseGroupsFrom(toArray(groups));
		spec.parseIdiomsFrom(toArray(idioms));
		spec.parseFrom(toArray(rules));
		// Must follow all three parse calls and come before the visitor checks any link.
		spec.prepareForCheck();

		// parse every file first, so that names used before their file is read get resolved
		Vector types = new Vector();
		// Java files start at args[3], after the rules file and the two output files.
		for (int i = 3; i < args.length; i++) {
			Vector used = new Parser(new FileInputStream(args[i]), args[i]).getUsedTypes();
			for (int j = 0; j < used.size(); j++) {
				types.addElement(used.elementAt(j));
			}
		}

		PrintWriter out = new PrintWriter(new FileWriter(args[1]));
		IDependencyFilter filter = new DottyDependencyFilter();
		Dotty_Component_TypeLevel level = new Dotty_Component_TypeLevel(filter, true);
		Vector ignore = new Vector();
		// With "java" ignored, shallIgnore leaves out java and every java.* type, but not javax.*
		// types.
		ignore.addElement("java");
		level.setIgnoranceList(ignore);
		filter.writeHeader(out, "type dependencies");
		DottyVisitor visitor = new DottyVisitor(level, out, true, spec, false);
		for (int i = 0; i < types.size(); i++) {
			visitor.accept((CodeMetaclass)types.elementAt(i));
		}
		// Violating edges are written after all normal edges and before the trailer, so they stay
		// inside the graph.
		level.createErrorLinks(true, out);
		filter.writeTrailer(out);
		out.close();
		System.out.println(level.getNumberOfErrors() + " error(s) in " + level.getNumberOfLinks() + " links, written to " + args[1]);
		System.out.println(spec.reportAfterAllChecks());

		IArchitectureExporter exporter = spec.newArchitectureExporter(args[2]);
		exporter.open();
		exporter.export(spec);
		exporter.close();
		System.out.println("rules written to " + args[2]);
	}
}
