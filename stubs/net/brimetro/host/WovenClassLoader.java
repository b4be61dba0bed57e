/*
 * Stand-in for the part of a mod loader that applies mixins, written for the host: a class loader
 * that hands each class of the game's stand-ins, the mod and the host to the real Mixin library's
 * transformer before defining it, and the small Mixin service through which the library reads
 * classes and resources here. brimetro.mixins.json is applied as the loaders apply it.
 */
package net.brimetro.host;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

/**
 * Defines the classes that come from folders on the class path (the stand-ins, the mod, the host
 * and its tests) after weaving them; classes from jars come from the parent. It can serve as the
 * JVM's system class loader (-Djava.system.class.loader), as the tests use it.
 */
public final class WovenClassLoader extends ClassLoader {
    private static WovenClassLoader current;
    /** One protection domain for each class folder, so a class can tell where it was loaded from. */
    private final Map<String, ProtectionDomain> domains = new HashMap<>();
    private IMixinTransformer transformer;

    public WovenClassLoader(ClassLoader parent) {
        super(parent);
        current = this;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> found = findLoadedClass(name);
            URL file = name.startsWith(WovenClassLoader.class.getName()) ? null : getParent().getResource(name.replace('.', '/') + ".class");
            if (found == null && file != null && file.getProtocol().equals("file")) {
                if (transformer == null) start();
                byte[] bytes = transformer.transformClassBytes(name, name, bytes(name));
                String folder = file.toString().substring(0, file.toString().length() - (name.length() + ".class".length()));
                found = defineClass(name, bytes, 0, bytes.length, domains.computeIfAbsent(folder, this::domain));
            }
            if (found == null) return super.loadClass(name, resolve);
            if (resolve) resolveClass(found);
            return found;
        }
    }

    /** Starts Mixin with the mod's configuration on the client side and takes its transformer. */
    private void start() {
        MixinBootstrap.init();
        Mixins.addConfiguration("brimetro.mixins.json");
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start Mixin", e);
        }
        transformer = ((Service) MixinService.getService()).transformerFactory().createTransformer();
    }

    /** Applies every mixin now, as a game's start does, so a mixin whose target is wrong stops it. */
    public static void audit() {
        MixinEnvironment.getCurrentEnvironment().audit();
    }

    private ProtectionDomain domain(String folder) {
        try {
            return new ProtectionDomain(new CodeSource(URI.create(folder).toURL(), (Certificate[]) null), null, this, null);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(folder, e);
        }
    }

    private byte[] bytes(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** The Mixin service of the host: classes load through the woven loader, bytes come unwoven. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        IMixinTransformerFactory transformerFactory() { return getInternal(IMixinTransformerFactory.class); }

        @Override public String getName() { return "Brimetro host"; }
        @Override public boolean isValid() { return current != null; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return current.getParent().getResourceAsStream(name); }

        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, current); }
        @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, current); }
        @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, current.getParent()); }

        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
        @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException { return getClassNode(name, runTransformers, 0); }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException {
            ClassNode node = new ClassNode();
            new ClassReader(current.bytes(name.replace('/', '.'))).accept(node, readerFlags);
            return node;
        }
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private final Map<String, Object> values = new HashMap<>();

        private record Key(String name) implements IPropertyKey {
        }

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }
        @Override public String getPropertyString(IPropertyKey key, String defaultValue) { return String.valueOf(getProperty(key, defaultValue)); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(((Key) key).name(), defaultValue); }
    }
}
