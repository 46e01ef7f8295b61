// Stand-in for Fabric Loader's class loader: loads the game, its APIs and the mod child-first, through Mixin.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class TransformingClassLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
            "org.objectweb.asm.", "net.fabricmc.loader.launch.", "com.google.", "org.slf4j.", "org.joml.", "org.jetbrains.",
            "org.junit.", "org.opentest4j.", "org.apiguardian."};
    private final IMixinTransformer transformer;

    TransformingClassLoader(ClassLoader parent, IMixinTransformer transformer) {
        super("game", parent);
        this.transformer = transformer;
    }

    static byte[] originalBytes(String name) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes;
        try {
            bytes = originalBytes(name);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        bytes = bytes != null ? transformer.transformClassBytes(name, name, bytes)
                : transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
        if (bytes == null) throw new ClassNotFoundException(name);
        return defineClass(name, bytes, 0, bytes.length);
    }

    @Override
    public java.net.URL getResource(String name) {
        return getParent().getResource(name);
    }
}
