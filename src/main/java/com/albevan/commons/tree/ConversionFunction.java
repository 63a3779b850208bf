/*
 * Single-method mapping from T to U, applied to each vertex's content.
 */
package com.albevan.commons.tree;

public interface ConversionFunction<T, U>
{

	U convert(T input);

}
