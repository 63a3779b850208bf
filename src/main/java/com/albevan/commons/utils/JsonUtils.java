package com.albevan.commons.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public class JsonUtils
{
	private static final String ENCODING = "UTF-8";
	/**
	 * Reused across calls; ObjectMapper can be shared once configured.
	 */
	private final ObjectMapper _objectMapper = new ObjectMapper();

	public <T> T jsonStringToObject(String jsonString, Class<T> targetClass) throws IOException {
		return _objectMapper.readValue(jsonString, targetClass);
	}


	/**
	 * Converts a JSON string to a map, an alternative to mapping it onto a full class structure.
	 *
	 * @param jsonString the JSON string to convert
	 * @return the map of the JSON content
	 * @throws IOException if the string cannot be parsed
	 */
	public Map<String, Object> jsonStringToMap(String jsonString) throws IOException {
		// The anonymous subclass keeps the generic Map type available at runtime for Jackson.
		TypeReference<Map<String, Object>> typeRef = new TypeReference<Map<String, Object>>()
		{
		};
		return _objectMapper.readValue(jsonString, typeRef);
	}

	public JSONObject resourceToJson(String fileName) {
		String parsedJsonString = parseJsonContentFromPath(fileName);

		return new JSONObject(parsedJsonString);
	}

	private String parseJsonContentFromPath(String fileName) {
		StringBuilder jsonContent = new StringBuilder();

		try(InputStream inputStream = openResource(fileName);
		    Scanner scanner = new Scanner(inputStream, ENCODING)) {

			// Lines are rejoined with the platform line separator and no trailing separator, so
			// original line endings are not preserved.
			while(scanner.hasNextLine()) {
				jsonContent.append(scanner.nextLine());
				if(scanner.hasNextLine()) {
					jsonContent.append(System.lineSeparator());
				}
			}

		} catch(IOException e) {
			// Read failures, including a missing resource, reach callers as unchecked exceptions.
			throw new RuntimeException("Unable to read resource: " + fileName, e);
		}

		return jsonContent.toString();
	}

	private InputStream openResource(String fileName) throws IOException {
		// 1. Try to resolve as a resource on the classpath
		InputStream inputStream = getClass().getResourceAsStream(fileName);
		if(inputStream != null) {
			return inputStream;
		}

		// 2. Try to resolve as a file from the file system
		try {
			Path path = Paths.get(fileName);
			// A path that does not exist falls through to the final exception rather than
			// returning null.
			if(Files.exists(path)) {
				return Files.newInputStream(path);
			}
		} catch(InvalidPathException e) {
			throw new IOException("Invalid path: " + fileName, e);
		}

		// 3. If all else fails, throw exception
		throw new IOException("Unable to find resource: " + fileName);
	}
}
