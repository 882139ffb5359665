package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.ParserException;

import com.cysadex.iContract.StopException;
import com.cysadex.idarwin.specification.impl.with_rules.IArchitectureSpecification;
import com.cysadex.idarwin.specification.impl.with_rules.IRule;
import com.cysadex.idarwin.specification.openapi.IArchitectureExporter;
import com.cysadex.idarwin.specification.openapi.IArchitectureSpecificationFilter;
import com.cysadex.idarwin.specification.openapi.IDependency;
import com.cysadex.idarwin.specification.openapi.IllFormedSpecificationException;
import com.cysadex.util.JavaEvaluator;

import java.io.IOException;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implementation of the iArchitectureSpecification interface for the
 * "primitive language" for architecture specifications.
 *
 */
public class ArchitectureSpecification implements IArchitectureSpecification {
  /**
   * Internal rep: Vector (of SingleDependencyConstraint) */
  protected Vector rules = new Vector();

  /**
   * Second internal rep: Vector (of Group) */
  protected Vector groups = new Vector();

  /**
   * Second internal rep: Vector (of SingleDependencyConstraint) */
  protected Vector unusedRules = new Vector();

  public ArchitectureSpecification() {
  }

  /**
   * Takes the given Vector as the rule list, sorts it most specific first, then annotates each
   * rule with its index, e.g. the third rule gets "2". sort() installs a new Vector, so the
   * caller's Vector is not the one kept.
   */
  public ArchitectureSpecification( Vector setOfRules ) {
    rules = setOfRules;
    sort();
    for (int k = 0; k < rules.size(); k++) {
        SingleDependencyConstraint d = (SingleDependencyConstraint)rules.elementAt( k );
        d.annotate( ""+k );
    }
  }

  /**
   * Add a constraint to the specification.
   * Need to make sure that it gets into the <strong>right</strong>
   * place.
   *
   * @param rule the rule to be added.
   */
  public void addConstraint( SingleDependencyConstraint rule ) {
    // The rule is appended and the whole list re-sorted, so its index is known only afterwards.
    // Only the new rule is annotated; the others keep their earlier annotation even if the sort
    // moved them.
    rules.addElement( rule );
    sort();
    for (int k = 0; k < rules.size(); k++) {
        SingleDependencyConstraint d = (SingleDependencyConstraint)rules.elementAt( k );
        if( d == rule ) {
          d.annotate( ""+k );
        }
    }
  }
  /**
   * Add a group to the specification.
   *
   * @param g the group definition to be added.
   * @return whether the group definition was successfully added.
   */
  public boolean addGroup( Group g ) {
    // Group labels must be unique, compared with equals. A duplicate is printed to stderr and
    // stops the run, so whenever this method returns, it returns true.
    boolean found = false;
    Enumeration enumeration = groups.elements();
    while( !found && enumeration.hasMoreElements() ) {
      Group probe = (Group) enumeration.nextElement();
      String probe_name = probe.getLabel();
      found = probe_name.equals( g.getLabel() );
    }
    if (found) {
      System.err.println( "iDarwin: error duplicate definition of group: "+g.getLabel()
                          +" ("+g+")" );
      throw new StopException("1");
    }
    else {
      groups.addElement( g );
    }
    return !found;
  }
  /**
   * Checks whether the given dependency satisfies the specification.
   *
   * @param dependency
   * @param consoleErrorBuf an output buffer where reasons for rejection
   * can be written.
   * @param screenErrorBuf an output buffer where rules for dotty
   * display of errors can be written.
   * @return whether the dependency violates none of the checked rules.
   */
  public boolean check( IDependency dependency, StringBuffer consoleErrorBuf, StringBuffer screenErrorBuf ) {
    String source_item = dependency.getSource();
    String target_item = dependency.getTarget();
    String relationType = dependency.getType();
    boolean checkPassed = true;
    boolean passed = false;
    // Rules are scanned in specificity order. Every rule the dependency violates is reported and
    // marked used, and scanning continues; the first rule that passes and also matches ends the
    // scan. With no violation the result is true, even if no rule matched.
    Enumeration enumeration = rules.elements();
    while( !passed && enumeration.hasMoreElements() ) {
        SingleDependencyConstraint c =
            (SingleDependencyConstraint) enumeration.nextElement();
        if( !c.check( dependency ) ) {
          ruleWasUsed( c );
          checkPassed = false;
          // Both buffers are only appended to, so callers can collect errors over many
          // dependencies.
          screenErrorBuf.append( c.toStringForDottyErrorDisplay() );
          consoleErrorBuf.append( "in "+dependency.getLocation()+"\n" );
          consoleErrorBuf.append( "the dependency "+source_item+" -"+relationType+"-> "+target_item+"\n" );
          consoleErrorBuf.append( "violates the constraint "+c+"\n" );
        }
        else if( c.match( dependency ) ) {
          passed = true;
          ruleWasUsed( c );
        }
    }
    return checkPassed;
  }

