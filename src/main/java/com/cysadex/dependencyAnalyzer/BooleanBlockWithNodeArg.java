/*
 * Declares one predicate over a Node, answered by eval.
 */
package com.cysadex.dependencyAnalyzer;

/**
 * A condition on a node, e.g. which nodes are taken into a file dependency table.
 */
public interface BooleanBlockWithNodeArg {

	public boolean eval(Node n);

}
