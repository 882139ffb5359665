package com.cysadex.idarwin.specification.impl.primitive_language;

import com.cysadex.idarwin.specification.impl.with_rules.IRule;
import com.cysadex.idarwin.specification.openapi.IArchitectureExporter;
import com.cysadex.idarwin.specification.openapi.IArchitectureSpecification;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Exports dependency constraints in the DOT language.
 */
public class DependencyConstraintExporter implements IArchitectureExporter {

  /**
   * The stream the DOT file is written on.
   */
  private PrintWriter ostream = null;

  /**
   * Title of this diagram.
   */
  private String title = "Title goes here ...";

  /**
   * Index of next cluster in the clustered rule graph.
   */
  private int cluster_index = 1;

  /**
   * Should rules be enclosed in boxes.
   */
  private boolean boxConstraints = true;

  /**
   * Opens the output file at construction, so a bad path fails here with an IOException rather
   * than in open(). FileOutputStream truncates an existing file. PrintWriter does not throw on
   * later write errors, so those only show through checkError().
   */
  public DependencyConstraintExporter(String filename) throws IOException {
    // Open Stream
    ostream = new PrintWriter(new FileOutputStream(filename));
  }

  /**
   * The counterpart to <code>open</code>.
   * Whatever open did that needs to be undone is
   * undone can be placed into this method.
   * An example could close files that were opened
   * in <code>open</code>.
   */
  public void close() {
    // print footer
    ostream.println("\n}");

    // close file
    ostream.close();
  }

  /**
   * Writes the label after the rule's body and then closes the cluster. It writes nothing when
   * boxConstraints is off, which keeps it paired with startSubGraph.
   */
  private void endSubGraph(String label) {
    if (boxConstraints) {
      ostream.println("label=\"" + label + "\";");
      ostream.println("}");
    }
  }

  /**
   * Wraps one rule in its own cluster, so each rule is drawn inside its own gray box.
   */
  private void export(DependencyConstraint dc) {
    StringBuffer buf = new StringBuffer();
    startSubGraph();
    dc.export(buf);
    ostream.println(buf.toString());
    endSubGraph(dc.getLabel());
  }

  /**
   * Export the specification object.
   * <p>This method (as well as <code>open</code> and <code>close</code>) is
   * called by the idarwin Executor to offer the exporter a unified
   * interface to all possible specification languages. If the
   * exporter crashes as a part of its internal exporting mechanism
   * it is recommended to generate and throw a StopException.</p>
   * <p>As an implementer you should <em>not</em> print error messages
   * yourself but let the Executor's exception handling mechanism do it.</p>
   * This method is only called between a call to <code>open</code> and
   * a call to <code>close</code>.
   *
   * @param specification the specification to export. It's upto the
   *        exporter's implementation to make specific casts to
   *        implementation specific classes when retrieving saved data.
   */
  public void export(IArchitectureSpecification specification)
    throws IOException {
      // Collects used and unused rules in that order. The relation pass at the end then sees every
      // rule, not only the used ones.
      Vector dcs = new Vector();
        
      // The specification must be the with_rules variant, and every rule must be a
      // DependencyConstraint. Otherwise these casts throw ClassCastException.
      IRule [] usedrules = ((com.cysadex.idarwin.specification.impl.with_rules.IArchitectureSpecification) specification).getUsedRules();
      for (int i = 0; i < usedrules.length; i++) {
          dcs.addElement(usedrules[i]);
          export((DependencyConstraint)usedrules[i]); 
      }
        
      IRule [] unusedrules = ((com.cysadex.idarwin.specification.impl.with_rules.IArchitectureSpecification) specification).getUnusedRules();
      for (int i = 0; i < unusedrules.length; i++) {
          dcs.addElement(unusedrules[i]);
          // Unused rules go through exportMarked so they are drawn differently from used ones.
          exportMarked((DependencyConstraint)unusedrules[i]);  
      }

      // Runs after every rule cluster is closed, so the relation edges land at graph level and not
      // inside a box.
      export(dcs);
  }