  /**
   * Compose with other specification, and return an instance of the composition.
   *
   * @param other the specification to compose with; if null, this specification is returned.
   * @exception com.cysadex.idarwin.specification.openapi.IllFormedSpecificationException if the composition is not well formed,
   *      because of contradictions, incompatible types, etc.
   * @return the resulting composed specification
   */
  public com.cysadex.idarwin.specification.openapi.IArchitectureSpecification composeWith( com.cysadex.idarwin.specification.openapi.IArchitectureSpecification other ) throws IllFormedSpecificationException {
    // A null other yields this same object, not a copy.
    com.cysadex.idarwin.specification.openapi.IArchitectureSpecification result = null;
    if( other != null ) {
      if( other instanceof ArchitectureSpecification ) {
        // The other spec's groups go in before this spec's groups; a label defined in both stops
        // the run inside addGroup.
        ArchitectureSpecification spec = new ArchitectureSpecification();
        boolean succ = true;
        for( int i = 0; i < ((ArchitectureSpecification)other).getGroups().size(); i++ ) {
          succ = spec.addGroup( (Group) ((ArchitectureSpecification)other).getGroups().elementAt( i ) );
          if( !succ ) {
            throw new IllFormedSpecificationException("");
          }
        }
        for( int i = 0; i < this.groups.size(); i++ ) {
          succ = spec.addGroup( (Group) this.groups.elementAt( i ) );
          if( !succ ) {
            throw new IllFormedSpecificationException("");
          }
        }
        // Each rule goes through addConstraint, so the merged list is re-sorted after every
        // insertion and each rule is annotated with its merged index.
        IRule[] rs = getRules();
        for( int i = 0; i < rs.length; i++ ) {
          spec.addConstraint( (SingleDependencyConstraint) rs[i] );
        }
        rs = ((IArchitectureSpecification)other).getRules();
        for( int i = 0; i < rs.length; i++ ) {
          spec.addConstraint( (SingleDependencyConstraint) rs[i] );
        }
        // Contradictions are looked for only after all rules are merged, comparing pairs in the
        // merged order.
        String wellFormedExpl = spec.getWellFormedStatement();
        if( wellFormedExpl != null ) {
          throw new IllFormedSpecificationException(
            "The composition of two specifications leads to an ill formed result!\n"+
            wellFormedExpl
          );
        }
        else {
          result = spec;
        }
      } else {
        throw new IllFormedSpecificationException( "Incompatible architecture languages, can not be analysed together." );
      }
    }
    else {
      result = this;
    }
    return result;
  }

  public Vector getGroups() {
    return groups;
  }

  /**
   * Returns an array holding all rules of the specification.
   */
  public IRule[] getRules() {
    // The array's runtime type is DependencyConstraint[], so every stored rule must be a
    // DependencyConstraint.
    IRule[] result = new DependencyConstraint[ rules.size() ];
    for(int i = 0; i < rules.size(); i++) {
      result[i] = (IRule) rules.elementAt( i );
    }
    return result;
  }

  /**
   * Returns an array holding all unused rules of the specification.
   * This is usually not called until <code>check( ... )</code> is called for all
   * dependencies.
   */
  public IRule[] getUnusedRules() {
    IRule[] result = new DependencyConstraint[ unusedRules.size() ];
    for(int i = 0; i < unusedRules.size(); i++) {
      result[i] = (IRule) unusedRules.elementAt( i );
    }
    return result;
  }

