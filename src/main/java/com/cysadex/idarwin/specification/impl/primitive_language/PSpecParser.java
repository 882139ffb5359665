/*
 * A recursive-descent parser with three tokens of lookahead that turns the specification token
 * stream into Pattern, SingleDependencyConstraint, Group and Idiom objects. pattern() is the entry
 * for any pattern and chooses between a difference and a set expression. setExpression() handles
 * either a single identifier or a braced, comma-separated list whose items recurse into pattern().
 * rule(), group() and idiom() each build on pattern(). While the inherited guessing counter is
 * above zero, every semantic action is skipped, so speculative parses build nothing.
 */
package com.cysadex.idarwin.specification.impl.primitive_language;

import antlr.LLkParserNoInteractive;
import antlr.NoViableAltException;
import antlr.ParserException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.Tokenizer;
import antlr.collections.impl.BitSet;

import java.io.StringBufferInputStream;
import java.util.Vector;

public class PSpecParser extends LLkParserNoInteractive
  implements PSpecTokenTypes {

  public PSpecParser(TokenBuffer tokenBuf) {
    this(tokenBuf, 3);
  }

  protected PSpecParser(TokenBuffer tokenBuf, int k) {
    super(tokenBuf, k);
    tokenNames = _tokenNames;
  }

  public PSpecParser(Tokenizer lexer) {
    this(lexer, 3);
  }

  protected PSpecParser(Tokenizer lexer, int k) {
    super(lexer, k);
    tokenNames = _tokenNames;
  }

  public final com.cysadex.idarwin.specification.impl.primitive_language.Pattern pattern()
    throws ParserException {
      com.cysadex.idarwin.specification.impl.primitive_language.Pattern p = null;

      com.cysadex.idarwin.specification.impl.primitive_language.Pattern pd = null;

      com.cysadex.idarwin.specification.impl.primitive_language.Pattern ps = null;
      p = null;
      pd = null;
      ps = null;
      boolean synPredMatched10 = false;
      // The range check on token codes (LA(2) from IDENT to CBOPEN, LA(3) from IDENT to CBCLOSE)
      // only decides whether a trial parse is worth trying. mark() and rewind() then try a set
      // expression followed by a backslash, and restore the input whether that trial succeeds or
      // fails.
      if (((LA(1) == IDENT || LA(1) == CBOPEN)
        && LA(2) >= IDENT
        && LA(2) <= CBOPEN)
        && (LA(3) >= IDENT && LA(3) <= CBCLOSE)) {
        int _m10 = mark();
        synPredMatched10 = true;
        guessing++;
        try {
          {
            setExpression();
            match(BACKSLASH);
          }
        } catch (ParserException pe) {
          synPredMatched10 = false;
        }
        rewind(_m10);
        guessing--;
      }
      // A successful trial means the input has the form A \ B, so it is parsed again for real as a
      // difference. Otherwise a lone set expression is expected, such as a.* or {a.*, b.*}.
      if (synPredMatched10) {
        pd = diffExpression();
        if (guessing == 0) {
          p = pd;
        }
      } else if ((LA(1) == IDENT || LA(1) == CBOPEN) && _tokenSet_0.member(LA(2)) && _tokenSet_1.member(LA(3))) {
        ps = setExpression();
        if (guessing == 0) {
          p = ps;
        }
      } else {
        throw new NoViableAltException(LT(1));
      }
    return p;
  }

  /**
   *	Rules
   */
  public final com.cysadex.idarwin.specification.impl.primitive_language.SingleDependencyConstraint rule()
    throws ParserException {
      com.cysadex.idarwin.specification.impl.primitive_language.SingleDependencyConstraint r = null;

      Token l = null;
      com.cysadex.idarwin.specification.impl.primitive_language.Pattern tp = null;

      com.cysadex.idarwin.specification.impl.primitive_language.Pattern sp = null;

      l = null;
      String label = "";
      boolean pos = false;
      com.cysadex.idarwin.specification.impl.primitive_language.Pattern type = null;
      tp = null;
      sp = null;
      r = null;

      // An optional leading quoted COMMENT token supplies the rule's label; without it the label
      // stays empty.
      if (LA(1) == COMMENT) {
        l = LT(1);
        match(COMMENT);
      }
      sp = pattern();
      {
        switch (LA(1)) {
        case LITERAL_may:
          {
            match(LITERAL_may);
            if (guessing == 0) {
              pos = true;
            }
            break;
          }
        case LITERAL_mustnot:
          {
            match(LITERAL_mustnot);
            if (guessing == 0) {
              pos = false;
            }
            break;
          }
        default:
          {
            throw new NoViableAltException(LT(1));
          }
        }
      }
      // After may or mustnot come two patterns, first the dependency type and then the target. The
      // constructor receives source, target, polarity, type and label in that order.
      type = pattern();
      tp = pattern();
      if (guessing == 0) {

        if (l == null)
          {
            label = "";
          } else {
          label = l.getText();
          // This strips the first and last characters, which are the quotes, and then trims, so
          // the quoted label token in main() yields the text label 12 #.
          label = label.substring(1, label.length() - 1);
          label = label.trim();
        }
        r = new SingleDependencyConstraint(sp, tp, pos, type, label);

      }
    return r;
  }

  public final com.cysadex.idarwin.specification.impl.primitive_language.Pattern basicpattern()
    throws ParserException {
      com.cysadex.idarwin.specification.impl.primitive_language.Pattern p = null;

      Token s = null;

      p = null;
      s = LT(1);
      match(IDENT);
      if (guessing == 0) {
        p = new SingularPattern(s.getText());
      }
    return p;
  }

  public final com.cysadex.idarwin.specification.impl.primitive_language.Pattern diffExpression()
    throws ParserException {
      com.cysadex.idarwin.specification.impl.primitive_language.Pattern p = null;

      com.cysadex.idarwin.specification.impl.primitive_language.Pattern pp = null;

      com.cysadex.idarwin.specification.impl.primitive_language.Pattern np = null;

      p = null;
      pp = null;
      np = null;
      {
        pp = setExpression();
        match(BACKSLASH);
        np = setExpression();
        if (guessing == 0) {
          p = new DifferencePattern(pp, np);
        }
      }
    return p;
  }

  public final com.cysadex.idarwin.specification.impl.primitive_language.Pattern setExpression()
    throws ParserException {
      com.cysadex.idarwin.specification.impl.primitive_language.Pattern p = null;

      Vector set = new Vector();
      Pattern tmpp = null;
      p = null;
      switch (LA(1)) {
      case IDENT:
        {
          tmpp = basicpattern();
          if (guessing == 0) {
            p = tmpp;
          }
          break;
        }
      case CBOPEN:
        {
          match(CBOPEN);
          tmpp = pattern();
          if (guessing == 0) {
            set.addElement(tmpp);
          }
          while (LA(1) == COMMA) {
            match(COMMA);
            tmpp = pattern();
            if (guessing == 0) {
              set.addElement(tmpp);
            }
          }
          match(CBCLOSE);
          if (guessing == 0) {
            // The collected items are copied into an array so SetPattern keeps them in source
            // order. A brace set always holds at least one item because its first pattern is
            // mandatory.
            Pattern[] pArray = new Pattern[set.size()];
            for (int i = 0; i < set.size(); i++) {
              pArray[i] = (Pattern)set.elementAt(i);
            }
            p = new SetPattern(pArray);
          }
          break;
        }
      default:
        {
          throw new NoViableAltException(LT(1));
        }
      }
      return p;
    }

  /**
   *	Groups
   */
  public final com.cysadex.idarwin.specification.impl.primitive_language.Group group()
    throws ParserException {
      com.cysadex.idarwin.specification.impl.primitive_language.Group g = null;

      Token l = null;
      com.cysadex.idarwin.specification.impl.primitive_language.Pattern gp = null;

      l = null;
      gp = null;
      String label = "";
      g = null;

      // Unlike in rule(), the quoted COMMENT label is mandatory here; match throws if any other
      // token comes first.
      l = LT(1);
      match(COMMENT);
      gp = pattern();
      if (guessing == 0) {

        if (l == null)
          {
            label = "";
          } else {
          label = l.getText();
          label = label.substring(1, label.length() - 1);

          label = label.trim();
        }
        g = new Group(label, gp);

      }
    return g;
  }

  public final com.cysadex.idarwin.specification.impl.primitive_language.Idiom idiom()
    throws ParserException {
      com.cysadex.idarwin.specification.impl.primitive_language.Idiom g = null;

      Token l = null;
      com.cysadex.idarwin.specification.impl.primitive_language.Pattern gp = null;

      l = null;
      gp = null;
      String label = "";
      g = null;

      // The quoted word names the idiom type, and the pattern is passed on as text.
      // Idiom.toStringForParser produces exactly this shape, a quoted type word followed by a
      // brace set, which IdiomFactory.create turns into the matching subclass.
      l = LT(1);
      match(COMMENT);
      gp = pattern();
      if (guessing == 0) {

        if (l == null)
          {
            label = "";
          } else {
          label = l.getText();
          label = label.substring(1, label.length() - 1);

          label = label.trim();
        }
        g = IdiomFactory.create(label,gp.toString());

      }
    return g;
  }

  /**
   * For testing
   */
  public static void main(String[] args) throws Exception {
    try {
      // This sample rule has a quoted label, the source a.* minus x.y.*, the keyword may, the type
      // * and the target b.*.
      String s = "\"label 12 #\"a.*\\x.y.* may * b.*";

      // create a StringBufferInputStream
      StringBufferInputStream is =
        new StringBufferInputStream(s);

      PSpecLexer lexer = new PSpecLexer(is);
      PSpecParser parser = new PSpecParser(lexer);

      SingleDependencyConstraint r = parser.rule();
      System.out.println("Rule=" + r);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The array is indexed by token code, so entry 7 is IDENT and entry 9 is CBOPEN, matching
   * PSpecTokenTypes. The constructors install it so messages can print token names.
   */
  public static final String[] _tokenNames = {
    "<0>",
    "EOF",
    "<epsilon>",
    "NULL_TREE_LOOKAHEAD",
    "COMMENT",
    "\"may\"",
    "\"mustnot\"",
    "IDENT",
    "BACKSLASH",
    "CBOPEN",
    "COMMA",
    "CBCLOSE",
    "WS",
    "SL_COMMENT",
    "ESC",
    "DIGIT",
    "VOCAB"
  };

  private static final long[] mk_tokenSet_0() {
    long[] data = { 3810L, 0L };
    return data;
  }

  /**
   * These are fixed bit masks over token codes. pattern() tests the second and third lookahead
   * tokens against them before committing to a plain set expression.
   */
  public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());

  private static final long[] mk_tokenSet_1() {
    long[] data = { 4066L, 0L };
    return data;
  }

  public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());

}
