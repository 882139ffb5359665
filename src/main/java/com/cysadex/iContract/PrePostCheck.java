package com.cysadex.iContract;

/**
 * This interface is implemented by contracted elements that may have
 * pre- or post-conditions.<p>
 */
interface PrePostCheck 
    extends IContracted {

/**
 * Lets a contracted element report whether it may carry pre- or post-conditions.
 */
public abstract boolean mayHavePreOrPostCondition();

}
