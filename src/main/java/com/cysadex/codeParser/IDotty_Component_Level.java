package com.cysadex.codeParser;

import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * A dependency view at one granularity. All accept methods write straight to the given
 * PrintWriter.
 */
public interface IDotty_Component_Level {

	/**
	 * This method must be called prior to the visiting to have effect on it. 
	 */
	public void setIgnoranceList(Vector ignore_packages);

	/**
	 * directed selects directed or undirected edge syntax. do_not_show_dependecy_details is passed
	 * on to addDependency unchanged.
	 */
	public void acceptMethod(CodeMetaclass item, PrintWriter ostream, boolean directed, 
			IArchitectureSpecification specification, boolean do_not_show_dependecy_details);

	public void acceptTypeMetaclass(CodeMetaclass item, PrintWriter ostream, boolean directed, 
			IArchitectureSpecification specification, boolean do_not_show_dependecy_details);

	public void acceptVariable(CodeMetaclass item, PrintWriter ostream, boolean directed, 
			IArchitectureSpecification specification, boolean do_not_show_dependecy_details);

	/** the visitor records dependencies between pairs of components during the 
	 * visit for any consistency check desired 
	 */
	public void createErrorLinks(boolean performChecks, PrintWriter writer);

	/** to be called after visiting and performing the consistency checks - this method will return
	 * whether any consistency check failed */  
	public boolean getError();

	/** to be called after visiting and performing the consistency checks - this method will return
	 * the number of consistency checks that failed */  
	public int getNumberOfErrors();

	/** @return the number of links created during scanning
	 */
	public int getNumberOfLinks();

}
