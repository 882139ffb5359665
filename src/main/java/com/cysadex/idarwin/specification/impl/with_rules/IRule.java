package com.cysadex.idarwin.specification.impl.with_rules;

/**
 * One rule of a specification.
 */
public interface IRule {
  /**
   * Whether the rule mentions any of the given names; null criteria count as all names.
   */
  public boolean talksAboutAnyOf( String[] criteria );
}
