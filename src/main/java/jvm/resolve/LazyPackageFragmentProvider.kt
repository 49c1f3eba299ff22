/*
 * Supplies Java package fragments on demand, caching them through a CachingFunction backed by a
 * ConcurrentHashMap keyed by FqName. Every fragment is built with a resolver context that uses
 * NoOpResolver.ALTERNATE and a lazily held null value. collectPackageFragments and
 * getSubPackagesOf both go through getPackageFragment, and containsPackage answers false for every
 * name.
 */
package jvm.resolve

import descriptors.PackageFragmentProvider
import fragments.PackageFragment
import javaelements.JavaPackageElement
import names.FqName
import names.Name
import resolution.ResolverContext
import storage.CachingFunction
import storage.ComputationStrategy
import storage.KeyWithComputation
import storage.LockingStorageManager
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class LazyPackageFragmentProvider(components: ResolverComponents) : PackageFragmentProvider {
    val c = ResolverContext(components, NoOpResolver.ALTERNATE, lazyOf(null))
    val cache = CachingFunction(
        components.storageManager as LockingStorageManager,
        ConcurrentHashMap<FqName, PackageFragment>(3, 1.0f, 2),
        ComputationStrategy(),
        0
    )

    override fun collectPackageFragments(fqName: FqName, packageFragments: ArrayList<PackageFragment>) {
        packageFragments.add(getPackageFragment(fqName))
    }

    override fun containsPackage(fqName: FqName): Boolean {
        return false
    }

    override fun getSubPackagesOf(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<FqName> {
        // nameFilter is not applied, and a null sub-package list becomes an empty list.
        return getPackageFragment(fqName).subPackages.invoke() as List<FqName>? ?: emptyList()
    }

    fun getPackageFragment(fqName: FqName): PackageFragment {
        val jPackage = JavaPackageElement(fqName)
        val computation = { PackageFragment(c, jPackage) }
        // The cache key pairs the name with a computation that creates a fragment for this
        // provider's context.
        val jPackageFragment = cache.invoke(KeyWithComputation(fqName, computation))
        if (jPackageFragment == null) {
            // A null from the cache is reported with code 3 and then turned into a
            // NullPointerException, so callers never receive null.
            CachingFunction.reportNull(3)
            throw NullPointerException()
        }
        return jPackageFragment as PackageFragment
    }

    override fun toString(): String {
        return "LazyJavaPackageFragmentProvider of module " + (c.components as ResolverComponents).module
    }
}
