/*
 * JSON adapter for Java arrays. The factory builds one only when Types.a yields an element type
 * and no annotations are present, and wraps it with nullSafe; otherwise it returns null so Moshi
 * tries other factories. Reading decodes each element with the element adapter into a list, then
 * copies it into a new array of the element class sized to the count. Writing emits every element
 * in index order through the same adapter.
 */
package com.squareup.moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class b_2 extends JsonAdapter<Object> {
  public static final Factory c = new Factory() {
    @Override public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations,
                                      Moshi moshi) {
      Type elementType = Types.a(type);
      if (elementType == null) return null;
      if (!annotations.isEmpty()) return null;
      Class<?> elementClass = Types.getRawType(elementType);
      JsonAdapter<Object> elementAdapter = moshi.adapter(elementType);
      return new b_2(elementClass, elementAdapter).nullSafe();
    }
  };

  private final Class<?> a;
  private final JsonAdapter<Object> b;

  b_2(Class<?> elementType, JsonAdapter<Object> elementAdapter) {
    this.a = elementType;
    this.b = elementAdapter;
  }

  @Override public Object fromJson(JsonReader reader) throws IOException {
    List<Object> list = new ArrayList<>();
    reader.g();
    while (reader.n()) {
      list.add(b.fromJson(reader));
    }
    reader.l();
    // When a is a primitive class, Array.set unboxes each element, so an int element type yields
    // an int[].
    Object array = Array.newInstance(a, list.size());
    for (int i = 0; i < list.size(); i++) {
      Array.set(array, i, list.get(i));
    }
    return array;
  }

  @Override public void toJson(JsonWriter writer, Object value) throws IOException {
    writer.g();
    for (int i = 0, size = Array.getLength(value); i < size; i++) {
      b.toJson(writer, Array.get(value, i));
    }
    writer.n();
  }

  @Override public String toString() {
    return b + ".array()";
  }
}
