/*
 * Parses one source file lazily, on the first getUsedTypes call, and rewrites every type name it
 * found into a full name. Each type the file declares goes into the static symbol table before
 * resolving starts. Names are then resolved in order: supertypes, bodies, fields, method types,
 * parameter lists and static-reference candidates. The symbol table, the forward references and
 * the loadability cache are static, so they are shared by every Parser and carry over from one
 * file to the next. setMetaclassFactory and disableCaptureAllDependencies only take effect if
 * called before the first getUsedTypes.
 */
package com.cysadex.codeParser;

import antlr.ParserException;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses one Java source file and gives the types it declares, their names and the names they
 * use resolved to full names: this file's types, single-type imports, the package's types,
 * on-demand imports and java.lang. The types of the parsed files are kept in a symbol table across
 * Parser instances; a name found nowhere yet is a forward reference, settled when a later file
 * declares it. Those never settled are listed by getUnresolvedNames().
 */
public class Parser {
	/** full names of the types declared in the files parsed so far -> their file names */
	private static Hashtable _symbolTable = new Hashtable();
	/** the names not found yet: each an Object[] {name as written, Vector of candidate full names} */
	private static Vector _forwardRefs = new Vector();
	/** full name -> Boolean, whether the running JVM can load it */
	private static Hashtable _loadable = new Hashtable();

	private InputStream _in;
	private String _filename;
	/**
	 * Stays null unless set; getUsedTypes then makes a MetaclassFactory for the file name.
	 */
	private ParserMetaclassFactory _factory = null;
	private boolean _captureAll = true;
	/**
	 * Null until the first getUsedTypes, then the cached result, so the stream is read only once.
	 */
	private Vector _usedTypes = null;
	/**
	 * The recognizer of the last parse; resolve, lookup and staticReference read its package
	 * prefix, imports and file types, so they need getUsedTypes to have run.
	 */
	private JavaRecognizer _r;

	public Parser(InputStream in, String filename) {
		_in = in;
		_filename = filename;
	}

	public void setMetaclassFactory(ParserMetaclassFactory factory) {
		_factory = factory;
	}

	/** no new, casts, local variable types and static references of bodies are recorded */
	public void disableCaptureAllDependencies() {
		_captureAll = false;
	}

	public void clearSymbolTable() {
		_symbolTable.clear();
	}

	public void clearForwardRefs() {
		_forwardRefs.removeAllElements();
	}

	/** the type names that no parsed file declares and the running JVM can't load */
	public static Vector getUnresolvedNames() {
		Vector names = new Vector();
		// A name written the same way in several places is listed once, in order of first
		// occurrence.
		for (int i = 0; i < _forwardRefs.size(); i++) {
			String name = (String)((Object[])_forwardRefs.elementAt(i))[0];
			if (!names.contains(name)) {
				names.addElement(name);
			}
		}
		return names;
	}

	/**
	 * Parses the file on the first call.
	 * @return the TypeMetaclasses declared in the file, member types named Outer.Inner
	 */
	public Vector getUsedTypes() throws ParserException {
		if (_usedTypes == null) {
			if (_factory == null) {
				_factory = new MetaclassFactory(_filename);
			}
			JavaLexer lexer = new JavaLexer(_in, _filename);
			lexer.setTokenObjectClass("com.cysadex.codeParser.ExtendedToken");
			_r = new JavaRecognizer(lexer, _filename, _factory, _captureAll);
			_r.compilationUnit();
			Vector types = _r.types;
			// Declaring before resolving settles the forward references of earlier files, and lets
			// known() find these types while this file's names are resolved.
			for (int i = 0; i < types.size(); i++) {
				declare(((TypeMetaclass)types.elementAt(i)).getName());
			}
			resolveAll(types);
			_usedTypes = types;
		}
		return _usedTypes;
	}

