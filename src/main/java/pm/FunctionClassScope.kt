/*
 * Gives a function-type class descriptor its declared functions, chosen by its function kind,
 * through the GivenFunctionsMemberScope base class.
 */
package pm

import app.storage.StorageFactory
import kotlin.collections.listOf
import kotlin.collections.emptyList
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope

class FunctionClassScope(
  storageManager: StorageFactory,
  containingClass: FunctionClassDescriptor,
) : GivenFunctionsMemberScope(storageManager, containingClass) {
  /**
   * containingClass is cast back to the FunctionClassDescriptor type the constructor requires.
   */
  override fun computeDeclaredFunctions(): List<SimpleFunctionDescriptor> =
      when ((containingClass as FunctionClassDescriptor).functionKind) {
        // A plain Function kind gets one invoke descriptor, created with false.
        FunctionClassKind.Function ->
            listOf(
                FunctionInvokeDescriptor.create((containingClass as FunctionClassDescriptor), false),
            )
        // SuspendFunction also gets one invoke, created with true. Every other kind gets an empty
        // list.
        FunctionClassKind.SuspendFunction ->
            listOf(
                FunctionInvokeDescriptor.create((containingClass as FunctionClassDescriptor), true),
            )
        else -> emptyList()
      }
}
