/*
 * Exposes one owner's Java annotations as descriptors, mapping each one through a memoized
 * function so repeated lookups reuse the mapping. Iteration yields the mapped annotations plus one
 * extra looked up under KnownNames.MAPPED_ANNOTATION, with nulls dropped. findAnnotation tries the
 * owner's own annotation before falling back to the mapper.
 */
package jvm.resolve

import annotated.AnnotationOwner
import annotations.AnnotationDescriptor
import annotations.Annotations
import app.core.AnnotationLookup
import builtins.KnownNames
import javaelements.JavaAnnotation
import mapping.AnnotationMapper
import names.FqName
import resolution.ResolverContext
import storage.LockingStorageManager

class LazyAnnotations(
    val c: ResolverContext,
    val annotationOwner: AnnotationOwner,
    val isDeclared: Boolean
) : Annotations {
    /**
     * The storage manager is cast to LockingStorageManager, so a context with another kind of
     * manager fails here at construction.
     */
    val annotations =
        ((c.components as ResolverComponents).storageManager as LockingStorageManager).createMemoizedFunction { annotation: JavaAnnotation ->
            AnnotationMapper.mapAnnotation(annotation, c, isDeclared)
        }

    override val isEmpty: Boolean
        get() = annotationOwner.annotations.isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> {
        val resolved = annotationOwner.annotations.asSequence().map(annotations)
        val mapped = AnnotationMapper.findMappedAnnotation(KnownNames.MAPPED_ANNOTATION, annotationOwner, c)
        return (resolved + mapped).filterNotNull().iterator()
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val resolvedAnnotation = annotationOwner.findAnnotation(fqName)?.let { annotations.invoke(it) }
            ?: AnnotationMapper.findMappedAnnotation(fqName, annotationOwner, c)
        return resolvedAnnotation
    }

    override fun hasAnnotation(fqName: FqName): Boolean = AnnotationLookup.hasAnnotation(this, fqName)
}
