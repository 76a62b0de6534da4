package rentato

import kotlin.reflect.jvm.internal.impl.descriptors.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import names.Name

/**
 * Fans each call out to every delegate in list order. Results land in one shared collection with
 * no de-duplication, so an empty delegate list adds nothing and returns empty name lists.
 */
class CompositeJavaContributor(private val delegates: List<ScopeContributor>) : ScopeContributor {

    override fun collectPackageParts(context: kotlin.reflect.jvm.internal.impl.load.java.lazy.d_2, thisDescriptor: d_2, result: MutableList<ReceiverApi>) {
        // Delegate order decides the order of entries in result. A later delegate sees what
        // earlier ones added.
        for (delegate in delegates) {
            delegate.collectPackageParts(context, thisDescriptor, result)
        }
    }

    override fun collectFunctions(context: kotlin.reflect.jvm.internal.impl.load.java.lazy.d_2, thisDescriptor: d_2, name: Name, result: MutableCollection<f_2>) {
        for (delegate in delegates) {
            delegate.collectFunctions(context, thisDescriptor, name, result)
        }
    }

    override fun collectProperties(context: kotlin.reflect.jvm.internal.impl.load.java.lazy.d_2, thisDescriptor: d_2, name: Name, result: MutableList<f_2>) {
        for (delegate in delegates) {
            delegate.collectProperties(context, thisDescriptor, name, result)
        }
    }

    /**
     * Names are concatenated per delegate. A name offered by two delegates appears twice.
     */
    override fun getFunctionNames(context: kotlin.reflect.jvm.internal.impl.load.java.lazy.d_2, thisDescriptor: d_2): List<Name> {
        val result = ArrayList<Name>()
        for (delegate in delegates) {
            result.addAll(delegate.getFunctionNames(context, thisDescriptor))
        }

        return result
    }

    override fun collectSyntheticFunctions(context: kotlin.reflect.jvm.internal.impl.load.java.lazy.d_2, thisDescriptor: d_2, name: Name, result: MutableCollection<f_2>) {
        for (delegate in delegates) {
            delegate.collectSyntheticFunctions(context, thisDescriptor, name, result)
        }
    }

    override fun getPropertyNames(context: kotlin.reflect.jvm.internal.impl.load.java.lazy.d_2, thisDescriptor: d_2): List<Name> {
        val result = ArrayList<Name>()
        for (delegate in delegates) {
            result.addAll(delegate.getPropertyNames(context, thisDescriptor))
        }

        return result
    }

    override fun getClassNames(context: kotlin.reflect.jvm.internal.impl.load.java.lazy.d_2, thisDescriptor: d_2): List<Name> {
        val result = ArrayList<Name>()
        for (delegate in delegates) {
            result.addAll(delegate.getClassNames(context, thisDescriptor))
        }

        return result
    }
}
