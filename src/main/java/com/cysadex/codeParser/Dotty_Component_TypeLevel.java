package com.cysadex.codeParser;

import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * this class visits each type/method/variable entity and creates information required for 
 * the dotty graph describing which types are connected to each other
 */
public class Dotty_Component_TypeLevel extends Dotty_Component_CommonLevel implements IDotty_Component_Level {

	/**
	 * previouslinks is not read or written by any method of this class.
	 */
	private Vector previouslinks = new Vector();


	/**
	 * The filter is stored for the inherited machinery that writes links; performChecks is stored
	 * unchanged.
	 */
	public Dotty_Component_TypeLevel(IDependencyFilter filter, boolean performChecks) {
		this.performChecks = performChecks;
		this.filter = filter;
	}
	
	/**
	 * Without a filter argument, the inherited filter field keeps whatever value the superclass
	 * gives it.
	 */
	public Dotty_Component_TypeLevel(boolean performChecks) {
		this.performChecks = performChecks;
	}

	/**
	 * Every edge starts at the owning type, not at the method, so method-level references appear
	 * as type-to-type links. The link kind tells the source apart: 4 return type, 5 parameter, 7
	 * new, 8 local variable, 9 static reference, 10 cast.
	 */
	public void acceptMethod(CodeMetaclass item, PrintWriter ostream, 
							 boolean directed, IArchitectureSpecification specification, 
							 boolean do_not_show_dependecy_details) {
		// visit a method showing object-variable relationships between 
		// a method and all the classes whose objects are accessed 
		
		DottyVisitorConstants.fontSize();
		DottyVisitorConstants.fontName();
		DottyVisitorConstants.edgeLengthCommand(directed);
		DottyVisitorConstants.linkSymbol(directed);
			
		Method m = (Method)item;
		// A method is skipped when it is non-public under hideAllButPublic, or when its owning
		// type is ignored. Either way it adds no edges.
		if ((hideAllButPublic && !item.isPublic()) || shallIgnore(m.getParent().getName())) {
			return;
		}

		// add all types that are referenced only within this method

		String id = m.getParent().getName();
		String otherid = "";
		// extract return type
		if (m.hasType()) {
			// hasType() is false for constructors and for void, so neither produces a return-type
			// edge.
			otherid = m.getType();
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			// The array brackets are stripped before the ignore check, so "Foo[]" is tested and
			// linked as "Foo".
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 4, 
							  ostream, directed, "", specification, item, 
							  do_not_show_dependecy_details);
			}
		}

		// extract types of the parameters 
		Enumeration enumeration = m.getParameterNames().elements();
		while (enumeration.hasMoreElements()) {
			// The type is looked up by parameter name. If two parameters share a name, the first
			// matching entry wins.
			otherid = m.getTypeOfParameter((String)enumeration.nextElement());
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 5, 
							  ostream, directed, "", specification, item, 
							  do_not_show_dependecy_details);
			}
		}

		// extract types of the new operators used in the body
		enumeration = m.getNewedTypes().elements();
		while (enumeration.hasMoreElements()) {
			otherid = (String)enumeration.nextElement();
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 7, ostream, 
							  directed, "", specification, item, 
							  do_not_show_dependecy_details);
			}
		}
		
		// extract types of the local variables 
		enumeration = m.getLocalVarTypes().elements();
		while (enumeration.hasMoreElements()) {
			otherid = (String)enumeration.nextElement();
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 8, ostream, 
							  directed, "", specification, item, 
							  do_not_show_dependecy_details);
			}
		}
		
		// extract types of the static references 
		enumeration = m.getStaticRefTypes().elements();
		while (enumeration.hasMoreElements()) {
			otherid = (String)enumeration.nextElement();
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 9, ostream, 
							  directed, "", specification, item, 
							  do_not_show_dependecy_details);
			}
		}

		// extract types of the casts used in the body 
		enumeration = m.getCastedTypes().elements();
		while (enumeration.hasMoreElements()) {
			otherid = (String)enumeration.nextElement();
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 10, ostream, directed, "", 
							  specification, item, do_not_show_dependecy_details);
			}
		}
	}
	
	/**
	 * The type node is written through addType before any of its edges. Link kinds: 2 superclass,
	 * 1 extended interfaces, 3 implemented interfaces, 7 new, 9 static reference, 10 cast.
	 */
	public void acceptTypeMetaclass(CodeMetaclass item, PrintWriter ostream, 
									boolean directed, IArchitectureSpecification specification, 
									boolean do_not_show_dependecy_details) {
        DottyVisitorConstants.fontSize();
        DottyVisitorConstants.fontName();
		DottyVisitorConstants.edgeLengthCommand(directed);
		DottyVisitorConstants.linkSymbol(directed);
                
		if ((hideAllButPublic && !item.isPublic()) || shallIgnore(item.getName())) {
			return;
		}
		
		// show fully qualified package and type names
		addType(ostream, item);
		
		// generate link information
		String id = item.getName();
		String otherid;

		// check whether the TypeMetaclass is extending something (class or interface)
		String superclassName = ((TypeMetaclass)item).getExtendedClassName();
		// superclassName is null when nothing is extended. Supertype names are linked without
		// array stripping.
		if (superclassName != null) {
				otherid = superclassName;
				if (!shallIgnore(otherid)) {
					// In dot, a higher edge weight keeps that edge shorter and straighter.
					// Inheritance (10) therefore pulls harder on the layout than extended
					// interfaces (3) or implemented ones (2).
					addDependency(id, otherid, 2, ostream, directed, 
								  "weight=10,style=bold,", specification, item, 
								  do_not_show_dependecy_details);
				}
		}
		
		// check whether the Interface is extending other interfaces
		Vector v = ((TypeMetaclass)item).getExtendedInterfaces();
		if (v != null  &&  !v.isEmpty()) {
			Enumeration enumeration = v.elements();
			while (enumeration.hasMoreElements()) {
				otherid = (String)enumeration.nextElement();
				if (!shallIgnore(otherid)) {
					addDependency(id, otherid, 1, ostream,
								  directed, "weight=3,style=dotted,", 
								  specification, item, 
								  do_not_show_dependecy_details);
				}
			}
		}

		// if the item is a class, check whether it implements interfaces
		v = ((TypeMetaclass)item).getImplementedInterfaces();
		if (v != null  &&  !v.isEmpty()) {
			Enumeration enumeration = v.elements();
			while (enumeration.hasMoreElements()) {
				otherid = (String)enumeration.nextElement();
				if (!shallIgnore(otherid)) {
					addDependency(id, otherid, 3, ostream, 
								  directed, "weight=2,style=dotted,", 
								  specification, item, 
								  do_not_show_dependecy_details);
				}
			}
		}

		// extract types of the new operators used in the body
		Enumeration enumeration = ((ICodeBody)item).getNewedTypes().elements();
		// item must also implement ICodeBody, or this cast throws. Local variable types are not
		// collected at type level.
		while (enumeration.hasMoreElements()) {
			otherid = (String)enumeration.nextElement();
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 7, ostream, 
							  directed, "", specification, item, 
							  do_not_show_dependecy_details);
			}
		}
		
		// extract types of the static references 
		enumeration = ((ICodeBody)item).getStaticRefTypes().elements();
		while (enumeration.hasMoreElements()) {
			otherid = (String)enumeration.nextElement();
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 9, ostream, directed, 
							  "", specification, item, 
							  do_not_show_dependecy_details);
			}
		}

		// extract types of the casts used in the body 
		enumeration = ((ICodeBody)item).getCastedTypes().elements();
		while (enumeration.hasMoreElements()) {
			otherid = (String)enumeration.nextElement();
			// strip array brackets to get the type name
			otherid = stripArray(otherid);
			if (!shallIgnore(otherid)) {
				addDependency(id, otherid, 10, ostream, directed, "", 
							  specification, item, do_not_show_dependecy_details);
			}
		}
	}

	/**
	 * The edge runs from the variable's parent type to the variable's (array-stripped) type, with
	 * kind 6. Each end is checked against the ignore list on its own.
	 */
	public void acceptVariable(CodeMetaclass item, PrintWriter ostream, 
							   boolean directed, IArchitectureSpecification specification, 
							   boolean do_not_show_dependecy_details) {
		try {
			DottyVisitorConstants.fontSize();
        	DottyVisitorConstants.fontName();
			DottyVisitorConstants.edgeLengthCommand(directed);
			DottyVisitorConstants.linkSymbol(directed);
			
		    // visit a variable showing the link between a variable 
		    // and a parent type
		    
			Variable v = (Variable)item;
			// Only visibility is checked here; the item's own name is never tested with
			// shallIgnore.
			if ((hideAllButPublic && !item.isPublic())) {
				return;
			}

			// add the type of the variable
			String t = stripArray(v.getType());
			if (!shallIgnore(t)) {
				String id = t; 
				// link from type of variable to parent
				String otherid = v.getParent().getName();
				if (!shallIgnore(otherid)) {
					addDependency(otherid, id, 6, 
								  ostream, directed, "", specification,
								  item, do_not_show_dependecy_details);
				}
			}
		} catch (ClassCastException e) {
			// The message is logged and the exception is rethrown, so the visit stops here rather
			// than skipping the item.
			System.err.println(e + " during visiting " + item
								 + "\ndelete internal cache file and restart.");
			throw e;
		}
	}

}