  /**
   * Draws edges between pairs of rules. Every element must be a SingleDependencyConstraint, or the
   * casts below fail.
   */
  private void export(Vector dcs) {
     Vector allNodes = new Vector();
     Enumeration enumeration = dcs.elements();
     while (enumeration.hasMoreElements()) {
        DependencyConstraint e =
          (DependencyConstraint) enumeration.nextElement();
        // Gathers distinct pattern nodes across all rules. Duplicates are decided by
        // Vector.contains, that is by equals.
        Enumeration patternNodes = e.getPackageNodes().elements();
        while (patternNodes.hasMoreElements()) {
          Pattern el = (Pattern) patternNodes.nextElement();
          if (!allNodes.contains(el)) {
            allNodes.addElement(el);
          }
        }
      }

     boolean show_package_subsumption = false;
     if (show_package_subsumption) {
        // export marker to make sure that all like-colored nodes 
        // are grouped together.
        for (int i = 0; i < allNodes.size()-1; i++) {
           Pattern pattern = (Pattern) allNodes.elementAt(i);

           for (int j = i+1; j < allNodes.size(); j++) {
              Pattern element = (Pattern) allNodes.elementAt(j);
              if (pattern.match(element)) {
                 ostream.println(element.mangle());
                 ostream.println(" -> ");
                 ostream.println(pattern.mangle());
                 ostream.println(" [weight=20,color=black,style=dotted]\n");
              }
              if (element.match(pattern)) {
                 ostream.println(pattern.mangle());
                 ostream.println(" -> ");
                 ostream.println(element.mangle());
                 ostream.println(" [weight=20,color=black,style=dotted]\n");
              }
           }
        }
     }

     // Visits each unordered pair once, with i always before j. For example, 4 rules give 6 pairs,
     // and an empty or single-rule list gives none.
     for (int i = 0; i < dcs.size()-1; i++) {
        SingleDependencyConstraint c1 = (SingleDependencyConstraint) 
        dcs.elementAt(i);

        for (int j = i+1; j < dcs.size(); j++) {
           SingleDependencyConstraint c2 = (SingleDependencyConstraint)
           dcs.elementAt(j);

           // An "except" edge needs one rule more specific than the other and opposite signs (one
           // "may", one "mustnot"). It always points from the more general rule to the more
           // specific one.
           if (c1.isMoreSpecificThan(c2) && 
               ((c1.isPositive() && !c2.isPositive()) ||
                (!c1.isPositive() && c2.isPositive()))) {
              StringBuffer buf = new StringBuffer();
              c2.exportOperatorNode(buf);
              buf.append(" -> ");
              c1.exportOperatorNode(buf);
              buf.append(" [color=blue,label=\"except\"]\n");
              ostream.print(buf.toString());
           }
           if (c2.isMoreSpecificThan(c1) && 
               ((c1.isPositive() && !c2.isPositive()) ||
                (!c1.isPositive() && c2.isPositive()))) {
              StringBuffer buf = new StringBuffer();
              c1.exportOperatorNode(buf);
              buf.append(" -> ");
              c2.exportOperatorNode(buf);
              buf.append(" [color=blue,label=\"except\"]\n");
              ostream.print(buf.toString());
           }
           // A contradiction is tested in both directions, because isContradictionTo is not
           // assumed to be symmetric.
           if (c1.isContradictionTo(c2)) {
              StringBuffer buf = new StringBuffer();
              c1.exportOperatorNode(buf);
              buf.append(" -> ");
              c2.exportOperatorNode(buf);
              buf.append(" [color=orange,style=bold,label=\"ERROR\"]\n");
              ostream.print(buf.toString());
           }
           if (c2.isContradictionTo(c1)) {
              StringBuffer buf = new StringBuffer();
              c2.exportOperatorNode(buf);
              buf.append(" -> ");
              c1.exportOperatorNode(buf);
              buf.append(" [color=orange,style=bold,label=\"ERROR\"]\n");
              ostream.print(buf.toString());
           }

        }
     }
  }

  
  private void exportMarked(DependencyConstraint dc) {
    StringBuffer buf = new StringBuffer();
    startSubGraph();
    dc.exportMarked(buf);
    ostream.println(buf.toString());
    endSubGraph(dc.getLabel());
  }

  /**
   * Any action that needs to be taken before a specification is
   * exported to a new file. This method can be used to setup some
   * structures that will be used later by the <code>export</code> method.
   */
  public void open() {
    // The title is written between double quotes, so it may contain spaces. fontsize and fontname
    // here are graph-wide defaults.
    StringBuffer buf = new StringBuffer();
    // header
    ostream.println(
      "digraph "
        + '\"'
        + title
        + '\"'
        + " {");
    ostream.println("fontsize=" + 12 + ";");
    ostream.println("fontname=" + '\"' + "Helvetica" + '\"');

  }

  /**
   * The "cluster_" prefix is what makes Graphviz draw the subgraph as a box. The index starts at 1
   * and only grows, so cluster names stay unique within one file.
   */
  private void startSubGraph() {
    if (boxConstraints) {
      ostream.println("subgraph cluster_" + cluster_index + " {");
      ostream.println("color=gray;");
      ostream.println("fontname=Helvetica;");
      ostream.println("fontsize=12;");
      cluster_index++;
    }
  }
}
