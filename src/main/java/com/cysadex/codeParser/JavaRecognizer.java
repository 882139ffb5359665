/*
 * Parses one Java source file by recursive descent and records what it declares and uses.
 * compilationUnit is the entry point. Declarations call statement, which calls the expression
 * methods down to primary. Each class or interface, with its members, becomes a metaclass made by
 * the factory, and type names go into the package-visible vectors and tables as written. _body,
 * _method and _locals hold the context of the code being read; member saves and restores them
 * around each member, so nested and anonymous classes record their uses in the right place.
 */
package com.cysadex.codeParser;

import antlr.LLkParserNoInteractive;
import antlr.ParserException;
import antlr.Token;
import antlr.Tokenizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The recursive-descent recognizer of Java 1.2 behind Parser. It makes the metaclasses of the
 * declared types through the factory and records type names as written; Parser resolves them to
 * full names once the whole file is read.
 */
class JavaRecognizer extends LLkParserNoInteractive implements JavaTokenTypes {
	/** the declared types, member types included, in the order of their declaration */
	Vector types = new Vector();
	/** simple and relative names of the types declared in this file -> full names */
	Hashtable fileTypes = new Hashtable();
	/**
	 * Single-type imports as written, such as "app.db.Store", without a trailing dot.
	 */
	Vector singleImports = new Vector();
	/** on-demand imports, each with a trailing dot */
	Vector onDemandImports = new Vector();
	/** the package with a trailing dot, "" for the default package */
	String packagePrefix = "";
	/** the parameter lists of the methods made, their entries "Type name" */
	Vector parameterLists = new Vector();
	/** the names of the fields declared in this file */
	Vector fieldNames = new Vector();
	/** Object[] {ICodeBody, name chain, Boolean whole chain is a type} */
	Vector staticRefCandidates = new Vector();

	private String _filename;
	private ParserMetaclassFactory _factory;
	/**
	 * When false, _body stays null inside named types, so no new, cast, local variable or static
	 * reference is recorded.
	 */
	private boolean _captureAll;
	/** where new, casts, local variable types and static references are recorded, null for nowhere */
	private ICodeBody _body = null;
	/** the method whose return statements are recorded, null outside its own body */
	private Method _method = null;
	/** the parameter and local variable names seen so far in the current body */
	private Vector _locals = new Vector();
	/**
	 * The full name of the type whose body is being read; local and anonymous classes are named
	 * and parsed relative to it.
	 */
	private String _currentTypeName = "";
	/**
	 * The end offset of the last token consumed, which methodBody reads to find where a statement
	 * ends.
	 */
	private int _lastEnd = 0;

	/**
	 * Operator levels from lowest to highest precedence: binary(0) handles ||, and the last level,
	 * with *, / and %, sits just above unary.
	 */
	private static final int[][] BINARY = {{LOR}, {LAND}, {BOR}, {BXOR}, {BAND},
		{EQUAL, NOT_EQUAL}, {LT, GT, LE, GE, LITERAL_instanceof}, {SL, SR, BSR},
		{PLUS, MINUS}, {STAR, DIV, MOD}};
	private static final int[] MODIFIERS = {LITERAL_private, LITERAL_public, LITERAL_protected,
		LITERAL_static, LITERAL_transient, LITERAL_final, LITERAL_abstract, LITERAL_native,
		LITERAL_volatile, LITERAL_threadsafe, LITERAL_synchronized};
	/**
	 * Assignment operators, which expression handles right to left by calling itself for the right
	 * side, so a = b = c assigns c to b first.
	 */
	private static final int[] ASSIGNMENTS = {ASSIGN, PLUS_ASSIGN, MINUS_ASSIGN, STAR_ASSIGN,
		DIV_ASSIGN, MOD_ASSIGN, SR_ASSIGN, BSR_ASSIGN, SL_ASSIGN, BAND_ASSIGN, BXOR_ASSIGN,
		BOR_ASSIGN};
	/** the tokens that may follow the parenthesis of a cast to a reference type */
	private static final int[] AFTER_CAST = {IDENT, LPAREN, LNOT, BNOT, NUM_INT, NUM_FLOAT,
		CHAR_LITERAL, STRING_LITERAL, LITERAL_true, LITERAL_false, LITERAL_null, LITERAL_this,
		LITERAL_super, LITERAL_new, LITERAL_void, LITERAL_boolean, LITERAL_byte, LITERAL_char,
		LITERAL_short, LITERAL_int, LITERAL_float, LITERAL_long, LITERAL_double};