  /**
   * Returns an array holding all <strong>used</strong> rules of the
   * specification.
   * This is usually not called until <code>check( ... )</code> is called for all
   * dependencies.
   */
  public IRule[] getUsedRules() {
    // Sized as rules minus unused rules, which holds while every unused rule equals some rule;
    // equality is by toString, see DependencyConstraint.equals.
    IRule[] result = new DependencyConstraint[ rules.size() - unusedRules.size() ];
    int j = 0;
    for(int i = 0; i < rules.size(); i++) {
      IRule r = (IRule) rules.elementAt( i );
      if( !unusedRules.contains( r ) ) {
        result[j++] = r;
      }
    }
    return result;
  }

  /**
   * Checks whether the rules in the specification are non-contradictory.
   *
   * @return a description of all found contradictions as a human-readable
   * String, or null if no contradictions were found.
   */
  public String getWellFormedStatement() {
    StringBuffer buf = new StringBuffer();
    // Each pair is tested once, earlier rule first: n rules give n(n-1)/2 tests, e.g. 4 rules give
    // 6. Fewer than two rules give no test and a null result.
    for( int i = 0; i < rules.size()-1; i++ ) {
      for( int j = i+1; j < rules.size(); j++ ) {
        DependencyConstraint ri = (DependencyConstraint)rules.elementAt( i );
        DependencyConstraint rj = (DependencyConstraint)rules.elementAt( j );
        if( ri.isContradictionTo( rj ) ) {
          buf.append( "Rule contradiction found among (sensitive to order of evaluation):\n" );
          buf.append( "   "+ri+"\n" );
          buf.append( "   "+rj );
          buf.append( "\n" );
        }
      }
    }
    String result = buf.toString();
    // An empty report becomes null, which composeWith reads as well formed.
    if( result.equals( "" ) ) {
      result = null;
    }
    return result;
  }

  /**
   * Produces rules for "one-way" rule blocks. The rules are added |
   * to the specification.
   * "One-way" rule blocks have the form
   *   <pre>
   *   n1 -/-> n2, "n3,n4"
   *            n2 -/-> n3, "n4"
   *            n3 -/-> n4, ""
   *            . ..  .. . ..
   *            ni -/-> nj, "ni+1,..."
   *            . ..  .. . ..
   *   </pre>
   *
   * @param label the label for all created rules
   * @param layers the nodes [n1, ..., ni], in the order indicated above
   */
  public void idiomBlockOneWay( String label, String[] layers ) {
    // One negative rule per layer except the last, naming every later layer. Example: [a, b, c]
    // adds newNeg(a, "{b, c}") and newNeg(b, "{c}"). Fewer than two layers add nothing.
    for( int i = 0; i < layers.length-1; i++ ) {
        String below = "{";
        for( int j = i+1; j < layers.length; j++ ) {
          below += layers[j];
          if( j < layers.length-1 ) {
            below += ", ";
          }
        }
        below += "}";
        addConstraint( SingleDependencyConstraint.newNeg( layers[i], below, label ) );
    }
  }

  /**
   * Produces rules for "isolation" of subsystems. The rules are added |
   * to the specification.
   * "Isolation" rules have the form
   *   <pre>
   *   n1 -/-> n2, "n3,n4"
   *            n2 -/-> n3, "n4"
   *            n3 -/-> n4, ""
   *            . ..  .. . ..
   *            ni -/-> nj, "ni+1,..."
   *            . ..  .. . ..
   *
   *   nn -/-> nn-1, "n1,n2"
   *            nn-1 -/-> nn-2, "n1"
   *            . ..  .. . ...  .
   *            nj -/-> ni, "n1,...ni"
   *            . ..  .. . ...  .
   *   </pre>
   * except that other types of relationships are prohibited, too!
   *
   * @param label the label for all created rules
   * @param layers the nodes [n1, ..., ni], in the order indicated above
   */
  public void idiomIsolate( String label, String[] layers ) {
    // The reversed pass adds the mirrored rules: [a, b, c] also yields newNeg(c, "{b, a}") and
    // newNeg(b, "{a}").
    String[] reversedlayers = new String[ layers.length ];
    for( int i = 0; i < layers.length; i++ ) {
      reversedlayers[ layers.length -i -1 ] = layers[i];
    }
    idiomBlockOneWay( label, layers );
    idiomBlockOneWay( label, reversedlayers );
  }

