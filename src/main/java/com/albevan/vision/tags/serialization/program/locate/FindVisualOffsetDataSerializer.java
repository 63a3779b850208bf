/*
 * Converts FindVisualOffsetData to and from a JSON string in two stages. The assembler maps
 * between the domain object and SerializableFindVisualOffsetData, and the JSON serializer handles
 * only that serializable form. The two methods mirror each other, so a round trip passes through
 * the assembler in both directions.
 */
package com.albevan.vision.tags.serialization.program.locate;

import com.albevan.serialization.json.JsonSerializer;
import com.albevan.vision.tags.FindVisualOffsetData;

import javax.inject.Inject;

public class FindVisualOffsetDataSerializer {
	private final FindVisualOffsetDataAssembler _findVisualOffsetDataAssembler;
	private final JsonSerializer _jsonSerializer;

	@Inject
	public FindVisualOffsetDataSerializer(
			final FindVisualOffsetDataAssembler findVisualOffsetDataAssembler,
			final JsonSerializer jsonSerializer) {

		super();
		_findVisualOffsetDataAssembler = findVisualOffsetDataAssembler;
		_jsonSerializer = jsonSerializer;
	}

	/**
	 * Goes through the serializable form, so only the fields the assembler copies reach the JSON
	 * string.
	 */
	public String serialize(FindVisualOffsetData tagData) {
		SerializableFindVisualOffsetData serializableData = _findVisualOffsetDataAssembler
				.toSerializableFindVisualOffsetData(tagData);

		return _jsonSerializer.serialize(serializableData);
	}

	/**
	 * The serializer's result is converted back by the assembler.
	 */
	public FindVisualOffsetData deserialize(String serialized) {
		// The JSON is read into the serializable class rather than the domain type, so its shape
		// must match that form.
		SerializableFindVisualOffsetData serializableFindVisualOffsetData = _jsonSerializer
				.deserialize(serialized, SerializableFindVisualOffsetData.class);

		return _findVisualOffsetDataAssembler.toFindVisualOffsetData(serializableFindVisualOffsetData);
	}
}