	/**
	 * Doc comments are taken out of the token stream here: the text of the last one is kept as
	 * the data of the token that follows it.
	 */
	JavaRecognizer(final Tokenizer lexer, String filename, ParserMetaclassFactory factory, boolean captureAll) {
		// The wrapping tokenizer drops doc comment tokens and stores the last one's text, or null,
		// as data on the next token. If two doc comments precede a declaration only the second
		// counts, and every token must be an ExtendedToken.
		super(new Tokenizer() {
			public Token nextToken() throws ParserException {
				Token t = lexer.nextToken();
				String comment = null;
				while (t.getType() == CODE_COMMENT) {
					comment = t.getText();
					t = lexer.nextToken();
				}
				((ExtendedToken)t).setData(comment);
				return t;
			}
		}, 2);
		_filename = filename;
		_factory = factory;
		_captureAll = captureAll;
	}

	/*************************************  helpers **************************************/

	private static boolean in(int type, int[] set) {
		for (int i = 0; i < set.length; i++) {
			if (set[i] == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts every token type numbered from LITERAL_void to LITERAL_double, so it assumes the
	 * primitive types and void have consecutive numbers.
	 */
	private static boolean isPrimitive(int type) {
		return type >= LITERAL_void && type <= LITERAL_double;
	}

	private ExtendedToken token() throws ParserException {
		return (ExtendedToken)LT(1);
	}

	private String commentOf(Token t) {
		Object comment = ((ExtendedToken)t).getData();
		// A token with no doc comment before it gives "", the same as the CodeMetaclass default.
		return comment == null ? "" : (String)comment;
	}

	ParserException error(String msg) throws ParserException {
		Token t = LT(1);
		// The message carries the file, the line of the unexpected token and its text, e.g.
		// "A.java:7: syntax error: expecting ';', found 'int'".
		return new ParserException(_filename + ":" + t.getLine() + ": " + msg + ", found '" + t.getText() + "'");
	}

	public void match(int type) throws ParserException {
		if (LA(1) != type) {
			throw error("syntax error: expecting " + JavaLexer.textOf(type));
		}
		consume();
	}

	/**
	 * Records the end offset of the token about to be consumed before moving past it.
	 */
	public void consume() {
		try {
			_lastEnd = token().getEnd();
		} catch (ParserException e) {
			// the error is thrown again by the next look at the input
		}
		super.consume();
	}

	private String text() throws ParserException {
		String s = LT(1).getText();
		consume();
		return s;
	}

	private String ident() throws ParserException {
		String s = LT(1).getText();
		match(IDENT);
		return s;
	}

	/*************************************  declarations **************************************/

	void compilationUnit() throws ParserException {
		// The package comes first, so packagePrefix and the factory's package are set before any
		// type is made.
		if (LA(1) == LITERAL_package) {
			consume();
			String name = qualifiedName();
			match(SEMI);
			_factory.setPackage(name);
			packagePrefix = name + ".";
		}
		while (LA(1) == LITERAL_import) {
			consume();
			String name = qualifiedName();
			// qualifiedName stops before ".*" because it continues only on a dot followed by an
			// identifier, so "import app.core.*;" stores "app.core.".
			if (LA(1) == DOT) {
				consume();
				match(STAR);
				onDemandImports.addElement(name + ".");
			} else {
				singleImports.addElement(name);
			}
			match(SEMI);
		}
		while (LA(1) != EOF) {
			if (LA(1) == SEMI) {
				consume();
			} else {
				// The doc comment is taken from the first token before modifiers consumes it, so a
				// comment ahead of "public class" reaches the type.
				String comment = commentOf(LT(1));
				typeDeclaration(null, null, modifiers(), comment);
			}
		}
	}

	private String qualifiedName() throws ParserException {
		String name = ident();
		// A dot not followed by an identifier is left unread, so "a.b.C.class" yields "a.b.C" and
		// "x.new" yields "x".
		while (LA(1) == DOT && LA(2) == IDENT) {
			consume();
			name += "." + ident();
		}
		return name;
	}

	private Vector modifiers() throws ParserException {
		Vector v = new Vector();
		while (in(LA(1), MODIFIERS)) {
			v.addElement(text());
		}
		return v;
	}

	private String dims() throws ParserException {
		String s = "";
		// Only empty bracket pairs count: "[]" adds to the name, while "[3]" is left for the
		// caller.
		while (LA(1) == LBRACK && LA(2) == RBRACK) {
			consume();
			consume();
			s += "[]";
		}
		return s;
	}

	private String typeSpec() throws ParserException {
		String name = isPrimitive(LA(1)) ? text() : qualifiedName();
		return name + dims();
	}

	private void typeList(Vector names) throws ParserException {
		names.addElement(qualifiedName());
		while (LA(1) == COMMA) {
			consume();
			names.addElement(qualifiedName());
		}
	}

	/**
	 * A class or interface. With outer null and outerName null it is a top-level type; with outer
	 * null and outerName not null it is a local class (no metaclass is made; its names go to the
	 * current body).
	 */
	private void typeDeclaration(TypeMetaclass outer, String outerName, Vector modifiers, String comment) throws ParserException {
		boolean isClass = LA(1) == LITERAL_class;
		if (!isClass && LA(1) != LITERAL_interface) {
			throw error("syntax error: expecting 'class' or 'interface'");
		}
		consume();
		int line = LT(1).getLine();
		String name = ident();
		TypeMetaclass t = null;
		String savedTypeName = _currentTypeName;
		// Member types are named relative to the outer type: Inner inside Outer becomes
		// "Outer.Inner", and both "Inner" and "Outer.Inner" map to the full name the factory gave.
		// A local class gets no metaclass; its simple name maps to the current type name plus the
		// name, unless that name is already known.
		if (outer != null || outerName == null) {
			String relative = (outerName == null) ? name : outerName + "." + name;
			t = isClass ? (TypeMetaclass)_factory.newClass(relative, line, true)
				: (TypeMetaclass)_factory.newInterface(relative, line, true);
			t.setModifiers(modifiers);
			t.setCodeComment(comment);
			if (outer != null) {
				t.setParent(outer);
			}
			types.addElement(t);
			fileTypes.put(name, t.getName());
			fileTypes.put(relative, t.getName());
			outerName = relative;
			_currentTypeName = t.getName();
		} else if (!fileTypes.containsKey(name)) {
			fileTypes.put(name, _currentTypeName + "." + name);
		}
		// Collects the interfaces of a local class, which has no metaclass to hold them; they are
		// then dropped.
		Vector names = new Vector();
		if (LA(1) == LITERAL_extends) {
			consume();
			if (isClass) {
				String superclass = qualifiedName();
				if (t != null) {
					t.setExtendedClassName(superclass);
				}
			} else {
				typeList(t != null ? t.getExtendedInterfaces() : names);
			}
		}
		if (LA(1) == LITERAL_implements) {
			consume();
			typeList(t != null ? t.getImplementedInterfaces() : names);
		}
		classBody(t, outerName);
		// Restored after the body, so a member type does not stay the current type.
		_currentTypeName = savedTypeName;
	}

	/** the members of a type; t is null for anonymous and local classes */
	private void classBody(TypeMetaclass t, String typeName) throws ParserException {
		match(LCURLY);
		while (LA(1) != RCURLY) {
			member(t, typeName);
		}
		match(RCURLY);
	}

	private void member(TypeMetaclass t, String typeName) throws ParserException {
		if (LA(1) == SEMI) {
			consume();
			return;
		}
		String comment = commentOf(LT(1));
		Vector modifiers = modifiers();
		if (LA(1) == LITERAL_class || LA(1) == LITERAL_interface) {
			typeDeclaration(t, typeName, modifiers, comment);
			return;
		}
		// Saved here and restored at the end of member, so a nested or anonymous class cannot
		// leave its context in the enclosing code.
		ICodeBody savedBody = _body;
		Vector savedLocals = _locals;
		Method savedMethod = _method;
		_method = null;
		// In a named type each member starts with no locals and records into the type itself. In
		// an anonymous or local class, where t is null, _body stays the enclosing one and the
		// locals are a copy, so enclosing names still count as locals but new ones do not leak
		// back.
		if (t != null) {
			_body = _captureAll ? t : null;
			_locals = new Vector();
		} else {
			_locals = (Vector)_locals.clone();
		}
		// An initializer block, static or not.
		if (LA(1) == LCURLY) {
			block();
		} else {
			String type = null;
			// A name followed by a parenthesis is a constructor, so its type stays null.
			if (!(LA(1) == IDENT && LA(2) == LPAREN)) {
				type = typeSpec();
			}
			int line = LT(1).getLine();
			String name = ident();
			if (LA(1) == LPAREN) {
				method(t, modifiers, comment, type, name, line);
			} else {
				fields(t, modifiers, comment, type, name, line);
			}
		}
		_body = savedBody;
		_locals = savedLocals;
		_method = savedMethod;
	}

	private void fields(TypeMetaclass t, Vector modifiers, String comment, String type, String name, int line) throws ParserException {
		while (true) {
			// Brackets after each name add to the shared type: "int a, b[];" gives int for a and
			// int[] for b.
			String fieldType = type + dims();
			if (t != null) {
				Variable v = _factory.newVariable(name, line);
				v.setType(fieldType);
				// Each field gets its own copy of the modifiers, since setModifiers keeps the
				// vector it is given.
				v.setModifiers((Vector)modifiers.clone());
				v.setCodeComment(comment);
				v.setParent(t);
				t.addVariable(v);
				fieldNames.addElement(name);
			} else {
				// Fields of anonymous and local classes become locals of the enclosing body
				// instead.
				local(fieldType, name);
			}
			if (LA(1) == ASSIGN) {
				consume();
				variableInitializer();
			}
			if (LA(1) != COMMA) {
				break;
			}
			consume();
			line = LT(1).getLine();
			name = ident();
		}
		match(SEMI);
	}

	private void method(TypeMetaclass t, Vector modifiers, String comment, String type, String name, int line) throws ParserException {
		match(LPAREN);
		Vector parameters = new Vector();
		while (LA(1) != RPAREN) {
			if (LA(1) == LITERAL_final) {
				consume();
			}
			String parameterType = typeSpec();
			String parameterName = ident();
			// Brackets after the name move into the type, so "String args[]" becomes "String[]
			// args". The names become locals so that primary does not take them for type names.
			parameters.addElement(parameterType + dims() + " " + parameterName);
			_locals.addElement(parameterName);
			if (LA(1) != COMMA) {
				break;
			}
			consume();
		}
		match(RPAREN);
		if (type != null) {
			// Brackets after the parameter list belong to the return type: "int f()[]" returns
			// "int[]".
			type += dims();
		}
		if (LA(1) == LITERAL_throws) {
			consume();
			// The thrown types are read and dropped.
			typeList(new Vector());
		}
		Method m = null;
		if (t != null) {
			m = _factory.newMethod(name, parameters, line);
			m.setReturnType(type);
			m.setModifiers(modifiers);
			m.setCodeComment(comment);
			m.setParent(t);
			parameterLists.addElement(parameters);
			_body = _captureAll ? m : null;
		}
		// Null for methods of anonymous and local classes, so their return statements are not
		// added to the enclosing method.
		_method = m;
		// A semicolon ends an abstract or interface method, which then gets no body positions.
		if (LA(1) == SEMI) {
			consume();
		} else {
			methodBody(m);
		}
	}

	/** a method body; the positions of its braces and statements go to m unless m is null */
	private void methodBody(Method m) throws ParserException {
		ExtendedToken open = token();
		match(LCURLY);
		ExtendedToken first = token();
		// Only a constructor whose first statement starts with this( or super( records where that
		// call ends; the test against 0 keeps it to the first statement.
		boolean constructorCall = m != null && m.isConstructor()
			&& (LA(1) == LITERAL_this || LA(1) == LITERAL_super) && LA(2) == LPAREN;
		int startOfLast = 0;
		int endOfLast = 0;
		while (LA(1) != RCURLY) {
			startOfLast = token().getStart();
			statement();
			// After statement returns, _lastEnd is the end of its last token, such as the
			// semicolon.
			endOfLast = _lastEnd;
			if (constructorCall && m.getEndOfConstructorSuperCall() == 0) {
				m.setEndOfConstructorSuperCall(_lastEnd);
			}
		}
		ExtendedToken close = token();
		match(RCURLY);
		if (m != null) {
			m.setStartEndOfBody(open.getStart(), close.getStart());
			m.setStartEndOfLastStatement(startOfLast, endOfLast);
			// The distance minus one is the column of the first token: after a newline at offset
			// 40, a token at offset 49 has distance 9 and indentation 8. In an empty body the
			// first token is the closing brace, and the last statement stays at 0, 0.
			m.setBodyIndentation(first.getCharDistanceToLastNewline() - 1);
		}
	}

	/*************************************  statements **************************************/

	private void block() throws ParserException {
		match(LCURLY);
		while (LA(1) != RCURLY) {
			statement();
		}
		match(RCURLY);
	}

	/**
	 * The name always becomes a local; its type is recorded only when a body is capturing.
	 */
	private void local(String type, String name) {
		_locals.addElement(name);
		if (_body != null) {
			_body.addLocalVarOf(type);
		}
	}

	/** whether a local variable declaration starts here */
	private boolean isDeclaration() throws ParserException {
		// Looks ahead for a type, a dotted name or a primitive with optional [] pairs, followed by
		// an identifier: "a.B[] x" is a declaration, while "x = 1" and "a.b(c)" are not.
		int i = 2;
		if (LA(1) == IDENT) {
			while (LA(i) == DOT && LA(i + 1) == IDENT) {
				i += 2;
			}
		} else if (!isPrimitive(LA(1))) {
			return false;
		}
		while (LA(i) == LBRACK && LA(i + 1) == RBRACK) {
			i += 2;
		}
		return LA(i) == IDENT;
	}

	private void declaration() throws ParserException {
		String type = typeSpec();
		while (true) {
			String name = ident();
			local(type + dims(), name);
			if (LA(1) == ASSIGN) {
				consume();
				variableInitializer();
			}
			if (LA(1) != COMMA) {
				break;
			}
			consume();
		}
	}

	private void statement() throws ParserException {
		switch (LA(1)) {
		case LCURLY:
			block();
			break;
		case SEMI:
			consume();
			break;
		case LITERAL_if:
			consume();
			parenthesized();
			statement();
			if (LA(1) == LITERAL_else) {
				consume();
				statement();
			}
			break;
		case LITERAL_while:
			consume();
			parenthesized();
			statement();
			break;
		case LITERAL_do:
			consume();
			statement();
			match(LITERAL_while);
			parenthesized();
			match(SEMI);
			break;
		case LITERAL_for:
			consume();
			match(LPAREN);
			if (LA(1) == LITERAL_final) {
				consume();
			}
			// The for header may declare variables or hold expressions, and each of its three
			// parts may be empty.
			if (isDeclaration()) {
				declaration();
			} else if (LA(1) != SEMI) {
				expressionList();
			}
			match(SEMI);
			if (LA(1) != SEMI) {
				expression();
			}
			match(SEMI);
			if (LA(1) != RPAREN) {
				expressionList();
			}
			match(RPAREN);
			statement();
			break;
		case LITERAL_break:
		case LITERAL_continue:
			consume();
			if (LA(1) == IDENT) {
				consume();
			}
			match(SEMI);
			break;
		case LITERAL_return:
		case LITERAL_throw:
			// The start offset of each return goes to the current method; throw is parsed the same
			// way but is not recorded.
			if (LA(1) == LITERAL_return && _method != null) {
				_method.addReturnStatement(token().getStart());
			}
			consume();
			if (LA(1) != SEMI) {
				expression();
			}
			match(SEMI);
			break;
		case LITERAL_switch:
			consume();
			parenthesized();
			match(LCURLY);
			while (LA(1) != RCURLY) {
				if (LA(1) == LITERAL_case) {
					consume();
					expression();
					match(COLON);
				} else if (LA(1) == LITERAL_default) {
					consume();
					match(COLON);
				} else {
					statement();
				}
			}
			match(RCURLY);
			break;
		case LITERAL_try:
			consume();
			block();
			while (LA(1) == LITERAL_catch) {
				consume();
				match(LPAREN);
				if (LA(1) == LITERAL_final) {
					consume();
				}
				String type = typeSpec();
				local(type, ident());
				match(RPAREN);
				block();
			}
			if (LA(1) == LITERAL_finally) {
				consume();
				block();
			}
			break;
		case LITERAL_synchronized:
			consume();
			parenthesized();
			block();
			break;
		// A statement starting with class, interface, abstract or final is a local class or a
		// final local variable.
		case LITERAL_class:
		case LITERAL_interface:
		case LITERAL_abstract:
		case LITERAL_final:
			Vector modifiers = modifiers();
			if (LA(1) == LITERAL_class || LA(1) == LITERAL_interface) {
				typeDeclaration(null, _currentTypeName, modifiers, "");
			} else {
				declaration();
				match(SEMI);
			}
			break;
		default:
			// An identifier followed by a colon labels the statement after it.
			if (LA(1) == IDENT && LA(2) == COLON) {
				consume();
				consume();
				statement();
			} else {
				if (isDeclaration()) {
					declaration();
				} else {
					expression();
				}
				match(SEMI);
			}
		}
	}

	/*************************************  expressions **************************************/

	private void parenthesized() throws ParserException {
		match(LPAREN);
		expression();
		match(RPAREN);
	}

	private void expressionList() throws ParserException {
		expression();
		while (LA(1) == COMMA) {
			consume();
			expression();
		}
	}

	private void variableInitializer() throws ParserException {
		if (LA(1) != LCURLY) {
			expression();
			return;
		}
		consume();
		// Array initializers nest, and a trailing comma before the closing brace is accepted, as
		// in {1, 2,}.
		while (LA(1) != RCURLY) {
			variableInitializer();
			if (LA(1) != COMMA) {
				break;
			}
			consume();
		}
		match(RCURLY);
	}

	private void expression() throws ParserException {
		binary(0);
		// The loop after the first branch reads chained conditionals such as a ? b : c ? d : e.
		if (LA(1) == QUESTION) {
			consume();
			expression();
			match(COLON);
			binary(0);
			while (LA(1) == QUESTION) {
				consume();
				expression();
				match(COLON);
				binary(0);
			}
		}
		if (in(LA(1), ASSIGNMENTS)) {
			consume();
			expression();
		}
	}

	private void binary(int level) throws ParserException {
		if (level == BINARY.length) {
			unary();
			return;
		}
		// Each level parses the next one first, so "a + b * c" reads b * c as one operand of +;
		// operators of the same level are read left to right.
		binary(level + 1);
		while (in(LA(1), BINARY[level])) {
			// instanceof is followed by a type, not an expression.
			if (LA(1) == LITERAL_instanceof) {
				consume();
				typeSpec();
			} else {
				consume();
				binary(level + 1);
			}
		}
	}

	/** whether a cast starts at the parenthesis ahead */
	private boolean isCast() throws ParserException {
		// For "(String) x" the name is followed by ) and an identifier, so it is a cast. For "(a)
		// + b" the plus is not in AFTER_CAST, so it is a parenthesized expression. Primitive and
		// array types are casts whatever follows, as in "(int) -x".
		int i = 3;
		if (LA(2) == IDENT) {
			while (LA(i) == DOT && LA(i + 1) == IDENT) {
				i += 2;
			}
		} else if (!isPrimitive(LA(2))) {
			return false;
		}
		boolean array = false;
		while (LA(i) == LBRACK && LA(i + 1) == RBRACK) {
			i += 2;
			array = true;
		}
		return LA(i) == RPAREN && (array || isPrimitive(LA(2)) || in(LA(i + 1), AFTER_CAST));
	}

	private void unary() throws ParserException {
		int type = LA(1);
		if (type == INC || type == DEC || type == PLUS || type == MINUS || type == BNOT || type == LNOT) {
			consume();
			unary();
		} else if (type == LPAREN && isCast()) {
			consume();
			String cast = typeSpec();
			match(RPAREN);
			// The cast type is recorded as written, brackets included.
			if (_body != null) {
				_body.addCastOf(cast);
			}
			unary();
		} else {
			primary();
			selectors();
			while (LA(1) == INC || LA(1) == DEC) {
				consume();
			}
		}
	}

	private void arguments() throws ParserException {
		match(LPAREN);
		if (LA(1) != RPAREN) {
			expressionList();
		}
		match(RPAREN);
	}

	private void staticReference(String chain, boolean isType) {
		if (_body != null) {
			staticRefCandidates.addElement(new Object[] {_body, chain, new Boolean(isType)});
		}
	}

	private void primary() throws ParserException {
		switch (LA(1)) {
		case IDENT:
			String first = ident();
			String chain = first;
			// Collects the whole dotted name; a single name is never recorded.
			while (LA(1) == DOT && LA(2) == IDENT) {
				consume();
				chain += "." + ident();
			}
			String dims = dims();
			// "String[].class" records "String[]" as a type reference.
			if (LA(1) == DOT && LA(2) == LITERAL_class) {
				consume();
				consume();
				staticReference(chain + dims, true);
			} else if (!chain.equals(first) && !_locals.contains(first)) {
				staticReference(chain, false);
			}
			if (LA(1) == LPAREN) {
				arguments();
			}
			break;
		case LITERAL_this:
		case LITERAL_super:
			consume();
			if (LA(1) == LPAREN) {
				arguments();
			}
			break;
		case LPAREN:
			parenthesized();
			break;
		case LITERAL_new:
			creator();
			break;
		case NUM_INT:
		case NUM_FLOAT:
		case CHAR_LITERAL:
		case STRING_LITERAL:
		case LITERAL_true:
		case LITERAL_false:
		case LITERAL_null:
			consume();
			break;
		default:
			// Only a primitive class literal such as int.class may start here; anything else is a
			// syntax error.
			if (!isPrimitive(LA(1))) {
				throw error("syntax error: expecting an expression");
			}
			typeSpec();
			match(DOT);
			match(LITERAL_class);
		}
	}

	/**
	 * Reads indexing, member access, method calls and qualified this, super, class and new, in any
	 * sequence.
	 */
	private void selectors() throws ParserException {
		while (true) {
			if (LA(1) == LBRACK) {
				consume();
				expression();
				match(RBRACK);
			} else if (LA(1) == DOT) {
				consume();
				if (LA(1) == LITERAL_new) {
					creator();
				} else if (LA(1) == IDENT || LA(1) == LITERAL_this || LA(1) == LITERAL_super
						   || LA(1) == LITERAL_class) {
					consume();
					if (LA(1) == LPAREN) {
						arguments();
					}
				} else {
					throw error("syntax error: expecting a name after '.'");
				}
			} else {
				return;
			}
		}
	}

	/** new with arguments (and an anonymous class body) or with array dimensions */
	private void creator() throws ParserException {
		match(LITERAL_new);
		// "new int[3][]" records "int[][]", and "new Foo(x)" records "Foo" before its arguments.
		String type = isPrimitive(LA(1)) ? text() : qualifiedName();
		if (LA(1) == LBRACK) {
			while (LA(1) == LBRACK) {
				consume();
				if (LA(1) != RBRACK) {
					expression();
				}
				match(RBRACK);
				type += "[]";
			}
			if (_body != null) {
				_body.addNewOf(type);
			}
			if (LA(1) == LCURLY) {
				variableInitializer();
			}
		} else {
			if (_body != null) {
				_body.addNewOf(type);
			}
			arguments();
			if (LA(1) == LCURLY) {
				// An anonymous class body is read without a metaclass, under the current type
				// name.
				classBody(null, _currentTypeName);
			}
		}
	}

}
