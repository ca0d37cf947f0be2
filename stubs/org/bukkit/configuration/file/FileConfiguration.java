// Bukkit API stand-in (not served here).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * Paths are flat keys here; Bukkit splits them at dots into sections.
	 */
	public Object get(String path) { return values.get(path); }
	public void set(String path, Object value) { values.put(path, value); }
	public boolean isSet(String path) { return values.containsKey(path); }

	public void save(File file) throws IOException {
		Files.createDirectories(file.getParentFile().toPath());
		Files.write(file.toPath(), new Yaml().dump(values).getBytes(StandardCharsets.UTF_8));
	}
}
