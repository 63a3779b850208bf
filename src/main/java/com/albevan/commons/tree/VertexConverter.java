/*
 * Builds a same-shaped copy of a vertex tree, converting every content value with the supplied
 * function.
 */
package com.albevan.commons.tree;

public class VertexConverter
{

	@SuppressWarnings("WeakerAccess")
	public VertexConverter() {}


    public <T, U> Vertex<U> convert(Vertex<T> inputVertex, ConversionFunction<T, U> conversionFunction) {
		Vertex<U> outputVertex = new Vertex<>(conversionFunction.convert(inputVertex.getContent()));
		for(Vertex<T> vertex : inputVertex.getChildren()) {
			// Depth-first recursion keeps the input's child order, and stack depth grows with tree
			// height.
			Vertex<U> u = convert(vertex, conversionFunction);
			outputVertex.addChild(u);
		}
		return outputVertex;
	}

}