  /**
   * Produces rules for "strictly" layered subsystems.
   * The rules are added to the specification.
   * "strict" layerings have the form
   *   <pre>
   *   n1 =-> n2, "n3,n4"
   *            n2 =-> n3, "n4"
   *            . ..  .. . ..
   *            ni =-> nj, "ni+1,..."
   *           . ..  .. . ..
   *   nn =-> nn-1, "n1,...,ni"
   *           .  .. ..   .
   *            nj =-> ni, "n1,...,ni,..."
   *           .. ...  .. . ...
   *   </pre>
   *   ("=", in the middle position, stands for "Var", "DeclaredVar", "Const",
   *   "LibraryCall", "MethodCall", or "Global".
   *
   * @param label the label for all created rules
   * @param layers the nodes [n1, ..., ni], in the order indicated above
   */
  public void idiomStrictlyLayer( String label, String[] layers ) {
    idiomBlockOneWay( label, layers );
    // From the last layer down to index 2, each layer gets one rule naming every layer at least
    // two below it, nearest first. [a, b, c, d] adds newNeg(d, "{b, a}") and newNeg(c, "{a}"); the
    // layer directly below is never named. Fewer than three layers add only the one-way rules.
    for( int i = layers.length-1; i >= 2; i-- ) {
        String below = "{";
        for( int j = i-2; j >= 0; j-- ) {
          below += layers[j];
          if( j > 0 ) {
            below += ", ";
          }
        }
        below += "}";
        addConstraint( SingleDependencyConstraint.newNeg( layers[i], below, label ) );
    }
  }

  /**
   * Produces rules for "Transparent" rule blocks. The rules are added |
   * to the specification.
   *
   * @param label the label for all created rules
   * @param layers the nodes [n1, ..., ni], in the order indicated above
   */
  public void idiomTransparent( String label, String[] layers ) {
      // layers must not be empty; index 0 is read unconditionally.
      String s = layers[0];
      for( int i = 1; i < layers.length; i++ ) {
          s += layers[i];
      }
    // Positive rules for every ordered pair in both directions, so n layers add n(n-1) rules, e.g.
    // 3 layers add 6. Each label names its pair.
    for( int i = 0; i < layers.length-1; i++ ) {
      for( int j = i+1; j < layers.length; j++ ) {
          addConstraint( SingleDependencyConstraint.newPos( layers[i], layers[j], label+" ("+layers[i]+" may * "+layers[j]+")" ) );
      }
    }
    for( int i = 0; i < layers.length-1; i++ ) {
      for( int j = i+1; j < layers.length; j++ ) {
          addConstraint( SingleDependencyConstraint.newPos( layers[j], layers[i], label+" ("+layers[j]+" may * "+layers[i]+")" ) );
      }
    }
  }


  /**
   * Answers whether the specification is "empty", that is, whether checking
   * for dependencies is pointless.
   *
   * @return whether the specification is empty.
   */
  public boolean isEmpty() {
    return rules.isEmpty();
  }

  boolean isMoreSpecificThan( IRule other ) {
    return false;
  }

  /**
   * Get an exporter to save the specification in a file.
   *
   * @return an IArchitectureExporter
   * @param filename the file where the spec should be save (may be null for writing into strings)
   * @exception java.io.IOException if an error occurs.
   */
  public IArchitectureExporter newArchitectureExporter( String filename ) throws IOException {
    IArchitectureExporter result = new DependencyConstraintExporter( filename );
    return result;
  }

