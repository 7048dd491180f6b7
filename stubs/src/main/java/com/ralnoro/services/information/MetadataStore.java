// Stand-in for the vendor metadata server: an in-memory store of typed objects loaded from the plain data file
// metadata-store.txt on the class path (one object a line: Type|Id|Name|ParentId|key=value;key=value).
package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MdObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import com.ralnoro.svcs.config.client.PlatformSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class MetadataStore {

	public static final String ADMIN_GROUP = "Administrators";
	public static final String ADMIN_USER = "mfgadmin";
	private static MetadataStore instance;

	private final Map<String, MdObject> objects = new LinkedHashMap<>();
	private static final Pattern SETTING = Pattern.compile("\\$\\{([^}]+)\\}");
	private final AtomicInteger seq = new AtomicInteger(1000);
	private final Map<String, UnaryOperator<MdObject>> views = new HashMap<>();

	public static synchronized MetadataStore get() {
		if (instance == null) {
			instance = new MetadataStore();
			instance.load("metadata-store.txt");
		}
		return instance;
	}

	private void load(String resource) {
		try (InputStream in = MetadataStore.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				return;
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			List<String[]> rows = new ArrayList<>();
			for (String line; (line = r.readLine()) != null;) {
				if (!line.isBlank() && !line.startsWith("#")) {
					rows.add(line.split("\\|", -1));
				}
			}
			for (String[] f : rows) {
				MdObject o = MdObject.of(this, f[0], f[1], f[2]);
				if (f.length > 4 && !f[4].isEmpty()) {
					for (String kv : f[4].split(";")) {
						int eq = kv.indexOf('=');
						if (eq > 0) {
							o.setAttribute(kv.substring(0, eq), withSettings(kv.substring(eq + 1)));
						}
					}
				}
				objects.put(o.getIdentifier(), o);
			}
			for (String[] f : rows) {
				if (f.length > 3 && !f[3].isEmpty()) {
					objects.get(f[1]).setParentObject(objects.get(f[3]));
				}
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException("cannot read " + resource, e);
		}
	}

	/** Replaces each ${key} by the platform setting of that key (platform-services.properties). */
	private static String withSettings(String value) {
		Matcher m = SETTING.matcher(value);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(PlatformSettings.get(m.group(1), "")));
		}
		return m.appendTail(sb).toString();
	}

	public synchronized MdObject byId(String id) {
		return id == null ? null : objects.get(id.contains(".") ? id.substring(id.lastIndexOf('.') + 1) : id);
	}

	public synchronized List<MdObject> ofType(String type) {
		return search(o -> type == null || o.hasType(type));
	}

	public synchronized List<MdObject> search(Predicate<MdObject> p) {
		return objects.values().stream().filter(p).collect(Collectors.toList());
	}

	public MdObject find(String type, String name) {
		return ofType(type).stream().filter(o -> name != null && (name.equals(o.getName()) || name.equals(o.getDisplayName())))
				.findFirst().orElse(null);
	}

	public synchronized List<MdObject> children(MdObject parent) {
		return search(o -> o.getParentObject() == parent);
	}

	public String newId() {
		return "N" + seq.incrementAndGet();
	}

	/** Adds an object made outside the store (for example a typed view made by the application). */
	public synchronized void add(MdObject o) {
		objects.putIfAbsent(o.getIdentifier(), o);
	}

	/** Puts the replacement (same id) in the place of the original; the original's children move to it. */
	public synchronized void replace(MdObject original, MdObject replacement) {
		if (objects.get(original.getIdentifier()) == original) {
			for (MdObject c : children(original)) {
				c.setParentObject(replacement);
			}
			objects.put(original.getIdentifier(), replacement);
		}
	}

	/**
	 * Objects of the public type are from now on presented through the view made of them (which replaces them in the store): those
	 * held now and copies made later.
	 */
	public synchronized void registerPublicType(String publicType, UnaryOperator<MdObject> view) {
		views.put(publicType.toLowerCase(), view);
		for (MdObject o : ofType(publicType)) {
			viewOf(o);
		}
	}

	private MdObject viewOf(MdObject o) {
		UnaryOperator<MdObject> view = views.get(o.publicType().toLowerCase());
		return view == null || o.getClass() != MdObject.class ? o : view.apply(o);
	}

	public synchronized MdObject create(String type, String name, MdObject parent) {
		MdObject o = MdObject.of(this, type, newId(), name);
		o.setParentObject(parent);
		objects.put(o.getIdentifier(), o);
		return o;
	}

	/** Copies an object with its attributes and children under a new parent. */
	public synchronized MdObject copy(MdObject source, MdObject parent) {
		MdObject c = create(source.getType(), source.getName(), parent);
		source.copyAttributesTo(c);
		c = viewOf(c);
		for (MdObject child : children(source)) {
			copy(child, c);
		}
		return c;
	}

	public synchronized void delete(MdObject o) {
		for (MdObject c : children(o)) {
			delete(c);
		}
		objects.remove(o.getIdentifier());
	}

	/** Folder path like "/Shared Data/Reports" (an optional "SBIP://host" prefix and "(Type)" suffix are dropped). */
	public synchronized MdObject byPath(String path, boolean create) {
		String p = path.replaceFirst("^[A-Za-z]+://[^/]*", "").replaceFirst("\\([A-Za-z]+\\)$", "");
		String type = path.matches(".*\\([A-Za-z]+\\)$") ? path.replaceFirst(".*\\(([A-Za-z]+)\\)$", "$1") : null;
		MdObject cur = null;
		String[] parts = p.split("/+");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (part.isEmpty()) {
				continue;
			}
			MdObject parent = cur;
			boolean last = i == parts.length - 1;
			cur = children(parent).stream().filter(o -> part.equals(o.getName()) && (!last || type == null || o.hasType(type)))
					.findFirst().orElse(null);
			if (cur == null) {
				if (!create) {
					return null;
				}
				cur = create(last && type != null ? type : "Folder", part, parent);
			}
		}
		return cur;
	}

	public synchronized MdObject homeFolder(String userName, boolean create) {
		return byPath("/Users/" + userName + "/My Folder", create);
	}

	/** Administrators may do all; otherwise a "Deny.<permission>" attribute naming the user or one of its groups refuses. */
	public synchronized boolean isAuthorized(String userName, MdObject obj, String permission) {
		MdObject user = find("Person", userName);
		List<String> names = new ArrayList<>();
		names.add(userName);
		if (user != null) {
			for (IdentityInterface g : user.getIdentityGroups()) {
				names.add(((MdObject) g).getName());
			}
		}
		if (names.contains(ADMIN_GROUP)) {
			return true;
		}
		for (MdObject o = obj; o != null; o = o.getParentObject()) {
			String deny = o.getAttribute("Deny." + permission);
			if (deny != null) {
				for (String d : deny.split(",")) {
					if (names.contains(d)) {
						return false;
					}
				}
			}
		}
		return true;
	}
}
