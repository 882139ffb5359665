package com.cysadex.iContract;

/**
 * This interface is implemented by contracted elements that may have invariants.<p>
 */
interface InvCheck
    extends IContracted {

/**
 * Lets a contracted element report whether it may carry an invariant.
 */
public abstract boolean mayHaveInvariant();

/**
 * The code, inserted into the type, that checks the invariant.
 */
public abstract String getInvariantCode();

/**
 * The code, written into the repository, that checks the invariant of a given object.
 */
public abstract String getExportInvariantCode();

}
