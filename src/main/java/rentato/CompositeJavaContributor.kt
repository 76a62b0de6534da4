/*
 * Combines several ScopeContributor delegates into one by forwarding every call to each delegate
 * in list order. The collect methods let all delegates add into the same result collection, which
 * the caller supplies. The name getters concatenate each delegate's list into a new ArrayList.
 * Nothing is deduplicated, so a name returned by more than one delegate appears more than once. An
 * empty delegate list adds nothing to the collections and returns empty lists.
 */
package rentato

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import names.Name
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext

/**
 * The order of delegates fixes the order in which their entries appear in every result.
 */
class CompositeJavaContributor(private val delegates: List<ScopeContributor>) : ScopeContributor {

    override fun collectPackageParts(context: LazyJavaResolverContext, thisDescriptor: ClassDescriptor, result: MutableList<ReceiverApi>) {
        for (delegate in delegates) {
            delegate.collectPackageParts(context, thisDescriptor, result)
        }
    }

    override fun collectFunctions(context: LazyJavaResolverContext, thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<f_2>) {
        for (delegate in delegates) {
            delegate.collectFunctions(context, thisDescriptor, name, result)
        }
    }

    override fun collectProperties(context: LazyJavaResolverContext, thisDescriptor: ClassDescriptor, name: Name, result: MutableList<f_2>) {
        for (delegate in delegates) {
            delegate.collectProperties(context, thisDescriptor, name, result)
        }
    }

    override fun getFunctionNames(context: LazyJavaResolverContext, thisDescriptor: ClassDescriptor): List<Name> {
        // A fresh list is built on each call; for example, delegates returning [a, b] and [b] give
        // [a, b, b].
        val result = ArrayList<Name>()
        for (delegate in delegates) {
            result.addAll(delegate.getFunctionNames(context, thisDescriptor))
        }

        return result
    }

    override fun collectSyntheticFunctions(context: LazyJavaResolverContext, thisDescriptor: ClassDescriptor, name: Name, result: MutableCollection<f_2>) {
        for (delegate in delegates) {
            delegate.collectSyntheticFunctions(context, thisDescriptor, name, result)
        }
    }

    override fun getPropertyNames(context: LazyJavaResolverContext, thisDescriptor: ClassDescriptor): List<Name> {
        val result = ArrayList<Name>()
        for (delegate in delegates) {
            result.addAll(delegate.getPropertyNames(context, thisDescriptor))
        }

        return result
    }

    override fun getClassNames(context: LazyJavaResolverContext, thisDescriptor: ClassDescriptor): List<Name> {
        val result = ArrayList<Name>()
        for (delegate in delegates) {
            result.addAll(delegate.getClassNames(context, thisDescriptor))
        }

        return result
    }
}
