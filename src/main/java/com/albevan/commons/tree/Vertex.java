package com.albevan.commons.tree;

import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Define the components to build a tree.
 * Every vertex supports one content object of generic type.
 * Every vertex supports multiple children holding the same content type.
 *
 * @param <T> type of the content object.
 */
public class Vertex<T>
{
	private final T _content;
	/**
	 * Returned directly by getChildren, so callers can add, remove or reorder children in place.
	 */
	private final List<Vertex<T>> _children;

	/**
	 * Instantiate a new Vertex with a null content.
	 */
	public Vertex() {
		this(null);
	}

	/**
	 * Instantiate a new Vertex with specified content.
	 *
	 * @param content content object.
	 */
	public Vertex(T content) {
		_content = content;
		_children = new ArrayList<>();
	}

	public List<Vertex<T>> getChildren() {
		return _children;
	}

	/**
	 * Add a new child at the end of the list.
	 *
	 * @param content content of the new child.
	 * @return the newly created vertex.
	 */
	public Vertex<T> addChild(T content) {
		Vertex<T> vertex = new Vertex<>(content);
		addChild(vertex);
		return vertex;
	}

	public T getContent() {
		return _content;
	}

	public void addChild(Vertex<T> vertex) {
		_children.add(vertex);
	}

	public void removeChildren() {
		_children.clear();
	}

	@Override
	public String toString() {
		// Prints the whole subtree, since each child's toString recurses.
		return "Vertex : " + String.valueOf(_content) + " " + _children.toString();
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		Vertex<?> vertex = (Vertex<?>) o;
		// Equality is structural: the contents and the complete child lists are compared
		// recursively and in order.
		return Objects.equal(_content, vertex._content) &&
		       Objects.equal(_children, vertex._children);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(_content, _children);
	}
}
