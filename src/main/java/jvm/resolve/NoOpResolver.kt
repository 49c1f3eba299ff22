/*
 * Resolves no type parameters: resolveTypeParameter returns null for every input. DEFAULT and
 * ALTERNATE are two separate shared instances.
 */
package jvm.resolve

import descriptors.ResolvedTypeParameter
import javaelements.JavaTypeParameter

class NoOpResolver : TypeParameterResolver {
    override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): ResolvedTypeParameter? = null

    companion object {
        @JvmField
        val DEFAULT = NoOpResolver()

        @JvmField
        val ALTERNATE = NoOpResolver()
    }
}
