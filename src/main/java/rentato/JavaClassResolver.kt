/*
 * Resolves a Java class model to a ClassDescriptor by trying three routes in order. Source classes
 * that have a name come from the source cache. Nested classes are looked up in the inner-class
 * scope of their owner. Any other class is looked up through the package fragment for the parent
 * of its name.
 */
package rentato

import javamodel.JavaClass
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaResolverCache

class JavaClassResolver(
    val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache
) {

    fun resolveClass(javaClass: JavaClass): ClassDescriptor? {
        val fqName = javaClass.fqName
        if (fqName != null && javaClass.lightClassOriginKind == LightClassOriginKind.SOURCE) {
            return javaResolverCache.getClassResolvedFromSource(fqName)
        }

        val outerClass = javaClass.outerClass
        if (outerClass != null) {
            // The recursion walks up the chain of outer classes; a null at any level makes the
            // whole lookup return null.
            val ownerClassDescriptor = resolveClass(outerClass)

            val scope = ownerClassDescriptor?.unsubstitutedInnerClassesScope
            val classifier = scope?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER)
            // The as? cast yields null when the classifier found is not a ClassDescriptor.
            return classifier as? ClassDescriptor
        }

        if (fqName == null) {
            return null
        }

        val packageView = packageFragmentProvider.b(fqName.parent())

        val javaPackageFragment = packageView.firstOrNull() as LazyJavaPackageFragment?

        return javaPackageFragment?.K0(javaClass)
    }

}
