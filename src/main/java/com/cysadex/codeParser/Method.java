package com.cysadex.codeParser;

import java.util.Vector;

/**
 * a Method represents a method or constructor of a type, with its parameters,
 * return type and the types referenced in its body
 */
public class Method extends CodeMetaclass implements ICodeBody {
	/**
	 * Each entry has the form "Type name", split at the first space, e.g. "int[] count". The
	 * constructor may replace this list with null, and every reader treats null as no parameters.
	 */
	private Vector _parameterList = new Vector();
	private String _returnType = null; // can be "void" for a Method, null for a constructor

	/* start and end position of the Method body, 
	 * ==0 for interface Methods or prototypes 
	 */	
	private int _startOfBody, _endOfBody = 0;
	
	// used to determine the indentation of a method body
	private int _body_indentation = 0;
	// start and end position of the last statement of the Method body
	private int _startOfLastStatement, _endOfLastStatement = 0;

	// holds the position where a constructor's call to super(...) is ending
	private int _endOfConstructorSuperCall = 0;

	// counter for the number of times the method is returning in the 
	// body
	private int _numberOfReturnStatements = 0;
	// the positions of the return statements of the body (not those of classes declared in it)
	private Vector _returnStatements = new Vector();

	/**
	 * The getters return these vectors directly, so callers see later additions and can modify
	 * them. Duplicates are kept, so a type used twice yields two entries and two links.
	 */
	protected Vector newedTypes = new Vector();
	protected Vector castedTypes = new Vector();
	protected Vector localVarTypes = new Vector();
	protected Vector staticRefTypes = new Vector();


	/*************************************  public functions **************************************/

	public Method(String name, Vector parameterList, String filename, int line_number) {
		super(name, filename, line_number);
		_parameterList = parameterList;
	}

	/**
	 * This is the double-dispatch step: the visitor's method for this concrete kind is chosen
	 * here.
	 */
	public void accept(ICodeMetaclassVisitor visitor) {
		visitor.acceptMethod(this);
	}

	public void addCastOf(String qualifiedTypeName) {
		// add a type of an identifier used within a cast statement within the Method's body
		castedTypes.addElement(qualifiedTypeName);
	}

	public void addLocalVarOf(String qualifiedTypeName) {
		// add a type of an identifier used within a Method's body
		localVarTypes.addElement(qualifiedTypeName);
	}

	public void addNewOf(String qualifiedTypeName) {
		// add a type of an identifier used within a new statement within the Method's body
		newedTypes.addElement(qualifiedTypeName);
	}

	public void addStaticRefOf(String qualifiedTypeName) {
		// add a type of an identifier used as a static reference within the Method's body
		staticRefTypes.addElement(qualifiedTypeName);
	}

	/**
	 * @return the number of characters defining the indentation of
	 * the body
	 */	
	public int getBodyIndentation() {
		return _body_indentation;
	}
	
	/** the Vector of all other casted types of a method */
	public Vector getCastedTypes() { return castedTypes; }
	
	public int getEndOfBody() { return _endOfBody; }

	/**
	 * @return position in the body of the method where the last call to 
	 * super(...) is ending
	 * @see setEndOfConstructorSuperCall 
	 */
	public int getEndOfConstructorSuperCall() { return _endOfConstructorSuperCall; }

	public int getEndOfLastStatement() { return _endOfLastStatement; }

	/** the Vector of all other local types of a method */
	public Vector getLocalVarTypes() { return localVarTypes; }

	/** the Vector of all newOf types of a method level */
	public Vector getNewedTypes() { return newedTypes; }
	
	/**
	 * Returns a new vector on each call. For "String s" the entry gives "s"; an entry without a
	 * space is returned whole.
	 */
	public Vector getParameterNames() {
		Vector list = new Vector();
		if (_parameterList != null) {
			for (int i=0; i<_parameterList.size(); i++) {
				String p = (String)_parameterList.elementAt(i);
				int pos = p.indexOf(" ");
				list.addElement(p.substring(pos+1, p.length()));
			}
			return list;
		} else {
			return (list);
		}
	}
	
	/**
	 * For example, name "f" with ["int a", "String b"] gives "f(int,String)". Every entry must
	 * contain a space, or substring(0, -1) throws.
	 */
	public String getSignature() {
		String signature = getName();
		if (_parameterList != null) {
			signature += "(";
			for (int i=0; i<_parameterList.size()-1; i++) {
				String p = (String)_parameterList.elementAt(i);
				int pos = p.indexOf(" ");
				signature += p.substring(0, pos);
				signature += ",";
			}
			if (_parameterList.size() > 0) {
				String p = (String)_parameterList.elementAt(_parameterList.size()-1);
				int pos = p.indexOf(" ");
				signature += p.substring(0, pos);
			}
			signature += ")";
			return signature;
		} else {
			signature += "()";
			return signature;
		}
	}

