/*
 * A single dependency rule made of a source pattern, a target pattern, a polarity (may or
 * mustnot), a constraint pattern over dependency types, and a label. check decides whether a
 * concrete dependency obeys the rule. isContradictionTo and isMoreSpecificThan compare two rules
 * by matching their patterns against each other. export writes the rule as Graphviz DOT nodes and
 * edges. substitute expands group names in the rule text and parses the result back into a rule.
 * The unlabeled text form is the identity used by equals.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.ParserException;

import com.cysadex.iContract.StopException;
import com.cysadex.idarwin.specification.impl.with_rules.IRule;
import com.cysadex.idarwin.specification.openapi.IDependency;
import com.cysadex.idarwin.specification.openapi.IllFormedSpecificationException;

import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Vector;

public class SingleDependencyConstraint extends DependencyConstraint {
  /**
   * Constraint text used by the factories that take no constraints argument.
   */
  private static String DONTCARE = "*";
  
  private Pattern targetpattern = null;
  private Pattern sourcepattern = null;
  private boolean positive = true;
  private Pattern constraints = null;
  
  /**
   * An empty label is replaced by "no name", so the label is non-empty after construction.
   */
  SingleDependencyConstraint(Pattern sourcepattern, Pattern targetpattern, boolean positive, Pattern constraints, String label) {
    this.sourcepattern = sourcepattern;
    this.targetpattern = targetpattern;
    this.constraints = constraints;
    this.positive = positive;
    this.label = label;
    if(label.length() == 0){
      this.label = "no name";
    }
  }
  
  /**
   * Used by the static factories. Each part is parsed by PatternFactory, and any parse failure is
   * printed and turned into StopException.
   */
  private SingleDependencyConstraint(String sourcepattern, String targetpattern, boolean positive, String constraints, String label) {
    
    try {
      this.sourcepattern = PatternFactory.createFrom(sourcepattern);
      this.targetpattern = PatternFactory.createFrom(targetpattern);
      this.constraints = PatternFactory.createFrom(constraints);
    } catch (PatternSyntaxException e) {
      System.out.println("iDarwin: error: "+e);
      throw new StopException("1");
    }

    this.positive = positive;
    this.label = label;
    if(label.length() == 0){
      this.label = "no name";
    }
  }

  /**
   * A trailing "<...>" annotation is replaced rather than stacked. For example, label "r1 <old>"
   * annotated with "new" is cut to "r1 " and trimmed to "r1", which gives "r1 <new>".
   */
  public void annotate(String s) {
    if(label.endsWith(">") && label.lastIndexOf("<") != -1) {
      label = label.substring(0, label.lastIndexOf("<"));
      label = label.trim();
    }
    label += " <"+s+">";
  }
  
  /**
   * A dependency outside the rule's source/target scope always passes. Inside the scope, a may
   * rule passes only when the dependency type matches constraints, and a mustnot rule passes only
   * when it does not. For example, a mustnot rule whose constraints match every type rejects every
   * dependency in scope.
   */
  public boolean check(IDependency dependency) {
    boolean result = true;
    
    if(match(dependency)) {
      if(positive) {
        if(constraints.match(dependency.getType())) {
          result = true;
        } else {
          result = false;
        }
      } else {
        if(constraints.match(dependency.getType())) {
          result = false;
        } else {
          result = true;
        }
      }
    } else
      result = true;
    
    return result;
  }

  /**
   * The label is ignored. Two rules with the same patterns, polarity and constraints are equal
   * even when their labels differ.
   */
  public boolean equals(Object other)
  {
    if (other == null) return (false);
    
    if (other instanceof SingleDependencyConstraint)
      return (toStringWithoutLabel().equals(
        ((SingleDependencyConstraint)other).toStringWithoutLabel()
      ));
    
    return (false);
  }
  
  /**
   * Draws the rule as primary (bold edges) and in use (green for may, red for mustnot).
   */
  protected void export(StringBuffer buf) {
    export(buf, true, false);
  }
  
  /**
   * Writes three DOT nodes and two edges. Each pattern node is lightblue when it names a single
   * type and yellow otherwise. The operator node is labeled with may/mustnot plus the constraints.
   * The edges run source to operator to target. Node ids come from mangle, so rules that share a
   * pattern text share one DOT node.
   */
  protected void export(StringBuffer buf, boolean isPrimary, boolean markAsUnused) {
    
    buf.append(sourcepattern.mangle());
    if(sourcepattern.specifiesASingleType()) {
      buf.append(" [fontname=Helvetica,shape=box,style=filled,color=lightblue,label=\"");
    } else {
      buf.append(" [fontname=Helvetica,shape=box,style=filled,color=yellow,label=\"");
    }
    buf.append(sourcepattern.toDisplayString());
    buf.append("\"]\n");
    
    buf.append(targetpattern.mangle());
    if(targetpattern.specifiesASingleType()) {
      buf.append(" [fontname=Helvetica,shape=box,style=filled,color=lightblue,label=\"");
    } else {
      buf.append(" [fontname=Helvetica,shape=box,style=filled,color=yellow,label=\"");
    }
    buf.append(targetpattern.toDisplayString());
    buf.append("\"]\n");
    
    // The operator id is written bare here and its attribute list follows, which together form one
    // DOT node statement.
    exportOperatorNode(buf);
    
    // Unused rules are drawn gray whatever their polarity.
    if(positive) {
      if(markAsUnused)
        buf.append(" [fontname=Helvetica,color=gray, label=\"may ");
      else
        buf.append(" [fontname=Helvetica,color=green, label=\"may ");
    } else {
      if(markAsUnused)
        buf.append(" [fontname=Helvetica,color=gray, label=\"mustnot ");
      else
        buf.append(" [fontname=Helvetica,color=red, label=\"mustnot ");
    }
    
    buf.append(constraints.toDisplayString());
    buf.append(" \"]\n");
    
    // Source to operator node
    buf.append(sourcepattern.mangle());
    buf.append(" -> ");
    exportOperatorNode(buf);
    buf.append(" [color=");
    if(positive) {
      if(markAsUnused)
        buf.append("gray");
      else
        buf.append("green");
    } else {
      if(markAsUnused)
        buf.append("gray");
      else
        buf.append("red");
    }
    // Bold style is applied to primary rules and also to every rule marked unused.
    if(isPrimary||markAsUnused) {
      buf.append(",style=bold");
    }
    buf.append("]\n");
    
    // Operator node to target
    exportOperatorNode(buf);
    buf.append(" -> ");
    buf.append(targetpattern.mangle());
    buf.append(" [color=");
    if(positive) {
      if(markAsUnused)
        buf.append("gray");
      else
        buf.append("green");
    } else {
      if(markAsUnused)
        buf.append("gray");
      else
        buf.append("red");
    }
    if(isPrimary || markAsUnused)
      buf.append(",style=bold");
    buf.append("]\n");
  }
  
  /**
   * Same drawing as export, but the rule is shown gray as unused.
   */
  protected void exportMarked(StringBuffer buf) {
    export(buf, true, true);
  }
  
  /**
   * The id combines target, source, polarity and constraints. For example, target a.b, source c,
   * positive and constraints x give a_b__c_pos_x, so rules that differ in any of these get
   * separate operator nodes.
   */
  public void exportOperatorNode(StringBuffer buf) {
    buf.append(targetpattern.mangle()+"__"+sourcepattern.mangle());
    if(positive) {
      buf.append("_pos");
    } else {
      buf.append("_neg");
    }
    buf.append("_"+constraints.mangle());
  }
  
  protected Pattern getConstraints() {
    return constraints;
  }
  
  /**
   * Holds the two endpoint patterns, source first.
   */
  protected Vector getPackageNodes() {
    Vector vec = new Vector();
    vec.addElement(sourcepattern);
    vec.addElement(targetpattern);
    return vec;
  }
  
  protected Pattern getSourcepattern() {
    return sourcepattern;
  }
  
  protected Pattern getTargetpattern() {
    return targetpattern;
  }
  
  /**
   * Polarities must differ in every case. When both endpoints are mutually equal, the constraints
   * must also be equal. When neither endpoint pair is equal, either of the two cross-matching
   * combinations below is enough, and constraints are not compared. Sharing exactly one endpoint
   * never yields a contradiction.
   */
  protected boolean isContradictionTo(DependencyConstraint other) {
    boolean result = false;
    
    Pattern rs1 = sourcepattern;
    Pattern rs2 = other.getSourcepattern();
    Pattern rt1 = targetpattern;
    Pattern rt2 = other.getTargetpattern();
    
    boolean opposite = (isPositive() != other.isPositive());
    
    if(rs1.equals(rs2) || rt1.equals(rt2)) {
      // these specifications have an overlap in one of their packages ...
      
      if(rs1.equals(rs2) && rt1.equals(rt2)) {
        // ... which is complete, so this is easy
        if(opposite)
          if (getConstraints().equals(other.getConstraints()))
            result = true;
      }
    } else {
      // these specifications have no overlap
      if(rs2.match(rs1) && rt1.match(rt2))
        if(opposite)
          result = true;
      // Second combination, with the roles of the two rules swapped.
      if(rs1.match(rs2) && rt2.match(rt1)) {
        if(opposite)
          result = true;
      }
    }
    
    return result;
  }
  
  
  /**
   * Throws RuntimeException for anything but a SingleDependencyConstraint. With mutually equal
   * endpoints, the result is true only when this rule's constraints match the other's without
   * being equal; identical constraints give false. Otherwise the result is true when this rule's
   * source and target patterns both match the other's.
   */
  public boolean isMoreSpecificThan(IRule other) {
    
    if(!(other instanceof SingleDependencyConstraint)) throw new RuntimeException("Only instances of SingleDependencyConstraint accepted!");
    
    SingleDependencyConstraint theother = (SingleDependencyConstraint) other;
    
    boolean result = false;
    
    Pattern rs1 = sourcepattern;
    Pattern rs2 = theother.getSourcepattern();
    Pattern rt1 = targetpattern;
    Pattern rt2 = theother.getTargetpattern();
    
    if(rs1.equals(rs2)&&rt1.equals(rt2)) {
      // identical patterns
      if(getConstraints().equals(theother.getConstraints())) {
        // identical constraints, paradox
        result = false;
      } else {
        if(getConstraints().match(theother.getConstraints())) {
          // superset
          result = true;
        }
      }
    } else if(rs1.match(rs2)&&rt1.match(rt2)) {
      result = true;
    }
    
    return result;
  }
  
  protected boolean isPositive() {
    return positive;
  }
  
  /**
   * Both the source and the target must match for the dependency to be in scope.
   */
  protected boolean match(IDependency other) {
    if(sourcepattern.match(other.getSource())) {
      if(targetpattern.match(other.getTarget())) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Factories without a constraints argument pass DONTCARE, the text "*", as the constraints.
   */
  public static SingleDependencyConstraint newNeg(String sourcepattern, String targetpattern, String label) {
    return(new SingleDependencyConstraint(sourcepattern, targetpattern, false, DONTCARE, label));
  }

  public static SingleDependencyConstraint newNeg(String sourcepattern, String targetpattern, String constraints, String label) {
    return(new SingleDependencyConstraint(sourcepattern, targetpattern, false, constraints, label));
  }

  public static SingleDependencyConstraint newPos(String sourcepattern, String targetpattern, String label) {
    return(new SingleDependencyConstraint(sourcepattern, targetpattern, true, DONTCARE, label));
  }
  
  public static SingleDependencyConstraint newPos(String sourcepattern, String targetpattern, String constraints, String label) {
    return(new SingleDependencyConstraint(sourcepattern, targetpattern, true, constraints, label));
  }

  /**
   * Short form for listings: "[label] " when a label is set. Otherwise a compact form; for
   * example, source a, positive, constraints x and target b give "a +x> b", and a negative rule
   * uses " /" instead of " +".
   */
  public String printLabel() {
    StringBuffer buf = new StringBuffer();
    
    if(label.length() > 0) {
      buf.append("["+label+"] ");
    } else {
      buf.append(sourcepattern);
      if(positive) {
        buf.append(" +");
      } else {
        buf.append(" /");
      }
      buf.append(constraints);
      buf.append("> ");
      buf.append(targetpattern);
    }
    
    return buf.toString();
  }

  /**
   * Expands group names in the unlabeled rule text, then parses the result back into a new rule,
   * which keeps this rule's label.
   */
  public SingleDependencyConstraint substitute(Vector groups) throws IllFormedSpecificationException {
    
    // Two copies of the text are kept. thisC receives the expansions, while test only has resolved
    // group names removed, so any "[" left in test marks a name that no group resolved.
    String c = toStringWithoutLabel();
    String thisC = c;
    String test = toStringWithoutLabel();
    String previousC = null;
    
    // Passes over all groups repeat until a whole pass leaves the text unchanged, so group names
    // produced by an earlier expansion are expanded too.
    while (!thisC.equals(previousC)) {
      previousC = thisC;
      for (Enumeration enumeration = groups.elements(); enumeration.hasMoreElements(); ) {
        Group g = (Group) enumeration.nextElement();
        thisC = g.substituteIn(thisC);
        test = g.removeIfsubstitutedIn(test);
      }
    }
    
    c = thisC;
    
    if (test.indexOf('[') != -1) {
      
      Vector unresolved = new Vector();
      
      int pos = -1;
      int lastpos = 0;
      String starttag = "[";
      String endtag = "]";
      
      // Collects each distinct "[...]" item for the report. For example, "x [A] y [B] [A]" yields
      // [A] and [B]. lastpos++ moves the search past the "[" just found.
      while ((pos = test.indexOf(starttag, lastpos)) != -1) {
        lastpos = pos;
        if ((pos = test.indexOf(endtag, lastpos)) != -1) {
          String item = test.substring(lastpos, pos+1);
          if (!unresolved.contains(item)) {
            unresolved.addElement(item);
          }
        }
        lastpos++;
      }
      
      System.err.println("Could not reolve groups");
      for (Enumeration enumeration = unresolved.elements(); enumeration.hasMoreElements(); ) {
        System.err.println("  "+(String) enumeration.nextElement());
      }
      System.err.println("in rule "+this);
      System.err.println("could resolve up to: "+c);
      // Unresolved names abort with IllFormedSpecificationException once the details have gone to
      // stderr.
      throw new IllFormedSpecificationException("Could not reolve all group names.\n\nSee Console for details!");
    }
    
    //Lexer
    StringBufferInputStream is = new StringBufferInputStream(c);
    // The expanded text is parsed as a whole rule, which produces a new object and leaves this
    // rule unchanged.
    PSpecLexer speclexer = new PSpecLexer(is);
    
    // Parser
    PSpecParser specparser = new PSpecParser(speclexer);
    
    SingleDependencyConstraint r = null;
    try {
      r = specparser.rule();
    } catch (ParserException e) {
      System.err.println("Specification parser exception: "+e);
      System.err.println("\nin specification:\n"+c);
      // A parser failure is reported with the expanded text and rethrown unchecked.
      throw new RuntimeException(e.toString());
    }
    // The reparsed text has no label, so this rule's label is copied onto the new rule.
    r.label = label;
    
    return(r);
  }

  /**
   * Null criteria counts as found. Otherwise the result is true when either endpoint mentions any
   * criterion; the target is checked only if the source did not.
   */
  public boolean talksAboutAnyOf(String[] criteria) {
    boolean found = false;
    
    if(criteria == null)
      found = true;
    else {
      for(int i = 0 ; (!found) && (i < criteria.length) ; i++)
        found = sourcepattern.talksAboutAnyOf(criteria);
      if(!found)
        for(int i = 0 ; (!found) && (i < criteria.length) ; i++)
          found = targetpattern.talksAboutAnyOf(criteria);
    }
    return(found);
  }
  
  /**
   * Readable form built from the patterns' display strings, where set members sit on separate
   * lines.
   */
  public String toDisplayString() {
    StringBuffer buf = new StringBuffer();
    
    if(label.length() > 0) {
      buf.append("["+label+"] ");
    }
    
    buf.append(sourcepattern.toDisplayString());
    if(positive) {
      buf.append(" may ");
    } else {
      buf.append(" mustnot ");
    }
    buf.append(constraints.toDisplayString());
    buf.append(" ");
    buf.append(targetpattern.toDisplayString());
    
    return buf.toString();
  }
  
  /**
   * Produces "source may|mustnot constraints target", prefixed by "[label] " when labeled; for
   * example "[r1] a may * b".
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    
    if(label.length() > 0) {
      buf.append("["+label+"] ");
    }
    
    buf.append(sourcepattern);
    if(positive) {
      buf.append(" may ");
    } else {
      buf.append(" mustnot ");
    }
    buf.append(constraints);
    buf.append(" ");
    buf.append(targetpattern);
    
    return buf.toString();
  }
  
  /**
   * Text for a DOT error label: a labeled rule shows only its label, and an unlabeled one is split
   * over lines with literal backslash-n sequences.
   */
  public String toStringForDottyErrorDisplay() {
    StringBuffer buf = new StringBuffer();
    
    if(label.length() > 0) {
      buf.append("["+label+"]\\n");
    } else {
      buf.append(sourcepattern);
      if(positive) {
        buf.append("\\n may ");
      } else {
        buf.append("\\n mustnot ");
      }
      buf.append(constraints);
      buf.append(" \\n");
      buf.append(targetpattern);
    }
    
    return buf.toString();
  }
  
  /**
   * Unlabeled rule text, used as the identity in equals and as the input that substitute expands
   * and reparses.
   */
  public String toStringWithoutLabel() {
    StringBuffer buf = new StringBuffer();
    buf.append(sourcepattern);
    if(positive) {
      buf.append(" may ");
    } else {
      buf.append(" mustnot ");
    }
    buf.append(constraints);
    buf.append(" ");
    buf.append(targetpattern);
    
    return buf.toString();
  }
}
