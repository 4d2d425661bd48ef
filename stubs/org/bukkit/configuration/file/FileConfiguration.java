// Stands in for Bukkit's API: a config.yml's values over the plug-in's bundled defaults, read and
// written with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) throws IOException {
		this.file = file;
		this.defaults = new Yaml().load(defaults);
		// An empty file holds no values
		if (file.exists())
			try (InputStream in = new FileInputStream(file)) {
				Map<String, Object> saved = new Yaml().load(in);
				if (saved != null)
					values.putAll(saved);
			}
	}

	public FileConfiguration options() {
		return this;
	}

	// Saving then writes the defaults' keys too
	public void copyDefaults(boolean copy) {
		if (copy)
			defaults.forEach(values::putIfAbsent);
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public void set(String path, Object value) {
		values.put(path, value);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	// A new list, which the caller may change
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List)
			for (Object item : (List<?>) get(path))
				list.add(String.valueOf(item));
		return list;
	}

	public void save() throws IOException {
		try (Writer out = new FileWriter(file)) {
			new Yaml().dump(values, out);
		}
	}
}
