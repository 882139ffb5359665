package com.cysadex.codeParser;

import java.util.Vector;

/**  
 * a ICodeBody represents the code (body+dependencies) of a CodeMetaclass
 * <br>a ICodeBody aggregates dependencies of newOf, castOf, localVarOf and staticRefs. 
 */
public interface ICodeBody {

	/**
	 * Each add method records one referenced type name. The matching getter returns all names
	 * recorded so far, for the dependency visitors to turn into links.
	 */
	public void addCastOf(String qualifiedTypeName);

	public void addLocalVarOf(String qualifiedTypeName);

	public void addNewOf(String qualifiedTypeName);

	public void addStaticRefOf(String qualifiedTypeName);

	/** the Vector of all other casted types of a method */
	public Vector getCastedTypes();

	/** the Vector of all other local types of a method */
	public Vector getLocalVarTypes();

	/** the Vector of all newOf types of a method level */
	public Vector getNewedTypes();

	/** the Vector of all static ref types of a method level */
	public Vector getStaticRefTypes();

}