	public int getStartOfBody() { return _startOfBody; }

	public int getStartOfLastStatement() { return _startOfLastStatement; }

	/** the positions (Integer) of the return statements of the body, in text order */
	public Vector getReturnStatements() { return _returnStatements; }

	/** the Vector of all static ref types of a method level */
	public Vector getStaticRefTypes() { return staticRefTypes; }

	public String getType() { return _returnType; }

	/**
	 * An entry matches on the suffix " " + name, so "Foo xname" does not match "name". The first
	 * match wins, and "" is returned when nothing matches.
	 */
	public String getTypeOfParameter(String parameter_name) {
		if (_parameterList != null) {
			for (int i=0; i<_parameterList.size(); i++) {
				String form_parameter = (String)_parameterList.elementAt(i);
				if (form_parameter.endsWith(" " + parameter_name)) {
					int pos = form_parameter.indexOf(" ");
					return (form_parameter.substring(0, pos));
				}
			}
			return ("");
		}
		return ("");
	}
	
	/**
	 * @return whether this Method has a body or not
	 */
	public boolean hasBody() { 
		// A single nonzero position counts as a body here, while toString() needs both positions
		// nonzero to print the range.
		return ((getEndOfBody() != 0) || (getStartOfBody() != 0));
	}
	
	public boolean hasParameterNamed(String parameter_name) {
		boolean found = false;
		if (_parameterList != null) {
			for (int i=0; i<_parameterList.size(); i++) {
				String p = (String)_parameterList.elementAt(i);
				if (p.endsWith(" " + parameter_name)) {
					found = true;
				}
			}
			return found;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns false for constructors (null return type) and for "void"; only a real type counts.
	 */
	public boolean hasType() {
		// Methods have always a return type (min. "void"), 
		// constructors don't have an explicit return type
		if (_returnType != null) {
			return (!(_returnType.equals("void")));
		}
		return false; 
	}

	public boolean isConstructor() { 
		// Methods have always a return type (min. "void"), 
		// constructors don't have an explicit return type
		if (_returnType == null) {
			return true;
		}
		return false; 
	}
	
	/**
	 * @return <code>true</code> iff this method is the default constructor
	 */
	public boolean isDefaultConstructor() {
		// Methods have always a return type (min. "void"), 
		// constructors don't have an explicit return type
		if (_parameterList != null) {
			// A constructor with a null list is treated the same as one with an empty list.
			if (isConstructor() && (_parameterList.size() == 0)) {
				return true;
			}
			return false;
		} else {
			return this.isConstructor();
		}
	}
	
	void addReturnStatement(int pos) {
		_numberOfReturnStatements++;
		_returnStatements.addElement(new Integer(pos));
	}

	/**
	 * set the number of characters defining the indentation of
	 * the body
	 */
	void setBodyIndentation(int num_char) {
		_body_indentation = num_char;
	}
	
	/**
	 * set the position in the body of the method where the call to super(...) is ending
	 */
	void setEndOfConstructorSuperCall(int pos) { 
		_endOfConstructorSuperCall = pos;
	}

	/**
	 * sets the parent and registers this method with the parent type
	 */
	public void setParent(CodeMetaclass parent) {
		// parent must be a TypeMetaclass, or the cast throws after the parent is already set. Each
		// call registers this method with the parent again.
		super.setParent(parent);
		((TypeMetaclass)parent).addMethod(this);
	}

	void setReturnType(String s) { _returnType = s; }
	
	void setStartEndOfBody(int start, int end) {
		_startOfBody = start;
		_endOfBody = end;
	}

	void setStartEndOfLastStatement(int start, int end) {
		_startOfLastStatement = start;
		_endOfLastStatement = end;
	}

	public String toString() {
		String s = getLocationDescription();
		if (_returnType != null) {
			if (!getModifiers().isEmpty()) {
				s += this.getClass().getName()
					 + " " + getModifiers();
			} else {
				s += this.getClass().getName();
			}
			s += " " + _returnType;
		} else {
			if (!getModifiers().isEmpty()) {
				s += this.getClass().getName() + "/constructor "
					 + getModifiers();
			} else {
				s += this.getClass().getName() + "/constructor";
			}
		}
		s +=  " " + getName() + "(";
		if (_parameterList != null) {
			s += _parameterList;
		}
		if ((_startOfBody == 0) || (_endOfBody == 0)) {
			s += "), " + getCodeComment() + " no body";
		} else {
			s += "), "
				 + getCodeComment()
				 + ", body ["
				 + _startOfBody + ".." + _endOfBody
				 + "]";
		}
		return s;
	}

}
