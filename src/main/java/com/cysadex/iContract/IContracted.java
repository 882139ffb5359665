package com.cysadex.iContract;

/**
 * This interface is implemented by the elements of parsed code that may carry contracts
 * (types, methods and variables).<p>
 */
interface IContracted {
}
