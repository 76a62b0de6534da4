/*
 * Factory contract for the storage package's types (caches, condition and value suppliers,
 * filters, mappers), each built from Kotlin Function0 or Function1 arguments. createDefaultCache
 * returns an ActivityComponent, not a LockingCache.
 */
package app.storage;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface StorageFactory {

    LockingCache createCache();

    ConditionSupplier createValueWithFallback(Function0 computeValue, Object defaultValue);

    ConditionSupplier createLazyCondition(Function0 computeCondition);

    Object computeSafely(Function0 block);

    ValueSupplier createNotNullValue(Function0 computeValue);

    ConditionSupplier createRecursionSafeValue(Function0 computeCondition, Function1 onRecursive, Function1 computeValue);

    ValueFilter createFilter(Function1 predicate);

    ActivityComponent createDefaultCache();

    ValueMapper createMapper(Function1 transform);
}