	/** enters a declared type into the symbol table and settles the forward references to it */
	private void declare(String name) {
		_symbolTable.put(name, _filename);
		// Walks backwards so that removing an element does not shift the ones still to be checked.
		for (int i = _forwardRefs.size() - 1; i >= 0; i--) {
			// A reference is settled when the declared full name is one of its candidates, e.g.
			// "Foo" in package "a.b." with on-demand "c." has candidates "a.b.Foo", "c.Foo" and
			// "Foo".
			if (((Vector)((Object[])_forwardRefs.elementAt(i))[1]).contains(name)) {
				_forwardRefs.removeElementAt(i);
			}
		}
	}

	private void resolveAll(Vector types) {
		for (int i = 0; i < types.size(); i++) {
			TypeMetaclass t = (TypeMetaclass)types.elementAt(i);
			if (t.getExtendedClassName() != null) {
				t.setExtendedClassName(resolve(t.getExtendedClassName()));
			}
			resolveEach(t.getExtendedInterfaces());
			resolveEach(t.getImplementedInterfaces());
			resolveBody(t);
			Enumeration e = t.getVariables().elements();
			while (e.hasMoreElements()) {
				Variable v = (Variable)e.nextElement();
				v.setType(resolve(v.getType()));
			}
			e = t.getMethods().elements();
			while (e.hasMoreElements()) {
				Method m = (Method)e.nextElement();
				if (m.getType() != null) {
					m.setReturnType(resolve(m.getType()));
				}
				resolveBody(m);
			}
		}
		// Each entry is "type name"; only the part before the first space is resolved, so "List l"
		// becomes "java.util.List l" when List is imported.
		for (int i = 0; i < _r.parameterLists.size(); i++) {
			Vector parameters = (Vector)_r.parameterLists.elementAt(i);
			for (int j = 0; j < parameters.size(); j++) {
				String p = (String)parameters.elementAt(j);
				int pos = p.indexOf(" ");
				parameters.setElementAt(resolve(p.substring(0, pos)) + p.substring(pos), j);
			}
		}
		// Each candidate is {body, chain, isType}; a null result records nothing.
		for (int i = 0; i < _r.staticRefCandidates.size(); i++) {
			Object[] candidate = (Object[])_r.staticRefCandidates.elementAt(i);
			String name = staticReference((String)candidate[1], ((Boolean)candidate[2]).booleanValue());
			if (name != null) {
				((ICodeBody)candidate[0]).addStaticRefOf(name);
			}
		}
	}

	private void resolveBody(ICodeBody body) {
		resolveEach(body.getNewedTypes());
		resolveEach(body.getCastedTypes());
		resolveEach(body.getLocalVarTypes());
	}

	private void resolveEach(Vector names) {
		for (int i = 0; i < names.size(); i++) {
			names.setElementAt(resolve((String)names.elementAt(i)), i);
		}
	}

	/**
	 * The type that a chain of names like "Type.field.method" starts with, null if it starts with
	 * a variable. A chain that isType is the name of a type as a whole (a class literal).
	 */
	private String staticReference(String chain, boolean isType) {
		if (isType) {
			return resolve(chain);
		}
		int dot = chain.indexOf('.');
		String first = chain.substring(0, dot);
		// A chain starting with one of the file's fields does not start with a type.
		if (_r.fieldNames.contains(first)) {
			return null;
		}
		String found = lookup(first);
		if (found != null) {
			return found;
		}
		// Tries ever longer prefixes as qualified names: for "java.util.Collections.sort" it tests
		// "java.util" and then returns "java.util.Collections".
		while ((dot = chain.indexOf('.', dot + 1)) > 0) {
			if (known(chain.substring(0, dot))) {
				return chain.substring(0, dot);
			}
		}
		// a name written like a type (Capitalized, not a CONSTANT) that is not found anywhere yet
		if (Character.isUpperCase(first.charAt(0)) && !first.toUpperCase().equals(first)) {
			return resolve(first);
		}
		return null;
	}

