/* Stand-in for the game type of this name: only the members the mod calls. */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/** Finds the files of the loaded data packs: here, data/<namespace>/<path> on the class path. */
public interface ResourceManager {
    /** The data packs on the class path. */
    ResourceManager CLASSPATH = new ResourceManager() {
        @Override
        public Optional<Resource> getResource(Identifier id) {
            // Only the class path is searched, unlike the game, which looks through the loaded
            // packs.
            URL url = ResourceManager.class.getClassLoader().getResource("data/" + id.getNamespace() + "/" + id.getPath());
            return url == null ? Optional.empty() : Optional.of(new Resource(url));
        }

        // A sorted list of ids is returned, unlike the game's version, which takes a file filter
        // and returns a map of ids to resources.
        @Override
        public List<Identifier> listResources(String folder) {
            List<Identifier> found = new ArrayList<>();
            try {
                for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("data"))) {
                    if (url.getProtocol().equals("file")) {
                        Path root = Path.of(url.toURI());
                        try (Stream<Path> files = Files.walk(root)) {
                            files.filter(Files::isRegularFile).map(file -> root.relativize(file).toString().replace('\\', '/'))
                                    .forEach(name -> add(found, name, folder));
                        }
                    } else if (url.openConnection() instanceof JarURLConnection jar) {
                        jar.getJarFile().stream().map(e -> e.getName()).filter(name -> name.startsWith("data/") && !name.endsWith("/"))
                                .forEach(name -> add(found, name.substring("data/".length()), folder));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            Collections.sort(found, (a, b) -> a.toString().compareTo(b.toString()));
            return found;
        }

        /** Adds <namespace>/<folder>/... as namespace:folder/... */
        private static void add(List<Identifier> found, String name, String folder) {
            int slash = name.indexOf('/');
            if (slash > 0 && name.startsWith(folder + "/", slash + 1)) found.add(Identifier.fromNamespaceAndPath(name.substring(0, slash), name.substring(slash + 1)));
        }
    };

    Optional<Resource> getResource(Identifier id);

    /** The files under data/<namespace>/<folder> of every namespace, as namespace:folder/... */
    List<Identifier> listResources(String folder);
}
