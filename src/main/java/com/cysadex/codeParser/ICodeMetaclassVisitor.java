package com.cysadex.codeParser;

/**
 * a ICodeMetaclassVisitor visits all CodeMetaclasses  
 */
public interface ICodeMetaclassVisitor {
	
	/**
	 * accept() is called during the generic visit() method
	 * it re-routes the request to the specialized accept<Type>CodeMetaclass()
	 * methods
	 */
	public void accept(CodeMetaclass item);

	/**
	 * One method exists per concrete kind. Method.accept() routes to acceptMethod().
	 */
	public void acceptMethod(CodeMetaclass item);
	public void acceptTypeMetaclass(CodeMetaclass item);
	public void acceptVariable(CodeMetaclass item);

}