	/** the full name of a type name as written ("[]" kept), a forward reference if not found */
	String resolve(String name) {
		int bracket = name.indexOf('[');
		String dims = (bracket < 0) ? "" : name.substring(bracket);
		String base = (bracket < 0) ? name : name.substring(0, bracket);
		// Primitives are returned as written, dimensions included, e.g. "int[]".
		if (isPrimitive(base)) {
			return name;
		}
		int dot = base.indexOf('.');
		String first = (dot < 0) ? base : base.substring(0, dot);
		// Only the first segment is looked up, so "Map.Entry" with java.util.Map imported gives
		// "java.util.Map.Entry".
		String found = lookup(first);
		if (found != null) {
			return found + base.substring(first.length()) + dims;
		}
		if (dot > 0 && known(base)) {
			return base + dims;
		}
		// Candidates are the package-prefixed name followed by each on-demand import plus the
		// name.
		Vector candidates = new Vector();
		candidates.addElement(_r.packagePrefix + base);
		for (int i = 0; i < _r.onDemandImports.size(); i++) {
			candidates.addElement(_r.onDemandImports.elementAt(i) + base);
		}
		forwardReference(base, candidates);
		// a qualified name is taken as a member type of this package's type when it starts like a type
		boolean inPackage = dot < 0 || Character.isUpperCase(first.charAt(0));
		// "Foo" and "Outer.Inner" get the package prefix, while "com.x.Y" is returned as written.
		return (inPackage ? _r.packagePrefix + base : base) + dims;
	}

	/** a name not found yet, settled when a file declares it or one of the candidates */
	private void forwardReference(String name, Vector candidates) {
		// The name as written is a candidate too, so a file declaring exactly that full name
		// settles it.
		candidates.addElement(name);
		_forwardRefs.addElement(new Object[] {name, candidates});
	}

	private static boolean isPrimitive(String name) {
		// The spaces make only whole words match, so "in" or "nt" are not primitives.
		return " boolean byte char short int long float double void ".indexOf(" " + name + " ") >= 0;
	}

	/** the full name of a simple type name, null if it is not found (yet) */
	private String lookup(String simple) {
		String found = (String)_r.fileTypes.get(simple);
		if (found != null) {
			return found;
		}
		for (int i = 0; i < _r.singleImports.size(); i++) {
			String imported = (String)_r.singleImports.elementAt(i);
			// Matches "a.b.Foo" by its last segment, or an import written without a package.
			if (imported.endsWith("." + simple) || imported.equals(simple)) {
				// An imported type not known yet is still returned and is recorded as a forward
				// reference.
				if (!known(imported)) {
					forwardReference(imported, new Vector());
				}
				return imported;
			}
		}
		// The package's types are tried before on-demand imports, and java.lang only last.
		if (known(_r.packagePrefix + simple)) {
			return _r.packagePrefix + simple;
		}
		for (int i = 0; i < _r.onDemandImports.size(); i++) {
			if (known(_r.onDemandImports.elementAt(i) + simple)) {
				return _r.onDemandImports.elementAt(i) + simple;
			}
		}
		if (known("java.lang." + simple)) {
			return "java.lang." + simple;
		}
		return null;
	}

	/** whether a parsed file declares the type or the running JVM can load it */
	private static boolean known(String name) {
		if (_symbolTable.containsKey(name)) {
			return true;
		}
		// Results are cached, negative ones too, so each name reaches Class.forName at most once.
		Boolean loadable = (Boolean)_loadable.get(name);
		if (loadable == null) {
			loadable = Boolean.FALSE;
			String binary = name;
			int dot = 0;
			// Each failure turns the last remaining '.' into '$': "a.b.Outer.Inner" is tried as
			// "a.b.Outer$Inner", then "a.b$Outer$Inner", until no dot is left.
			while (loadable == Boolean.FALSE && dot >= 0) {
				try {
					// Passing false means static initializers of the loaded class are not run.
					java.lang.Class.forName(binary, false, Parser.class.getClassLoader());
					loadable = Boolean.TRUE;
				} catch (Throwable notFound) {
					// a member type: Outer.Inner is loaded as Outer$Inner
					dot = binary.lastIndexOf('.');
					if (dot > 0) {
						binary = binary.substring(0, dot) + "$" + binary.substring(dot + 1);
					}
				}
			}
			_loadable.put(name, loadable);
		}
		return loadable.booleanValue();
	}

}
