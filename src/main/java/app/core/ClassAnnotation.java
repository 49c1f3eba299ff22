/*
 * Declares an empty annotation type; the encoder classes' static initializers pass its class
 * literal into their nested calls.
 */
package app.core;

public @interface ClassAnnotation {}