  /**
   * Factory method for dependencies.
   *
   * @return a new dependency.
   * @param source the source end of the dependency
   * @param target the target end of the dependency
   * @param type the relationship type of the dependency
   * @param location describes where in the source code file the dependency occurs,
   *        like "file xyz.cpp, line i"
   */
  public IDependency newDependency( String source, String target, String type, String location ) {
    return new Dependency( source, target, type, location );
  }

  /**
   * Factory method for SpecificationFilters.
   *
   * @return a suited filter.
   * @param criteria the nodes of interest.
   */
  public IArchitectureSpecificationFilter newSpecificationFilter( String[] criteria ) {
    IArchitectureSpecificationFilter filter = new ArchitectureSpecificationFilter( criteria );
    return filter;
  }

  /**
   * Parses (a set of rules) from Strings, one rule per String.
   *
   * @param specLines set of rules in iDarwin language.
   */
  public void parseFrom( String[] specLines ) {
    int i = 0;
    // A fresh lexer and parser per line. Rules parsed before a failing line stay added; the
    // failure is printed to stderr with that line and rethrown as RuntimeException.
    while( i < specLines.length ) {
      StringBufferInputStream is = new StringBufferInputStream( specLines[i] );
      PSpecLexer speclexer = new PSpecLexer( is );
      PSpecParser specparser = new PSpecParser( speclexer );
      try {
        SingleDependencyConstraint rule = specparser.rule();
        addConstraint( rule );
        i++;
      }
      catch( ParserException e ) {
        System.err.println( "Specification parser exception: "+e );
        System.err.println( "\nin specification:\n"+specLines[i] );
        throw new RuntimeException( e.toString() );
      }
    }
  }

  /**
   * Parses (a set of rules) from a String, which is evaluated as Java code
   * that yields an ArchitectureSpecification.
   *
   * @param spec holds set of rules in iDarwin language.
   */
  public void parseFrom( String spec ) throws IllFormedSpecificationException {
    // spec is evaluated as Java with the import prefixed and must yield an
    // ArchitectureSpecification. Only its rules are copied, not its groups. Any exception,
    // including a failed cast, stops the run.
    try {
      ArchitectureSpecification archspec = (ArchitectureSpecification)
        JavaEvaluator.evalWithPrefix( spec,
                    "import com.cysadex.idarwin.specification.impl.primitive_language.ArchitectureSpecification;\n");
      IRule[] rs = archspec.getRules();
      for( int i = 0; i < rs.length; i++ ) {
        addConstraint( (SingleDependencyConstraint) rs[i] );
      }
    }
    catch( Exception e ) {
      throw new StopException( "1" );
    }
  }

  /**
   * Parses (a set of group definitions) from Strings, one group per String.
   *
   * @param gs holds set of groups in iDarwin language.
   */
  public void parseGroupsFrom( String[] gs ) {
    int i = 0;
    while( i < gs.length ) {
      StringBufferInputStream is = new StringBufferInputStream( gs[i] );
      PSpecLexer speclexer = new PSpecLexer( is );
      PSpecParser specparser = new PSpecParser( speclexer );
      try {
        // A duplicate group label stops the run inside addGroup.
        Group g = specparser.group();
        addGroup( g );
        i++;
      }
      catch( ParserException e ) {
        System.err.println( "Specification parser exception: "+e );
        System.err.println( "\nin group definition:\n"+gs[i] );
        throw new RuntimeException( e.toString() );
      }
    }
  }

  /**
   * Parses (a set of idiom definitions) from Strings, one idiom per String.
   *
   * @param ids holds set of idioms in iDarwin language.
   */
  public void parseIdiomsFrom( String[] ids ) {
    int i = 0;
    while( i < ids.length ) {
      StringBufferInputStream is = new StringBufferInputStream( ids[i] );
      PSpecLexer speclexer = new PSpecLexer( is );
      PSpecParser specparser = new PSpecParser( speclexer );
      try {
        Idiom idiom = specparser.idiom();
        idiom.expand( this );
        i++;
      }
      catch( ParserException e ) {
        System.err.println( "Specification parser exception: "+e );
        System.err.println( "\nin idiom definition:\n"+ids[i] );
        throw new RuntimeException( e.toString() );
      }
    }
  }

