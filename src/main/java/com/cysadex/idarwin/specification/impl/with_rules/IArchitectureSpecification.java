/*
 * Extends the open specification with access to its rules, split by whether the checks used them.
 */
package com.cysadex.idarwin.specification.impl.with_rules;

/**
 * A specification made of rules, which tells which of them were used by the checks.
 */
public interface IArchitectureSpecification extends com.cysadex.idarwin.specification.openapi.IArchitectureSpecification {
  public IRule[] getRules();

  public IRule[] getUsedRules();

  public IRule[] getUnusedRules();
}
