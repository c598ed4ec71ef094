/*
 * A Gson factory that wraps the default adapter of every List type. Writing is left to that
 * adapter. Reading passes arrays and other tokens to it but turns a single JSON object into a
 * one-element list. For types other than List it returns null, so Gson tries the next factory.
 */
package com.talvarex.magztertruebook.apis;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The services answer a list or a single object where a list is expected: a single object is
 * read as a list of one.
 */
public class ArrayAdapterFactory implements TypeAdapterFactory {

	@Override
	@SuppressWarnings("unchecked")
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		if (!List.class.isAssignableFrom(type.getRawType()))
			return null;
		Type elementType = Object.class;
		// A raw List has no type argument, so its elements are then read as plain Objects.
		if (type.getType() instanceof ParameterizedType)
			elementType = ((ParameterizedType) type.getType()).getActualTypeArguments()[0];
		final TypeAdapter<Object> elementAdapter = (TypeAdapter<Object>) gson
				.getAdapter(TypeToken.get(elementType));
		// getDelegateAdapter skips this factory and gives the adapter Gson would otherwise use,
		// which keeps this wrapper from calling itself.
		final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
		return new TypeAdapter<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				delegate.write(out, value);
			}

			@Override
			public T read(JsonReader in) throws IOException {
				// For example, [{"a":1}] goes to the delegate, while {"a":1} becomes a list that
				// holds that one element.
				if (in.peek() != JsonToken.BEGIN_OBJECT)
					return delegate.read(in);
				List<Object> list = new ArrayList<Object>();
				list.add(elementAdapter.read(in));
				return (T) list;
			}
		};
	}
}