  /***
   * Does whatever needs to be done in order to prepare the
   * checking of several dependencies.
   * In particular: resolves the use of group names in the rules.
   *
   * @exception com.cysadex.idarwin.specification.openapi.IllFormedSpecificationException if the specification is ill-formed in relation to the groups defined.
   */
  public void prepareForCheck() throws IllFormedSpecificationException {
      // Group names in every rule are resolved against groups. Resolved rules replace rules in
      // their existing order, without re-sorting; unusedRules receives the result of a second
      // substitute call, matched later through equals, which compares toString.
      Vector substitutedrules = new Vector();
      Enumeration enumeration = rules.elements();
      while( enumeration.hasMoreElements() ) {
        SingleDependencyConstraint sdc = (SingleDependencyConstraint)enumeration.nextElement();
        try {
          substitutedrules.addElement( sdc.substitute( groups ) );
        } catch( IllFormedSpecificationException e ) {
          // A rule that cannot be resolved stops the run; the exception's message is dropped.
          throw new StopException( "" );
        }
        sdc = sdc.substitute( groups );
        //we initialize the collection of unused rules to
        //be "all". When satisfaction is checked, the rules
        //that get used are removed from this collection
        //(see ruleWasUsed() ). At the end, whatever is left is the
        //set of unused rules.
        unusedRules.addElement( sdc );
      }
      // Arrays returned by earlier getRules calls still hold the unresolved rules.
      rules = substitutedrules;
  }

  /***
   * Produces a report about unused rules, etc.
   * Call after all calls to <code>check( ... )</code> are finished.
   *
   * @return a multiline report about problems encountered during checking, if any.
   */
  public String reportAfterAllChecks() {
    StringBuffer buf = new StringBuffer();
    // Meaningful only after prepareForCheck and all check calls; before prepareForCheck
    // unusedRules is empty, so every rule is reported as used.
    if( unusedRules.size() > 0 ) {
      buf.append( "The following "+unusedRules.size()+" out of "+rules.size()+" rules were not used:\n" );
      Enumeration enumeration = unusedRules.elements();
      while( enumeration.hasMoreElements() ) {
        DependencyConstraint t = (DependencyConstraint)enumeration.nextElement();
        buf.append( "- " );
        buf.append( t.toString() );
        buf.append( "\n" );
      }
    } else {
      buf.append( "All rules were used at least once." );
    }
    return buf.toString();
  }

  /**
   * Removes the first element equal by toString; a rule already removed is ignored.
   */
  private void ruleWasUsed( SingleDependencyConstraint c ) {
    unusedRules.removeElement( c );
  }

  /**
   * Moves more specific rules forward by pairwise swaps, then installs a new Vector holding the
   * same elements in the new order.
   */
  private void sort() {
    SingleDependencyConstraint[] arr = new SingleDependencyConstraint[ rules.size() ];
    for (int k = 0; k < rules.size(); k++) {
        arr[k] = (SingleDependencyConstraint)rules.elementAt( k );
    }
    // move more specific rules to the front; restart the scan after each swap
    for( int i = 0; i < rules.size()-1; i++ ) {
        boolean swapped = false;
        int j = i+1;
        while( j < rules.size() && !swapped ) {
          if( arr[j].isMoreSpecificThan( arr[i] ) ) {
            SingleDependencyConstraint tmp = arr[i];
            arr[i] = arr[j];
            arr[j] = tmp;
            swapped = true;
            i = -1;
            j = 0;
          } else {
            j++;
          }
        }
    }
    rules = new Vector();
    for (int k = 0; k < arr.length; k++) {
      rules.addElement( arr[k] );
    }
  }

  public String toString() {
      StringBuffer buf = new StringBuffer();
    if( rules.size() > 0 ) {
      Enumeration enumeration = rules.elements();
      while( enumeration.hasMoreElements() ) {
          buf.append( enumeration.nextElement() );
          buf.append( "\n" );
      }
    }
    else {
      buf.append( "An empty specification (no rules)" );
      buf.append( "\n" );
    }
    return buf.toString();
  }
}
