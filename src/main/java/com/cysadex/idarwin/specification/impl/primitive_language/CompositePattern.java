package com.cysadex.idarwin.specification.impl.primitive_language;

/**
 * This class serves as base class for "composite" patterns that can not
 * be compared by using <= (a subset) and >= (a superset), such as
 * {A, B, C} unlike {A, B} and {A, C}.
 *
 */
abstract class CompositePattern extends Pattern {
}
