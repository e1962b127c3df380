// Stand-in support: reads the stand-ins' data files from the folder that the system property
// stubs.data names (default stubs/data, relative to the working directory).
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

public class StubData {
	public static final ObjectMapper MAPPER = new ObjectMapper();

	public static File file(String name) {
		return new File(System.getProperty("stubs.data", "stubs/data"), name);
	}

	public static JsonNode read(String name) {
		try {
			return MAPPER.readTree(file(name));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
